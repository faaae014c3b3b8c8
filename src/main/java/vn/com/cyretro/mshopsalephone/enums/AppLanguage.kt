/*
 * Lists the app's supported languages, each with a full locale tag, and derives from each constant
 * a short language code, a display name and a flag drawable. These derived properties are
 * recomputed on every read. The display names are resolved through AppResourceManager's context at
 * the moment of reading. The companion holds the short code constants and builds the list of
 * languages offered for selection.
 */
package vn.com.cyretro.mshopsalephone.enums

import androidx.annotation.DrawableRes
import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.other.Language

/**
 * value keeps the full locale tag, such as "vi-VN", while languageCode gives only the short form
 * used elsewhere.
 */
enum class AppLanguage(val value: String) {
    VIETNAMESE("vi-VN"),
    ENGLISH("en-US"),
    GERMAN("de-DE"),
    MYANMAR("my-MM"),
    LAOS("lo-LA"),
    CAMBODIA("km-KH");

    /**
     * Only VIETNAMESE, MYANMAR and LAOS have their own branch. Every other constant, including
     * GERMAN and CAMBODIA, falls to else and yields "en".
     */
    val languageCode: String
        get() {
            return when (this) {
                AppLanguage.VIETNAMESE -> {
                    AppLanguage.CODE_VN
                }
                AppLanguage.MYANMAR -> {
                    AppLanguage.CODE_MY
                }
                AppLanguage.LAOS -> {
                    AppLanguage.CODE_LAOS
                }
                else -> {
                    AppLanguage.CODE_EN
                }
            }
        }

    /**
     * The string is looked up anew on each read, so the text follows whatever context
     * AppResourceManager returns at that time.
     */
    val languageName: String
        get() {
            return when (this) {
                AppLanguage.VIETNAMESE -> {
                    AppResourceManager.getContext().getString(R.string.change_language_label_subtitle_vietnamese)
                }
                AppLanguage.ENGLISH -> {
                    AppResourceManager.getContext().getString(R.string.change_language_label_subtitle_english)
                }
                AppLanguage.MYANMAR -> {
                    AppResourceManager.getContext().getString(R.string.change_language_label_subtitle_myanmar)
                }
                AppLanguage.LAOS -> {
                    AppResourceManager.getContext().getString(R.string.change_language_label_subtitle_laos)
                }
                else -> {
                    AppLanguage.CODE_EN
                }
            }
        }

    /**
     * Constants without a flag of their own, such as GERMAN and CAMBODIA, fall to else and get
     * R.drawable.bg_common_transparent.
     */
    @get:DrawableRes
    val icon: Int
        get() {
            return when (this) {
                AppLanguage.VIETNAMESE -> {
                    R.drawable.ic_vi_flag
                }
                AppLanguage.ENGLISH -> {
                    R.drawable.ic_uk_flag
                }
                AppLanguage.MYANMAR -> {
                    R.drawable.ic_my_flag
                }
                AppLanguage.LAOS -> {
                    R.drawable.ic_flag_lao
                }
                else -> {
                    R.drawable.bg_common_transparent
                }
            }
        }


    companion object {
    /**
     * These short codes are the values languageCode returns, shared by every constant through the
     * companion.
     */
    const val CODE_EN = "en"
    const val CODE_VN = "vi"
    const val CODE_MY = "my"
    const val CODE_LAOS = "lo"

        /**
         * Builds a new list on every call, so callers may modify it freely. It holds four entries
         * in the order Vietnamese, English, Myanmar, Lao, and GERMAN and CAMBODIA are never
         * included. Each Language gets a label string, a subtitle string and its enum constant.
         */
        fun getLanguageList(): MutableList<Language> {
            val languageList = mutableListOf<Language>()
            val vnLanguage = Language(
                AppResourceManager.getContext().getString(R.string.change_language_label_vietnamese),
                AppResourceManager.getContext().getString(R.string.change_language_label_subtitle_vietnamese),
                AppLanguage.VIETNAMESE
            )

            val enLanguage = Language(
                AppResourceManager.getContext().getString(R.string.change_language_label_english),
                AppResourceManager.getContext().getString(R.string.change_language_label_subtitle_english),
                AppLanguage.ENGLISH
            )

            val myLanguage = Language(
                AppResourceManager.getContext().getString(R.string.change_language_label_myanmar),
                AppResourceManager.getContext().getString(R.string.change_language_label_subtitle_myanmar),
                AppLanguage.MYANMAR
            )

            val laoLanguage = Language(
                AppResourceManager.getContext().getString(R.string.change_language_label_laos),
                AppResourceManager.getContext().getString(R.string.change_language_label_subtitle_laos),
                AppLanguage.LAOS
            )

            languageList.add(vnLanguage)
            languageList.add(enLanguage)
            languageList.add(myLanguage)
            languageList.add(laoLanguage)
            return languageList
        }
    }
}
