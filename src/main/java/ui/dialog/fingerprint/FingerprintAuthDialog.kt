package ui.dialog.fingerprint

import android.app.Activity
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.util.ExceptionLogger
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.PassCodeAction
import vn.com.cyretro.mshopsalephone.worker.util.ActivityCallbacks
import vn.com.cyretro.mshopsalephone.worker.util.ActivityCallbacks.ActivityCallbackListener
import vn.com.cyretro.mshopsalephone.worker.util.ActivityCallbacks.FingerprintStateListener
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * Passes itself to ActivityCallbacks both as the state listener and as the callback listener, then
 * forwards results to authCallback.
 */
open class FingerprintAuthDialog : BaseDialogFragment(),
    FingerprintStateListener,
    ActivityCallbackListener {

    /**
     * Đối tượng xử lý logic
     */
    private var fingerprintHelper: ActivityCallbacks? = null

    /**
     * Interface callback
     */
    private var authCallback: ActivityCallbackListener? = null

    /**
     * Màn hiển thị dialog
     * vd: màn hình đăng nhập hoặc màn hình mở passcode
     */
    private var screenType: Int = 0
    /**
     * Lấy kiểu màn hình hiển thị
     *
     */
    fun getScreenType() = screenType

    private var keyStore: KeyStore? = null
    private var keyGenerator: KeyGenerator? = null
    private var cryptoObject: FingerprintManager.CryptoObject? = null

    /**
     * Khởi tạo Cấu trúc mã hóa phục vụ cho FingerprintManager
     * @return True-> khởi tạo đc, False-> ko khởi tạo được vì bị mất (change fingerprint)
     *
     */
    private fun initCipher(cipher: Cipher, keyName: String): Boolean {
        try {
            // The keystore and FingerprintManager APIs used here need API 23. Older devices always
            // get false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false
            }
            return try {
                keyStore?.load(null)
                // A missing key or a null keyStore makes this cast throw. The general catch below
                // turns that into a logged false.
                val key = keyStore?.getKey(keyName, null) as SecretKey
                cipher.init(Cipher.ENCRYPT_MODE, key)
                true
            } catch (e: KeyPermanentlyInvalidatedException) {
                false
            } catch (e: Exception) {
                MISACommon.logException(e)
                false
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
        return false
    }

    /**
     *  Khởi tạo key, cipher và cryptoObject cho việc mã hóa và nhận diện vân tay
     *
     *
     */
    private fun initCryptoObject() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7)
                val keyName = DEFAULT_KEY_NAME
                // Generates a new key under the same alias on every call, before the cipher is
                // initialised with it.
                createKey(keyName)
                // cryptoObject is set only when the cipher was initialised. Otherwise onResume has
                // nothing to start listening with.
                if (cipher != null && initCipher(cipher, keyName)) {
                    cryptoObject = FingerprintManager.CryptoObject(cipher)
                }
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    override fun initViews() {
        try {
            readScreenType()
            setupFingerprint()
            setupPasswordButton()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Thiết lập việc lấy vân tay
     *
     */
    private fun setupFingerprint() {
        try {
            if (screenType == PassCodeAction.LOGIN.type) {
                view?.findViewById<TextView>(ViewIds.tvUsePassword)?.text = getString(R.string.common_btn_cancel_v2)
            } else if (screenType == PassCodeAction.OPEN_PASSCODE.type) {
                val isPassCodeAvailable = MISACache.getInstance().hasPassCode()
                if (isPassCodeAvailable) {
                    view?.findViewById<TextView>(ViewIds.tvUsePassword)?.text = getString(R.string.pass_code_label_use_pass_code)
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Khởi tạo cấu trúc wrap lại việc mã hóa để get user_key của vân tay cho FingerprintManager
                initCryptoObject()
                // The helper is created only if setAuthCallback ran before the views were set up.
                // Without a callback, no listening starts and the dialog stays open.
                if (authCallback != null) {
                    fingerprintHelper = activity?.let { ActivityCallbacks(it, it.getSystemService(FingerprintManager::class.java), this, this) }
                }
                val fingerprintManager = fingerprintHelper
                // Closes the dialog only when a helper exists and reports fingerprint as
                // unavailable.
                if (fingerprintManager != null && !fingerprintManager.isAvailable) {
                    cancelAndDismiss()
                }
            } else {
                cancelAndDismiss()
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
            // Any setup failure closes the dialog, so it never waits on a sensor that was not
            // started.
            cancelAndDismiss()
        }
    }

    /**
     * Set sự kiện cho nút sử dụng mật khẩu kích hoạt
     *
     */
    private fun setupPasswordButton() {
        try {
            view?.findViewById<TextView>(ViewIds.tvUsePassword)?.setOnClickListener {
                try {
                    // On LOGIN, the button cancels the scan. On OPEN_PASSCODE, it switches to the
                    // passcode screen. On any other screen, it does nothing unless an authCallback
                    // is set.
                    if (getScreenType() == PassCodeAction.LOGIN.type) {
                        cancelAndDismiss()
                    } else if (getScreenType() == PassCodeAction.OPEN_PASSCODE.type) {
                        // Dismissed first so the passcode screen is not opened under this dialog.
                        dismiss()
                        context?.let { MISACommon.showPassCodeScreen(it) }
                    } else {
                        if (authCallback != null) {
                            dismiss()
                            authCallback?.onUserCancel()
                        }
                    }
                } catch (e: Exception) {
                    MISACommon.logException(e)
                }
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Khởi tạo khóa key cho FingerprintManager
     *
     *
     */
    private fun createKey(keyName: String) {
        try {
            // The Android keystore must be loaded before a key is generated in it. keyStore is
            // assigned in initCryptoObject before this runs.
            keyStore?.load(null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val builder: KeyGenParameterSpec.Builder
                builder = KeyGenParameterSpec.Builder(
                    keyName,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24 and above, enrolling a new fingerprint invalidates the key.
                    // initCipher then hits KeyPermanentlyInvalidatedException.
                    builder.setInvalidatedByBiometricEnrollment(true)
                }
                keyGenerator?.init(builder.build())
                keyGenerator?.generateKey()
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Hủy và đóng dialog
     *
     */
    private fun cancelAndDismiss() {
        try {
            // Listening is stopped before dismiss so the sensor is released even if the dialog is
            // destroyed later.
            fingerprintHelper?.stopListening()
            dismiss()
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Get screen type from arguments
     *
     */
    private fun readScreenType() {
        try {
            // Without a "KEY_SCREEN" argument, screenType keeps 0.
            arguments?.let { screenType = it.getInt("KEY_SCREEN") }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Lắng nghe xác thực thành công
     *
     */
    override fun onAuthenticationSucceeded() {
        try {
            // The caller is notified before the status colour changes and before the dialog
            // closes.
            authCallback?.onAuthenticationSucceeded()
            activity?.let { it.resources?.let { res -> view?.findViewById<TextView>(ViewIds.fingerprint_status)?.setTextColor(res.getColor(R.color.black)) } }
            dismiss()
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Bắt sự kiện xác thực thất bại
     *
     */
    override fun onAuthenticationFailed() {
        // Failure only notifies the caller. The dialog stays open for another try.
        authCallback?.onAuthenticationFailed()
    }

    /**
     * Bắt sự kiện bị lỗi khi xác thực
     *
     * @param messenger Thông báo
     */
    override fun showErrorMessage(messenger: CharSequence?) {
        try {
            activity?.let { it.resources?.let { res -> view?.findViewById<TextView>(ViewIds.fingerprint_status)?.setTextColor(res.getColor(vn.com.cyretro.ismaclibrary.R.color.red)) } }
            view?.findViewById<TextView>(ViewIds.fingerprint_status)?.text = messenger
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }


    /**
     * Hiển thị thông báo chỉ dẫn,
     * vd: "Không nhận dạng được , hãy nhận dạng"
     *
     * @param messenger Nội dung thông báo
     */
    override fun showHelpMessage(messenger: CharSequence?) {
        try {
            activity?.let { it.resources?.let { res -> view?.findViewById<TextView>(ViewIds.fingerprint_status)?.setTextColor(res.getColor(R.color.black)) } }
            view?.findViewById<TextView>(ViewIds.fingerprint_status)?.text = messenger
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Hiển thị thông báo xác thực 1 lần nữa
     *
     */
    override fun showTryAgainMessage() {
        try {
            authCallback?.showTryAgainMessage()
            view?.findViewById<TextView>(ViewIds.fingerprint_description)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(ViewIds.fingerprint_description)?.text = activity?.getString(R.string.enter_passcode_try_again)
            playShakeAnimation()
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Chạy ani trong dialog,
     * VD: hiển thị thông báo hãy xác thực vân tay
     *
     */
    private fun playShakeAnimation() {
        try {
            //Chạy khối hiệu ứng
            val shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_shake)
            view?.findViewById<TextView>(ViewIds.fingerprint_description)?.startAnimation(shakeAnimation)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Người dùng ấn nút "Sử dụng mật khẩu"
     *
     */
    override fun onUserCancel() {}
    /**
     * Dropping these references means a later onResume starts nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            cryptoObject = null
            fingerprintHelper = null
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume. The sensor listens only while the dialog is in the foreground.
        fingerprintHelper?.stopListening()
    }

    override fun onResume() {
        try {
            super.onResume()
            // Restarts with the same cryptoObject after every pause. A null cryptoObject means
            // listening never starts.
            cryptoObject?.let { fingerprintHelper?.startListening(it) }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Gắn lại callback khi dùng dialog này
     *
     */
    fun setAuthCallback(authenticationCallback: ActivityCallbackListener?) {
        this.authCallback = authenticationCallback
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_fingerprint_authentication
    }

    companion object {
        /**
         * All dialogs share this one alias, so each setup replaces the key the last one made.
         */
        private const val DEFAULT_KEY_NAME = "default_key"

        /**
         * Hàm khởi tạo instance dialog dựa vào kiểu màn hình
         * @param screenType Kiểu màn hình hiển thị dialog
         * **/
        fun newInstance(screenType: Int): FingerprintAuthDialog {
            val args = Bundle()
            // This key must match the one readScreenType reads.
            args.putInt("KEY_SCREEN", screenType)
            val fragment = FingerprintAuthDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
