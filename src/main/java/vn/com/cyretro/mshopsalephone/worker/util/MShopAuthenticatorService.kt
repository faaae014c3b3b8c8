/*
 * Bound service whose onBind returns a new MISAAccountAuthenticator's binder for the system.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import android.app.Service
import android.content.Intent
import android.os.IBinder

class MShopAuthenticatorService : Service() {

    override fun onBind(intent: Intent): IBinder {
        return MISAAccountAuthenticator(this).iBinder
    }
}
