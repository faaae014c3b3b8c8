package app.resources

import android.graphics.Color
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.app.MyApplication

class AppResourceManager private constructor() : ResourceProvider {

    /**
     * Unlike the other lookups, failures here are not caught, so a missing array id throws to the
     * caller.
     */
    override fun getStringArray2(@ArrayRes arrayResId: Int): Array<String> {
        return MyApplication.accessor.getAppContext().resources.getStringArray(arrayResId)
    }

    override fun getDimension2(@DimenRes dimenResId: Int): Float {
        return try {
            MyApplication.accessor.getAppContext().resources.getDimension(dimenResId)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            // Failure is logged and reported as a zero size instead of throwing.
            0f
        }
    }

    override fun getFormattedString(@StringRes stringResId: Int, vararg args: Any): String {
        return try {
            // The args are spread into the format; any failure, such as a missing id or mismatched
            // arguments, is logged and yields an empty string.
            MyApplication.accessor.getAppContext().getString(stringResId, *args)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            ""
        }
    }

    override fun getColor(@ColorRes colorResId: Int): Int {
        return try {
            ContextCompat.getColor(MyApplication.accessor.getAppContext(), colorResId)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            // A missing color is logged and falls back to black.
            Color.BLACK
        }
    }

    override fun getString(@StringRes stringResId: Int): String {
        return try {
            MyApplication.accessor.getAppContext().getString(stringResId)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            ""
        }
    }


    companion object {
        private var instance: AppResourceManager? = null

        // Lazily creates the shared instance on first access
        @JvmStatic
        fun getInstance(): ResourceProvider {
            if (instance == null) {
                instance = AppResourceManager()
            }
            return instance as ResourceProvider
        }
    }


}
