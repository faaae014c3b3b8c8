package vn.com.cyretro.ismaclibrary

/**
 * What the app tells the notification server about its user. Age and gender are 0 when unknown.
 */
class UserISMAC {
    var UserLanguage: String? = null
    var UserAge: Int = 0
    var UserGender: Int = 0
}
