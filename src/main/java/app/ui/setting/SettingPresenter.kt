/*
 * Presenter for the settings menu; its one action flips the cached fingerprint-login flag and
 * shows a toast only when turning it on.
 */
package app.ui.setting

import android.content.Context
import android.widget.Toast
import app.base.mvp.BaseCoroutinePresenter
import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class SettingPresenter(view: SettingView) : BaseCoroutinePresenter<SettingView>(view), Presenter {

    fun enableFingerprintLogin(context: Context) {
        try {
            // The cache decides the direction. False becomes true with a short confirmation toast,
            // and true is removed without a toast. Any exception, including one from the toast, is
            // logged and not thrown.
            if (!MISACache.getInstance().isLoginWithFingerPrint()) {
                MISACache.getInstance().setLoginWithFingerPrint(true)
                Toast.makeText(
                    context,
                    context.getString(R.string.active_login_with_fingerprint_completed),
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                MISACache.getInstance().removeLoginWithFingerPrint()
            }
        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }
    }
}
