/*
 * Runs a camera barcode scan screen. A BarcodeCaptureManager wraps the DecoratedBarcodeView and is
 * paused, resumed and destroyed along with the fragment, and it hands the decoded text to
 * resultCallback before the screen pops itself off the back stack. On API 23 and up, the camera
 * permission is requested when the view is created, and a refusal either shows a toast and closes
 * or opens a dialog that can send the user to app settings. The scanner is only created in
 * initListeners, so every scanner call goes through a null check.
 */
package app.sale.barcode

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat

import com.journeyapps.barcodescanner.DecoratedBarcodeView

import app.core.ViewIds
import app.base.BaseFragment
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.permission.PermissionManager

/**
 * Màn scan mã barcode
 *
 * The default callback gives the no-argument constructor the system uses to recreate the fragment.
 */
class BarcodeScanFragment(val resultCallback: (String) -> Unit = {}) : BaseFragment() {

    // Stays null when there is no activity in initListeners; the ?. calls in the lifecycle methods
    // then do nothing.
    private var scanner: BarcodeCaptureManager? = null

    // Both buttons dismiss the dialog and close the screen, the settings one after opening the app
    // settings for activity; the dialog is shown through childFragmentManager, so it belongs to
    // this fragment.
    private fun showPermissionDialog(activity: Activity) {
        try {
            val dialog = ConfirmDialog()
            dialog.setMode(DialogMode.Alert)
            dialog.setMessage(AppResourceManager.getContext().getString(R.string.sale_msg_request_permission_camera))
            dialog.addButtons(
                ConfirmButton(
                    AppResourceManager.getContext().getString(R.string.common_label_cancel),
                    ButtonType.Alert,
                    { shownDialog ->
                        shownDialog.dismissAllowingStateLoss()
                        closeFragment()
                    }),
                ConfirmButton(
                    AppResourceManager.getContext().getString(R.string.permission_common_label_go_settings),
                    ButtonType.Normal,
                    { shownDialog ->
                        shownDialog.dismissAllowingStateLoss()
                        MISACommon.openAppSettings(activity)
                        closeFragment()
                    })
            )
            dialog.show(childFragmentManager, null)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    private fun closeFragment() {
        // Pops the top entry of the activity's back stack, which closes this screen only when it
        // was the last entry added; with no activity, nothing happens.
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onDestroy() {
        scanner?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        scanner?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Opens the camera again after onPause; before the permission is granted, onViewCreated's
        // request resumes it instead.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            scanner?.onResume()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runtime permission requests exist from API 23; older versions grant the camera
        // permission at install, so the scanner is resumed right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.also {
                PermissionManager.requestCameraPermission(it) { result ->
                    if (result.isAllGranted()) {
                        scanner?.onResume()
                    } else {
                        // A denial with rationale shows the request message as a toast and closes
                        // the screen; otherwise the dialog with the settings button is shown.
                        if (PermissionManager.shouldShowRationale(
                                it, result.deniedPermissions
                            )
                        ) {
                            CustomToast.show(
                                it,
                                AppResourceManager.getContext().getString(R.string.sale_msg_request_permission_camera)
                            )
                            closeFragment()
                        } else {
                            showPermissionDialog(it)
                        }
                    }
                }
            }
        } else {
            scanner?.onResume()
        }
    }

    override fun initViews() {
        try {
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
                .setLeftIconClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        closeFragment()
                    }
                })
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun initListeners() {
        try {
            activity?.also {
                // With no activity, scanner stays null and the setCallback and decode calls below
                // are skipped.
                scanner = BarcodeCaptureManager(
                    it,
                    requireView().findViewById<DecoratedBarcodeView>(ViewIds.bcScanner)
                )
            }
            // Each decoded barcode goes to resultCallback, and then the screen closes; if
            // resultCallback throws, the error is logged and closeFragment is skipped, so the scan
            // screen stays open.
            scanner?.setCallback(BarcodeResponseListener { barcode ->
                try {
                    resultCallback.invoke(barcode)
                    closeFragment()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            })
            scanner?.decode()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    // This layout must hold the toolbar and bcScanner ids; a missing one makes findViewById give
    // null, which throws inside the try blocks and is only logged.
    override fun getLayoutResId(): Int {
        return R.layout.fragment_scan_barcode_delivery
    }

}
