package vn.com.cyretro.mshopsalephone.app

import android.content.Context

class CrashLogTree(context: Context) : g.a.a.b() {

    /**
     * Only forwards to the base implementation, so behaviour is the base type's.
     */
    override fun b(t: Throwable?) {
        super.b(t)
    }
}
