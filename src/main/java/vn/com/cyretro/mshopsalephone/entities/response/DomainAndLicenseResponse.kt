package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.enums.CardStatus

/**
 * Private setters make these fields read-only to callers, so only this class can assign them.
 */
class DomainAndLicenseResponse() {
    var Success: Boolean = false
        private set

    var ErrorMessage: String? = null
        private set

    var Code: Int = 0
        private set

    var Data: DomainAndLicenseInfo? = null
        private set

    inner class DomainAndLicenseInfo {
        var LicenseInfo: LicenseInfo? = null
            internal set
        var Status: CardStatus? = null
            internal set
    }
}
