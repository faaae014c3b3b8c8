package vn.com.cyretro.mshopsalephone.worker.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import app.util.ExceptionLogger
import java.util.Locale
import kotlin.jvm.JvmOverloads
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.enums.AppLanguage

/**
 * Keeps the chosen language code in a private preferences file. getInstance creates one shared
 * helper and reuses it.
 */
class LanguageHelper {
    // Use for cache language
    private var preferences: SharedPreferences? = null

    /**
     * Empty when init was not called or no code was saved yet.
     */
    private val savedLanguageCode: String
        get() = preferences?.getString(KEY_LANGUAGE_CODE, "") ?: ""

    fun init(context: Context) {
        preferences =
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    // Apply the locale to both the given context and the application context
    fun applyLocale(context: Context, lang: String = languageCode): Context {
        // An empty code leaves both configurations untouched.
        if (lang.isNotEmpty()) {
            try {
                val appContext = MyApplication.getInstance().applicationContext
                val resources = appContext.resources
                val appConfig = resources.configuration
                val res: Resources = context.resources
                val newConfig: Configuration = res.configuration
                val locale = Locale(lang)

                // Above O the default locale list is replaced too; older versions set only the
                // single locale.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    val localeList = LocaleList(
                        locale
                    )
                    LocaleList.setDefault(localeList)
                    newConfig.setLocales(localeList)
                    newConfig.setLocale(locale)
                    context.createConfigurationContext(newConfig)

                    appConfig.setLocales(localeList);
                    appConfig.setLocale(locale);
                    appContext.createConfigurationContext(appConfig);
                } else {
                    newConfig.setLocale(locale)
                    context.createConfigurationContext(newConfig)

                    appConfig.setLocale(locale)
                    appContext.createConfigurationContext(appConfig)
                }
                // Writes the changed configuration back into both Resources objects so later
                // string lookups use the new locale.
                res.updateConfiguration(newConfig, res.displayMetrics)
                resources.updateConfiguration(appConfig, resources.displayMetrics);
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
        // The same context that was passed in, now with updated resources.
        return context
    }

    /**
     * Order is saved code, then device language, then "en". Example: device "fr" gives "fr" only
     * if AppLanguage lists it, else "en".
     */
    val languageCode: String
        get() {
            try {
                var lang = savedLanguageCode
                if (!TextUtils.isEmpty(lang)) {
                    return lang
                }

                // L?y ngôn ng? t? thi?t b?
                lang = Locale.getDefault().language

                // Ti?ng vi?t
                if (lang.startsWith("vi", true)) {
                    return "vi"
                }

                // Ti?ng Myanmar
                if (lang.startsWith("my", true)) {
                    return "my"
                }

                // Ti?ng Anh
                if (lang.startsWith("en", true)) {
                    return "en"
                }

                // Ti?ng Lao
                if (lang.startsWith("lo", true)) {
                    return "lo"
                }

                // L?y toàn b? ngôn ng? trong enum AppLanguage
                val languages = AppLanguage.values()
                // Reached only for device languages not matching vi, my, en or lo by prefix, so
                // this needs an exact code match.
                for (language in languages) {
                    if (TextUtils.equals(language.languageCode, lang)) {
                        return lang
                    }
                }

                // Ti?ng anh m?c d?nh
                return "en"
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
                return "en"
            }
        }

    val languageType: AppLanguage
        get() {
            try {
                // Any other resolved code falls through to ENGLISH.
                when (languageCode) {
                    "vi" -> return AppLanguage.VIETNAMESE
                    "my" -> return AppLanguage.MYANMAR
                    "lo" -> return AppLanguage.LAOS
                    "en" -> return AppLanguage.ENGLISH
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
            return AppLanguage.ENGLISH
        }

    val locale: Locale
        get() {
            //kiem tra ngon ngu, neu la vietnamese tra ve ngon ngu vietname ko -> tra ve us
            try {
                // Only Vietnamese gets its own region. Example: "vi" gives vi_VN, "lo" gives
                // en_US.
                return if (languageCode.equals("vi", ignoreCase = true)) {
                    Locale(languageCode, "VN")
                } else Locale.US
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
            return Locale.US
        }

    /**
     * Java callers may call setLanguage() with no argument to reapply the current code.
     */
    @JvmOverloads
    fun setLanguage(languageCode: String = this.languageCode) {
        val context: Context = MyApplication.appContext

        // KH?I T?O L?I CONFIGUTATION C?A C?U HÌNH HI?N T?I
        applyLocale(context, languageCode)

        // LUU NGÔN NG? DUOC CH?N
        saveLanguageCode(languageCode)

        // L?U L?I APP CONTEXT VÀO APP
        MyApplication.appContext = context
    }

    /**
     * Luu mã ngôn ng? hi?n t?i
     *
     * @param value mã ngôn ng?
     */
    private fun saveLanguageCode(value: String) {
        // An empty code is not stored, so the previous choice stays. Nothing is stored before
        // init.
        if (!TextUtils.isEmpty(value)) {
            preferences?.edit()?.apply {
                putString(KEY_LANGUAGE_CODE, value)?.apply()
            }
        }
    }

    companion object {
        private const val PREF_NAME: String = "vn.com.cyretro.mshopSalePhone.LANGUAGE_CACHE"

        /**
         * Tên key luu l?i ngôn ng?
         */
        private const val KEY_LANGUAGE_CODE: String = "pref_selected_language_code"

        /** The shared helper, made and initialised when the class is first used. */
        @JvmField
        val instance: LanguageHelper = LanguageHelper().apply { init(MyApplication.appContext) }

        @JvmStatic
        fun getInstance(): LanguageHelper = instance
    }
}
