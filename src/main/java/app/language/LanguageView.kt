/*
 * Calls the language screen makes on its presenter: list languages, save a choice.
 */
package app.language

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.other.Language

interface LanguageView : Presenter {
    fun getLanguages(): List<Language>
    fun saveLanguage(languageCode: String)
}
