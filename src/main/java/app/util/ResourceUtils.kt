/*
 * Static shortcuts that read colors, dimensions and plain or formatted strings through the shared
 * AppResourceManager instance, so callers need no Context. The extra string names all route
 * through getString.
 */
package app.util

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import app.resources.AppResourceManager

object ResourceUtils {
    @JvmStatic
    fun getColor(@ColorRes id: Int): Int {
        return AppResourceManager.getInstance().getColor(id)
    }

    @JvmStatic
    fun getDimension(@DimenRes id: Int): Float {
        // Delegates to the manager's getDimension2, not a method named getDimension.
        return AppResourceManager.getInstance().getDimension2(id)
    }

    @JvmStatic
    fun getString(@StringRes id: Int): String {
        return AppResourceManager.getInstance().getString(id)
    }

    /** Same as getString, under the other names its callers use. */
    @JvmStatic
    fun getString2(@StringRes id: Int): String = getString(id)

    @JvmStatic
    fun getStringById(@StringRes id: Int): String = getString(id)

    @JvmStatic
    fun getResString(@StringRes id: Int): String = getString(id)

    @JvmStatic
    fun getFormattedString(@StringRes id: Int, vararg args: Any): String {
        // args is spread with *, so each argument fills the next format placeholder in order.
        return AppResourceManager.getInstance().getFormattedString(id, *args)
    }
}
