package app.util

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import app.resources.AppResourceManager

/**
 * Every lookup goes through AppResourceManager's current resource manager, so ids resolve against
 * whatever resources it holds at call time.
 */
object ResourceUtils {
    @JvmStatic
    fun getColor(@ColorRes id: Int): Int {
        return AppResourceManager.getResourceManager().getColor(id)
    }

    @JvmStatic
    fun getDimension(@DimenRes id: Int): Float {
        return AppResourceManager.getResourceManager().getDimension(id)
    }

    @JvmStatic
    fun getString(@StringRes id: Int): String {
        return AppResourceManager.getResourceManager().getString(id)
    }

    /**
     * The spread operator passes args as separate format arguments rather than one array.
     */
    @JvmStatic
    fun getFormattedString(@StringRes id: Int, vararg args: Any): String {
        return AppResourceManager.getResourceManager().getFormattedString(id, *args)
    }
}
