/*
 * Timber debug tree; exception-only errors use default debug logging.
 */
package vn.com.cyretro.mshopsalephone.app

import android.content.Context
import timber.log.Timber

class CrashLogTree(context: Context) : Timber.DebugTree() {

    override fun e(t: Throwable?) {
        super.e(t)
    }
}
