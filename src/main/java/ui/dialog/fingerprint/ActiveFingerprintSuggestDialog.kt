package ui.dialog.fingerprint

import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * Dialog gợi ý kích hoạt đăng nhập bằng vân tay
 *
 */
open class ActiveFingerprintSuggestDialog : BaseDialogFragment() {
    /**
     * Hàm được gọi ngay sau khi tạo dialog, dùng để khởi tạo toàn bộ view trong dialog
     */
    override fun initViews() {
        // Errors are logged rather than rethrown, so the dialog still opens with the buttons that
        // were wired.
        try {
            setupButtons()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Hàm này dùng để thiết lập kích thước cho dialog
     */
    override fun onStart() {
        try {
            // super.onStart shows the dialog window first. setLayout then resizes that window.
            super.onStart()
            // The width is 80% of AppSession.cacheVersion, cut down to an Int; for example 1080
            // gives 864. The height wraps the content.
            dialog?.window?.setLayout(
                (AppSession.cacheVersion * 0.8).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_active_finger_print_suggest
    }

    /**
     * Hàm thiết lập sự kiện cho các nút "đồng ý", "từ chối"
     *
     */
    private fun setupButtons() {
        try {
            // set sự kiện cho nút "Đồng ý"
            requireView().findViewById<TextView>(ViewIds.tvAccept).setOnClickListener {
                try {
                    // The flag is flipped before dismiss, so the change is saved even if closing
                    // fails.
                    toggleFingerprintLogin()
                    dismiss()
                } catch (e: Exception) {
                    MISACommon.logException(e)
                }
            }

            // set sự kiện cho nút "Từ chối"
            requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener {
                try {
                    dismiss()
                } catch (e: Exception) {
                    MISACommon.logException(e)
                }
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Bật/tắt đăng nhập vân tay
     */
    private fun toggleFingerprintLogin() {
        try {
            // Accept flips the setting. If fingerprint login is already on, pressing Accept
            // removes it.
            if (!MISACache.getInstance().isLoginWithFingerPrint()) {
                MISACache.getInstance().setLoginWithFingerPrint(true)
            } else {
                MISACache.getInstance().removeLoginWithFingerPrint()
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }
}
