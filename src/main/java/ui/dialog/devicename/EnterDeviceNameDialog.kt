/*
 * Asks the user for a device name, prefilled with the phone model, and passes it to a listener as
 * a RequestDevice. newInstance builds the fragment and sets its context, license info, branch id
 * and listener as fields. initViews needs the view to exist: it fills the field, chooses the
 * instruction text by product pack and wires the Save button. Saving with a name submits the
 * request and dismisses, while an empty name leaves the dialog open.
 */
package ui.dialog.devicename

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.resources.AppResourceManager
import java.util.Locale
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.entities.model.RequestDevice
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.ShopCodes

/**
 * Dialog nhập tên thiết bị
 *
 */
class EnterDeviceNameDialog : BaseDialogFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.dialog_enter_device_name
    }

    /**
     * Context của Dialog
     */
    var dialogContext: Context? = null
        private set

    /**
     *
     * Thông tin về license
     */
    private var licenseInfo: LicenseInfo? = null

    /**
     * Chi nhánh của tài khoản đăng nhập
     */
    var branchId: String? = null
        private set

    /**
     *
     * Giao diện cho phép lưu tên thiết bị
     */
    interface DeviceNameListener {
        /**
         * Lưu tên thiết bị
         *
         */
        fun submitDeviceName(device: RequestDevice)
    }

    var deviceNameListener: DeviceNameListener? = null
        private set

    override fun initViews() {
        // Set data cho dialog
        requireView().findViewById<EditText>(ViewIds.etDeviceName).setText(Build.MODEL)

        // Puts the cursor after the prefilled model name, so a 7-character model gets selection 7;
        // an empty model skips this.
        if (requireView().findViewById<EditText>(ViewIds.etDeviceName).text.isNotEmpty()) {
            requireView().findViewById<EditText>(ViewIds.etDeviceName).setSelection(requireView().findViewById<EditText>(ViewIds.etDeviceName).text.length)
        }

        // The cancel button is hidden, leaving Save as the only button in the dialog.
        requireView().findViewById<TextView>(ViewIds.btnCancel).visibility = View.GONE

        // A null licenseInfo gives a null code, which takes the else branch unless the default
        // pack code is also null.
        if (licenseInfo?.productPackCode.equals(ShopCodes.ProductPacks.getDefaultPackCode(),true)) {
            requireView().findViewById<TextView>(ViewIds.tvMessage).text = context?.getString(R.string.device_info_label_instruction)
        } else {
            // The format fills the pack name first and then the device quantity; a null quantity
            // prints as "null".
            requireView().findViewById<TextView>(ViewIds.tvMessage).text = Html.fromHtml(
                context?.getString(R.string.enter_device_name_format_instruction)?.format(
                    licenseInfo?.productPackName,
                    licenseInfo?.deviceQuantity.toString()
                )
            )
        }

        // Sự kiện bắt ấn nút Lưu (để lưu tên thiết bị)
        requireView().findViewById<TextView>(ViewIds.btnAccept).setOnClickListener {
            val deviceName = requireView().findViewById<EditText>(ViewIds.etDeviceName).text.toString()
            if (deviceName.isNotEmpty()) {
                // Submitting and dismissing use dialogContext, or the fragment's context when it
                // was never set.
                (dialogContext ?: context)?.let {
                    val deviceId = MISACommon.getDeviceId()
                    // The request carries the device id, the typed name, the branch id lowercased
                    // with the default locale, and false.
                    deviceNameListener?.submitDeviceName(
                        RequestDevice(
                            deviceId,
                            deviceName,
                            branchId?.lowercase(Locale.getDefault()),
                            false
                        )
                    )
                    // dismiss runs only inside the let, so with both contexts null nothing is
                    // submitted and the dialog stays open.
                    dismiss()
                }
            } else {
                // No toast appears when dialogContext is null.
                dialogContext?.let { CustomToast.show(it, AppResourceManager.getInstance().getString(R.string.device_info_label_instruction), MessageType.ERROR) }
            }
        }
    }

    /**
     * Hàm tạo mới instance dialog
     *
     */
    public fun newInstance(context: Context?, licenseInfo: LicenseInfo?, branchId: String?, onClickDialogListener: DeviceNameListener?): EnterDeviceNameDialog {
        val args = Bundle()

        val fragment = EnterDeviceNameDialog()
        // set context
        fragment.dialogContext = context
        // set licenseInfo
        fragment.licenseInfo = licenseInfo
        // set branchId
        fragment.branchId = branchId
        // set click event

        fragment.deviceNameListener = onClickDialogListener

        // The bundle is empty, so all state set here lives only in fields.
        fragment.arguments = args

        return fragment
    }


}
