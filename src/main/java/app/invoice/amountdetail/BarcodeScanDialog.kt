/*
 * Runs a full-screen camera barcode scanner and passes each decoded string to onBarcodeScanned.
 * initViews builds a BarcodeCaptureManager over the layout's camera view, registers the result
 * callback and starts decoding. The lifecycle callbacks then forward pause, resume, destroy and
 * state saving to that manager. On API 23 and above, resume restarts the camera only after the
 * camera permission check passes. A denial shows either a toast or a dialog that leads to the app
 * settings.
 */
package app.invoice.amountdetail

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.core.ViewIds
import app.base.BaseDialogFragment
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.UiHelper
import app.sale.barcode.BarcodeCaptureManager
import app.sale.barcode.BarcodeResponseListener
import com.journeyapps.barcodescanner.CompoundBarcodeView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils
import vn.com.cyretro.mshopsalephone.worker.util.permission.PermissionManager

class BarcodeScanDialog : BaseDialogFragment() {
    /**
     * Stays null until startScanner runs with an attached activity. Every lifecycle call uses ?.
     * so it does nothing before that, or if the scanner could not be built.
     */
    private var scanner: BarcodeCaptureManager? = null

    /**
     * Set by the caller. When it is null, results are dropped, but the scanner is still resumed
     * after each one.
     */
    var onBarcodeScanned: ((barcode: String) -> Unit)? = null

    /**
     * Reached from onResume only when permission is denied and no rationale should be shown.
     * Cancel just closes the dialog, while the second button also opens this app's settings
     * screen.
     */
    private fun showPermissionDialog(activity: Activity) {
        try {
            var diaLog = ConfirmDialog()
            diaLog.setMode(DialogMode.Alert)
            diaLog.setMessage(AppResourceManager.getInstance().getString(R.string.sale_msg_request_permission_camera))
            diaLog.addButtons(
                    ConfirmButton(AppResourceManager.getInstance().getString(R.string.common_label_cancel), ButtonType.Alert) { dialog ->
                        dialog.dismissAllowingStateLoss()
                    },
                    ConfirmButton(AppResourceManager.getInstance().getString(R.string.permission_common_label_go_settings), ButtonType.Normal) { dialog ->
                        dialog.dismissAllowingStateLoss()
                        MISACommon.openAppSettings(activity)
                    }
            )
            // Shown on childFragmentManager, so it belongs to this dialog rather than to the
            // activity. Any failure to show it is only logged.
            diaLog.show(childFragmentManager, null)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * The whole setup sits in one try. If any step throws, the error is logged and scanner may
     * stay null or never start decoding, leaving the camera view idle.
     */
    private fun startScanner() = try {
        requireView().findViewById<CompoundBarcodeView>(ViewIds.viewCameraScreen).setStatusText("")
        activity?.apply {
            // The manager is bound to the same CompoundBarcodeView whose status text was just
            // cleared. It replaces any earlier instance if initViews runs again.
            scanner = BarcodeCaptureManager(this, requireView().findViewById(ViewIds.viewCameraScreen))
            scanner?.setCallback(object : BarcodeResponseListener {
                override fun onBarcodeResponse(barcodeResult: String) {
                    try {
                        // The callback runs first. If it throws, the delayed onResume() below is
                        // never posted.
                        onBarcodeScanned?.invoke(barcodeResult)
                        // onResume() runs again 2000 ms after each result, the same call made in
                        // this dialog's onResume once permission is granted.
                        requireView().findViewById<CompoundBarcodeView>(ViewIds.viewCameraScreen)?.postDelayed({
                            try {
                                scanner?.onResume()
                            } catch (ex: Exception) {
                                ExceptionLogger.logException(ex)
                            }
                        }, 2000)
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            })
            scanner?.decode()
        }
    } catch (ex: Exception) {
        ExceptionLogger.logException(ex)
    }

    override fun onDestroy() {
        // The scanner is released before super.onDestroy so it does not outlive the fragment.
        scanner?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        scanner?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Below API 23 camera permission is granted at install, so onResume() is called without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.apply {
                // The callback's parameter name is used as it stands. A full grant resumes the
                // scanner. Otherwise shouldShowRationale chooses between a toast carrying the
                // request message and the settings dialog.
                PermissionManager.requestCameraPermission(this) { ReadPhoneStatePermission ->
                    if (ReadPhoneStatePermission.isAllGranted()) {
                        scanner?.onResume()
                    } else {
                        if (PermissionManager.shouldShowRationale(this, ReadPhoneStatePermission.deniedPermissions)) {
                            CustomToast.show(this, AppResourceManager.getInstance().getString(R.string.sale_msg_request_permission_camera))
                        } else {
                            showPermissionDialog(this)
                        }
                    }
                }
            }
        } else {
            scanner?.onResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Called after super so onSaveInstanceState() writes into the same bundle that super
        // already filled.
        scanner?.onSaveInstanceState(outState);
    }

    /**
     * The window size is set here because the dialog's window exists by onStart. Outside taps do
     * not close the dialog, but back still cancels it.
     */
    override fun onStart() {
        super.onStart()

        try {
            dialog?.apply {
                this.setCanceledOnTouchOutside(false)
                this.window?.apply {
                    setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    UiHelper.enableEdgeToEdge(this)
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        // This runs even when the window setup above threw and was logged.
        setCancelable(true)
    }

    /**
     * Scanning starts as soon as the views are built. The close icon dismisses with state loss
     * allowed, so it does not throw after the state has been saved.
     */
    override fun initViews() {
        startScanner()
        requireView().findViewById<AppCompatImageView>(ViewIds.ivClose)?.setOnClickListener {
            try {
                this.dismissAllowingStateLoss()
                ViewUtils.disableForDelay(it)
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.scan_barcode_layout
    }
}
