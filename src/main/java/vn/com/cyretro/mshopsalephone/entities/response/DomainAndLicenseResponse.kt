/*
 * Models a domain and license lookup reply. The outer setters are private, so after construction
 * only reflective field writes such as Gson's can set these values.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.enums.CardStatus

class DomainAndLicenseResponse() {
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
        private set

    @ColumnMapping(columnName = "ErrorMessage")
    @SerializedName("ErrorMessage")
    var errorMessage: String? = null
        private set

    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int = 0
        private set

    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: DomainAndLicenseInfo? = null
        private set

    /**
     * Because it is declared inner, each instance is bound to an outer DomainAndLicenseResponse.
     * Its setters are internal, so only code in this module can change them.
     */
    inner class DomainAndLicenseInfo {
        @ColumnMapping(columnName = "LicenseInfo")
        @SerializedName("LicenseInfo")
        var licenseInfo: LicenseInfo? = null
            internal set
        @ColumnMapping(columnName = "Status")
        @SerializedName("Status")
        var status: CardStatus? = null
            internal set
    }
}
