/*
 * Runs one fingerprint authentication for an Activity and routes its outcome to two listeners.
 * startListening checks isAvailable, creates a CancellationSignal and passes this object as the
 * framework callback. The overridden callbacks then send success, failure and lockout to listener,
 * and help or error text to messageCallback. stopListening sets the shared cancelled flag before
 * cancelling, which silences the error callback that follows. Exceptions go to
 * MISACommon.handleException instead of propagating.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import android.annotation.TargetApi
import android.app.Activity
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import vn.com.cyretro.mshopsalephone.R

@TargetApi(23)
class ActivityCallbacks(
    private val activity: Activity,
    private val fingerprintManager: FingerprintManager,
    private val listener: ActivityCallbackListener,
    private val messageCallback: FingerprintStateListener
) : FingerprintManager.AuthenticationCallback() {
    // Set when authentication is cancelled from here; later errors are then ignored.
    private var cancelled = false
    /**
     * Holds the running session's signal; stopListening nulls it, so a repeat call, or one before
     * any start, does nothing.
     */
    private var cancellationSignal: CancellationSignal? = null

    /**
     * True only with detected hardware and at least one enrolled fingerprint; any exception is
     * logged and reads as false.
     */
    val isAvailable: Boolean
        get() = try {
            if (fingerprintManager.isHardwareDetected) {
                fingerprintManager.hasEnrolledFingerprints()
            } else false
        } catch (e: Exception) {
            MISACommon.handleException(e)
            false
        }

    fun startListening(cryptoObject: FingerprintManager.CryptoObject) {
        try {
            if (!isAvailable) {
                return
            }
            val ct = CancellationSignal()
            cancellationSignal = ct
            // Reset per session so this session's errors are reported again after an earlier
            // stopListening.
            cancelled = false
            fingerprintManager.authenticate(
                cryptoObject,
                ct, 0, this, null
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    fun stopListening() {
        try {
            if (cancellationSignal != null) {
                // Set before cancel() so the cancel error the framework then delivers is skipped
                // in onAuthenticationError.
                cancelled = true
                cancellationSignal!!.cancel()
                cancellationSignal = null
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        try {
            if (!cancelled) {
                when (errorCode) {
                    // A cancel not started here (cancelled still false) only clears the local
                    // signal; listener is not told.
                    FingerprintManager.FINGERPRINT_ERROR_CANCELED -> stopListening()
                    // Lockout notifies listener; every other code shows a fixed string resource
                    // via messageCallback, not errString.
                    FingerprintManager.FINGERPRINT_ERROR_LOCKOUT -> {
                        listener.onFingerprintLocked()
                        stopListening()
                    }
                    else -> {
                        val error = activity.getString(R.string.enter_passcode_something_wrong_when_use_finger_print)
                        messageCallback.showErrorMessage(error)
                        stopListening()
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * A finger was read but not matched; the session keeps listening, so nothing is cancelled.
     */
    override fun onAuthenticationFailed() {
        listener.onAuthenticationFailed()
    }

    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence) {

        // Only these acquire codes show the framework's help text; any other helpCode is ignored.
        when (helpCode) {
            FingerprintManager.FINGERPRINT_ACQUIRED_GOOD,
            FingerprintManager.FINGERPRINT_ACQUIRED_INSUFFICIENT,
            FingerprintManager.FINGERPRINT_ACQUIRED_PARTIAL,
            FingerprintManager.FINGERPRINT_ACQUIRED_IMAGER_DIRTY,
            FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST,
            FingerprintManager.FINGERPRINT_ACQUIRED_TOO_SLOW -> {
                try {
                    messageCallback.showHelpMessage(helpString)
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }
        }
    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
        listener.onAuthenticationSucceeded()
    }

    /**
     * Told of the outcome, both by this helper and by the fingerprint dialog that forwards to its
     * own callback. Each implementer overrides only what it reacts to.
     */
    interface ActivityCallbackListener {

        fun onFingerprintLocked() {}

        fun onAuthenticationSucceeded() {}

        fun onAuthenticationFailed() {}

        /**
         * Not called by this class, nor are the two below; they stay empty unless an implementer
         * uses them.
         */
        fun onUserCancel() {}

        fun showTryAgainMessage() {}

        fun onDismissed() {}
    }

    interface FingerprintStateListener {

        fun showErrorMessage(messenger: CharSequence?)

        fun showHelpMessage(messenger: CharSequence?)
    }
}
