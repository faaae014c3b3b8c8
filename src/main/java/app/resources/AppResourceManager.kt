/*
 * Serves strings, colors, dimensions and string arrays from MyApplication.appContext through one
 * shared instance behind the ResourceProvider interface. Every lookup except the string-array one
 * catches any exception, hands it to ExceptionLogger and returns a fallback value. Each call reads
 * the context when it runs, not when the instance is made. The companion exposes that single
 * object under several names.
 */
package app.resources

import android.content.Context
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
     * Unlike the other lookups this one has no try, so a missing or wrong id throws out to the
     * caller.
     */
    override fun getStringArray2(@ArrayRes arrayResId: Int): Array<String> {
        return MyApplication.appContext.resources.getStringArray(arrayResId)
    }

    /**
     * A failed lookup yields 0f, which callers cannot tell apart from a real zero dimension.
     */
    override fun getDimension2(@DimenRes dimenResId: Int): Float {
        return try {
            MyApplication.appContext.resources.getDimension(dimenResId)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            0f
        }
    }

    /**
     * The catch also covers a format error when args do not match the string's placeholders, such
     * as %d given a String, so either failure returns an empty string.
     */
    override fun getFormattedString(@StringRes stringResId: Int, vararg args: Any): String {
        return try {
            MyApplication.appContext.getString(stringResId, *args)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            ""
        }
    }

    /**
     * Falls back to opaque black, so a bad id shows as black instead of throwing.
     */
    override fun getColor(@ColorRes colorResId: Int): Int {
        return try {
            ContextCompat.getColor(MyApplication.appContext, colorResId)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            Color.BLACK
        }
    }

    override fun getString(@StringRes stringResId: Int): String {
        return try {
            MyApplication.appContext.getString(stringResId)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            ""
        }
    }


    /**
     * Being named, the companion is also reachable as AppResourceManager.AppResourcesHolder.
     */
    companion object AppResourcesHolder {
        /** The shared instance, made when the class is first used. */
        @JvmField
        val instance: ResourceProvider = AppResourceManager()

        /** Same as instance; the name some callers use. */
        @JvmField
        val resourceProvider: ResourceProvider = instance

        @JvmStatic
        fun getInstance(): ResourceProvider = instance

        /** The application context that the lookups above read from. */
        @JvmStatic
        fun getContext(): Context = MyApplication.appContext

        /** This companion itself, for callers that reach it as `AppResourceManager.factory`. */
        @JvmField
        val factory: AppResourcesHolder = this

        /*
         * The same instance under the other names its callers use.
         */
        @JvmStatic
        fun getResourceManager(): ResourceProvider = instance

        @JvmStatic
        fun getResourceProvider(): ResourceProvider = instance

        @JvmStatic
        fun getResources(): ResourceProvider = instance

        @JvmField
        val sharedInstance: ResourceProvider = instance

        @JvmStatic
        fun getSharedInstance(): ResourceProvider = instance
    }


}
