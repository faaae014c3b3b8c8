/*
 * Shows a fixed informational dialog. It fills a title, two headers, two content blocks and a
 * close label from string resources, and the close label dismisses the dialog.
 */
package app.vendor.fee

import android.app.Activity
import android.widget.TextView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class PaymentTypeInfoDialog : BaseDialogFragment() {
    /**
     * The width is 90% of the screen width, truncated: a 1080 px screen gives 972. The cast
     * requires the dialog to be attached to an activity.
     */
    override fun getDialogWidth(): Int =
        (MISACommon.getScreenWidth(activity as Activity) * 0.9).toInt()
    override fun getLayoutResId(): Int =
        R.layout.dialog_payment_type_info

    /**
     * Must run after the view exists, because requireView throws before then.
     */
    override fun initViews() {
        requireView().findViewById<TextView>(ViewIds.tvTitle).text = ResourceUtils.getString(
            R.string.ship_info_label_shipping_payment_type
        )
        requireView().findViewById<TextView>(ViewIds.tvHeader).text = ResourceUtils.getString(R.string.ship_info_label_shop_pay)
        requireView().findViewById<TextView>(ViewIds.tvHeader2).text = ResourceUtils.getString(R.string.ship_info_label_customer_pay)
        requireView().findViewById<TextView>(ViewIds.tvContent).text = ResourceUtils.getString(R.string.shipping_payment_type_label_content)
        requireView().findViewById<TextView>(ViewIds.tvContent2).text = ResourceUtils.getString(R.string.shipping_payment_type_label_content2)
        requireView().findViewById<TextView>(ViewIds.tvClose).text = ResourceUtils.getString(R.string.common_btn_close)

        // Xử lý sự kiện nút Đóng
        requireView().findViewById<TextView>(ViewIds.tvClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
