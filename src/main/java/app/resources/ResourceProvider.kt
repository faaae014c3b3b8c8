package app.resources

import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes

/**
 * Looks up colors, strings, string arrays and dimensions by resource id; no method takes a
 * Context.
 */
interface ResourceProvider {

    /**
     * Lấy giá trị màu theo giá trị resource id
     */
    @ColorInt
    fun getColor(@ColorRes colorResId: Int): Int

    /**
     * Lấy chuỗi mô tả theo id và các tham số truyền vô
     */
    fun getFormattedString(@StringRes stringResId: Int, vararg args: Any): String

    /**
     * Lấy chuỗi mô tả theo id
     */
    fun getString(@StringRes stringResId: Int): String
    /**
     * Returns the string array for the given array id.
     */
    fun getStringArray2(@ArrayRes arrayResId: Int): Array<String>

    /**
     * Lấy kích thước theo id
     */
    fun getDimension2(@DimenRes dimenResId: Int): Float
}
