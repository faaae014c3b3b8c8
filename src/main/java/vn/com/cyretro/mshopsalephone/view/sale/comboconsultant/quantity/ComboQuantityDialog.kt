/*
 * Lets the user choose how many of a combo to order, scales each component's quantity to match,
 * and lets them tap a component row. Build it with create, which sets the details, header and
 * selected detail on the instance. initViews then fills the list, shows a count of 1 and records
 * each detail's starting quantity as quantityInCombo. The plus and minus buttons move the count
 * between 1 and 10,000,000 and call updateDetailQuantities, which writes quantityInCombo times the
 * count back into each SAOrderDetail. These are the same objects as in the caller's list. OK
 * passes the count to onConfirm, and tapping a row passes its position to onItemSelected and
 * closes the dialog.
 */
package vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.quantity

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class ComboQuantityDialog : BaseDialogFragment() {

    private var headerText: String? = null
    private var orderDetail: SAOrderDetail?= null
    private var orderDetails: List<SAOrderDetail> = mutableListOf()

    var onItemSelected: ((position: Int) -> Unit)? = null
    /**
     * Receives the current combo count; the dialog does not dismiss itself after calling it.
     */
    var onConfirm: ((newQuantity: Double) -> Unit)? = null

    private val items = ItemList()
    private val adapter = ComboDetailAdapter()
    private val multiTypeAdapter = MultiTypeAdapter()

    /**
     * Combo count, starting at 1; the minus button stays disabled while it is 1.
     */
    private var quantity = 1.0
    companion object {
        /**
         * The values are kept in plain fields, not in fragment arguments, so they must be set
         * through this method before the dialog is shown.
         */
        fun create(
            orderDetails: ArrayList<SAOrderDetail>,
            headerText: String,
            orderDetail: SAOrderDetail
        ): ComboQuantityDialog {
            return ComboQuantityDialog().apply {
                this.orderDetails = orderDetails
                this.headerText = headerText
                this.orderDetail = orderDetail
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.dialog_combo_detail

    override fun onStart() {
        super.onStart()
        try {
            val dialog = dialog
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false)
                val window = dialog.window
                if (window != null) {
                    // Width comes from getDialogWidth, and height wraps the content.
                    window.setLayout((getDialogWidth()), ViewGroup.LayoutParams.WRAP_CONTENT)
                    window.setBackgroundDrawableResource(R.drawable.bg_white_radius)
                }
                dialog.setCanceledOnTouchOutside(true)
            }
            this.isCancelable = true
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun initViews() {
        try{
            requireView().findViewById<TextView>(ViewIds.tvHeader).text = headerText
            requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener {
                this.dismiss()
            }
            requireView().findViewById<TextView>(ViewIds.tvOk).setOnClickListener {
                onConfirm?.invoke(quantity)
            }
            items.addAll(orderDetails)
            multiTypeAdapter.register(SAOrderDetail::class.java, adapter)
            multiTypeAdapter.setItems(items)

            // A row tap forwards the position and then closes the dialog.
            adapter.onItemClick = { pos ->
                onItemSelected?.invoke(pos)
                dismiss()
            }
            requireView().findViewById<TextView>(ViewIds.tvQuantity).text = NumberFormatter.formatTrimmed(quantity)

            // The count starts at 1, so minus starts dimmed and disabled.
            requireView().findViewById<ImageView>(ViewIds.icMinus).alpha = 0.3f
            requireView().findViewById<ImageView>(ViewIds.icMinus).isEnabled = false
            // Records each detail's current quantity, or 1 when it is null, as its per-combo
            // amount, which updateDetailQuantities multiplies. For example, quantity 2 becomes
            // quantityInCombo 2. This must run before any plus or minus tap.
            orderDetails.forEach {
                it.quantityInCombo = NumberFormatter.firstNonNull(it.quantity, 1.0).toDouble()
            }
            requireView().findViewById<ImageView>(ViewIds.icMinus).setOnClickListener {
                decreaseQuantity()
            }
            requireView().findViewById<ImageView>(ViewIds.icAdd).setOnClickListener {
                increaseQuantity()
            }

            val manager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ViewIds.rvData).layoutManager = manager
            requireView().findViewById<RecyclerView>(ViewIds.rvData).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(ViewIds.rvData).adapter = multiTypeAdapter
            multiTypeAdapter.notifyDataSetChanged()
        }
        catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    private fun increaseQuantity() {
        try {
            // At or above 10,000,000 the count stays the same and a max-value warning toast is
            // shown instead.
            if (quantity < 10000000.0) {
                quantity += 1
                requireView().findViewById<TextView>(ViewIds.tvQuantity).text = NumberFormatter.formatTrimmed(quantity)
                // Re-enables minus as soon as the count rises above 1.
                if (quantity > 1) {
                    requireView().findViewById<ImageView>(ViewIds.icMinus).apply {
                        isEnabled = true
                        alpha = 1f
                    }
                }
                updateDetailQuantities()
            } else {
                context?.let {
                    CustomToast.show(
                        context = it,
                        message = AppResourceManager.getInstance().getString(R.string.common_msg_keyboard_quantity_max_value),
                        type = MessageType.WARNING
                    )
                }
            }
        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }
    }
    private fun decreaseQuantity() {
        try {
            // At a count of 1, the count is not lowered and a warning toast is shown.
            if (quantity > 1) {
                quantity -= 1
                requireView().findViewById<TextView>(ViewIds.tvQuantity).text = NumberFormatter.formatTrimmed(quantity)

                if (quantity > 1) {
                    requireView().findViewById<ImageView>(ViewIds.icMinus).apply {
                        isEnabled = true
                        alpha = 1f
                    }
                } else {
                    // Reaching 1 disables and dims minus again.
                    requireView().findViewById<ImageView>(ViewIds.icMinus).apply {
                        isEnabled = false
                        alpha = 0.3f
                    }
                }
                updateDetailQuantities()
            } else {
                context?.let {
                    CustomToast.show(
                        context = it,
                        message = AppResourceManager.getInstance().getString(R.string.common_msg_keyboard_quantity_than_0),
                        type = MessageType.WARNING
                    )
                }
            }
        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }
    }
    private fun updateDetailQuantities() {
        try {
            orderDetails.forEach {
                // The new value is built from quantityInCombo, not from the current quantity, so
                // repeated taps do not compound. For example, quantityInCombo 2 with count 3 gives
                // 6, and going back to count 2 gives 4.
                it.quantity = (NumberFormatter.firstNonNull(it.quantityInCombo, 1.0) * quantity)
            }
            multiTypeAdapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }
    }

}
