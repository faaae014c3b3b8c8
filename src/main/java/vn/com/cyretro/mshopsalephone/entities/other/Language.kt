/*
 * Describes one selectable app language: a name, an English display name, an AppLanguage, and
 * selection and sort state.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import vn.com.cyretro.mshopsalephone.enums.AppLanguage

class Language {

    var name: String? = null
    var displayName_ENG: String? = null
    var languageType: AppLanguage = AppLanguage.VIETNAMESE
    /**
     * languageCode is computed from languageType on each read, so it follows any change to it. The
     * default is VIETNAMESE.
     */
    val languageCode : String
        get() = languageType.languageCode

    var isSelected : Boolean = false

    var sortOrderTemp : Int = 0
    var languageCodeForUpdateLanguage: String? = null

    constructor()


    constructor(name: String?, displayName_ENG: String?, languageType: AppLanguage) {
        this.name = name
        this.displayName_ENG = displayName_ENG
        this.languageType = languageType
    }

    /**
     * Matches the three-argument constructor but also sets languageCodeForUpdateLanguage, which
     * otherwise stays null.
     */
    constructor(name: String?, displayName_ENG: String?, languageType: AppLanguage, languageCodeForUpdateLanguage: String?) {
        this.name = name
        this.displayName_ENG = displayName_ENG
        this.languageType = languageType
        this.languageCodeForUpdateLanguage = languageCodeForUpdateLanguage
    }
}
