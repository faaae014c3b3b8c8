/*
 * Presenter for the language screen: getLanguages marks which AppLanguage entry matches the stored
 * code, and saveLanguage stores a new code and then asks the view to restart.
 */
package app.language

import app.base.mvp.BaseCoroutinePresenter
import vn.com.cyretro.mshopsalephone.entities.other.Language
import vn.com.cyretro.mshopsalephone.enums.AppLanguage
import vn.com.cyretro.mshopsalephone.worker.util.LanguageHelper

class LanguagePresenter(v: RestartableView) : BaseCoroutinePresenter<RestartableView>(v),
    LanguageView {
    override fun getLanguages(): List<Language> {
        LanguageHelper.getInstance()
        val languages = AppLanguage.getLanguageList()
        val languageCode = LanguageHelper.getInstance().languageCode
        // The match ignores case; if no code matches, no entry is selected.
        languages.forEach { language ->
            language.isSelected = language.languageCode.equals(languageCode, true)
        }
        return languages
    }

    override fun saveLanguage(languageCode: String) {
        LanguageHelper.getInstance().setLanguage(languageCode)
        view?.restartApp()
    }
}
