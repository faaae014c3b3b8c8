/*
 * Shows each returnable invoice line as a row with its name, code, remaining quantity, price,
 * return quantity and a chip list of its lot or serials. No row changes its own return quantity.
 * The plus and minus buttons, a row tap and the numeric keyboard dialog each work out a new value
 * and pass it, with the row position, to ReturnDetailListener.onQuantityChanged. The row shows
 * that value only after it is bound again. bind stores the wrapper that every click handler and
 * chip callback reads, so bind must run before any of them fire.
 */
package app.invoice.returndetail

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds as AppIds
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.resources.AppResourceManager
import app.ui.selection.ChipAdapter
import app.ui.selection.ChipDataSource
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.UiHelper
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.MSRoundButton
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.MessageType
import kotlin.math.abs

/**
 * excludedSerials is removed from every row's serial chips, and fragmentManager hosts the quantity
 * dialog.
 */
class SollaLioDetailAdapter(
    val context: Context,
    val excludedSerials: List<String>,
    val fragmentManager: FragmentManager,
    val listener: ReturnDetailListener
) : BaseRecyclerAdapter<SAInvoiceDetailWrapper, SollaLioDetailAdapter.ReturnDetailViewHolder>() {

    interface ReturnDetailListener {
        fun onSerialSelected(wrapper: SAInvoiceDetailWrapper, serial: String)
        /**
         * quantity is the proposed new return quantity, not a change to add, and position is the
         * holder's adapter position when the event fired.
         */
        fun onQuantityChanged(wrapper: SAInvoiceDetailWrapper, quantity: Double, position: Int)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ReturnDetailViewHolder {
        val view = inflater.inflate(R.layout.item_invoice_return_detail, parent, false)
        return ReturnDetailViewHolder(view)
    }

    override fun bindViewHolder(holder: ReturnDetailViewHolder, item: SAInvoiceDetailWrapper) {
        holder.bind(item)
    }

    /**
     * Listeners and the chip list are set up once in init, and bind only refreshes them with the
     * current wrapper.
     */
    inner class ReturnDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Replaced on every bind and read later by the click lambdas, so they always act on the
         * row bound at that moment. A click that comes before the first bind would hit an
         * uninitialized lateinit.
         */
        private lateinit var invoiceDetailWrapper: SAInvoiceDetailWrapper
        private val adapter: MultiTypeAdapter
        /**
         * Backing list shared with the chip adapter. It is cleared and refilled in place, so the
         * adapter keeps the same list instance.
         */
        private val selectedSerials: MutableList<String> = ArrayList()

        init {
            UiHelper.setSafeClickListener(
                itemView.findViewById<MSRoundButton>(AppIds.msrbAdd),
                View.OnClickListener { increaseQuantity() },
                false
            )
            UiHelper.setSafeClickListener(
                itemView.findViewById<MSRoundButton>(AppIds.msrbSub),
                View.OnClickListener { decreaseQuantity() },
                false
            )
            UiHelper.setSafeClickListener(itemView.findViewById<TextView>(AppIds.tvQuantity), View.OnClickListener {
                val numericKeyboardDialog = NumericKeyboardDialog()
                numericKeyboardDialog.setInputMode(AmountType.QUANTITY)
                numericKeyboardDialog.setTitle(
                    AppResourceManager.getInstance().getString(R.string.common_key_title_input_quantity)
                )
                // The dialog opens on the current return quantity, or 0 when the row has no
                // detail.
                numericKeyboardDialog.setInitialValue(
                    invoiceDetailWrapper.invoiceDetail?.returnQuantity ?: 0.0
                )
                // The first callback only dismisses. The second checks the amount before it
                // reports it.
                numericKeyboardDialog.setCallbacks(QuantityDialogDismissAction) { dialog, amount ->
                    if (amount <= 0) {
                        CustomToast.show(
                            context,
                            AppResourceManager.getInstance().getString(R.string.select_attribute_label_validate_quantity),
                            MessageType.WARNING
                        )
                        return@setCallbacks
                    }
                    dialog.dismiss()
                    // The value typed in is passed on as the new quantity, not capped here against
                    // the remaining quantity.
                    listener.onQuantityChanged(invoiceDetailWrapper, amount, getAdapterPosition())
                }
                numericKeyboardDialog.show(fragmentManager, null)
            })

            // Serial-selectable rows ignore row taps. On other rows a tap does the same as the
            // plus button.
            itemView.setOnClickListener {
                if (invoiceDetailWrapper.canSelectSerial) {
                    return@setOnClickListener
                }
                increaseQuantity()
            }

            adapter = MultiTypeAdapter(selectedSerials)
            val dataSource: ChipDataSource<String> = object : ChipDataSource<String> {
                override fun getLabel(item: String): String {
                    return item
                }

                override fun isRemovable(item: String): Boolean {
                    return false
                }

                // A chip shows as selected when it is in the wrapper's selected tags. Any chip on
                // a row that has a lot number also shows as selected, because that row's only chip
                // is the lot.
                override fun isSelected(item: String): Boolean {
                    return invoiceDetailWrapper.listTagSelected?.contains(item) == true ||
                            !invoiceDetailWrapper.invoiceDetail?.lotNo.isNullOrEmpty()
                }
            }
            val chipAdapter = ChipAdapter(dataSource)
            // Chip taps reach the listener only for rows with serials, so the lot chip on a lot
            // row is never forwarded.
            chipAdapter.onItemClick = { serial: String ->
                if (!TextUtils.isEmpty(invoiceDetailWrapper.invoiceDetail?.serials)) {
                    listener.onSerialSelected(invoiceDetailWrapper, serial)
                }
            }
            adapter.register(String::class.java, chipAdapter)
            val builder = ChipsLayoutManager.newBuilder(
                itemView.findViewById<RecyclerView>(AppIds.chipView)
                    .context
            )
            builder.setChildGravity(Gravity.LEFT)
            // Scrolling is disabled and rows fill the view width, so the chips wrap onto as many
            // lines as they need inside the item.
            builder.setScrollingEnabled(false)
            builder.setOrientation(ChipsLayoutManager.HORIZONTAL)
            val chipsLayoutManager = builder.setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW).build()
            itemView.findViewById<RecyclerView>(AppIds.chipView).layoutManager = chipsLayoutManager
            itemView.findViewById<RecyclerView>(AppIds.chipView).adapter = adapter
        }

        /**
         * The combo component list is hidden when it is null or empty. Otherwise each line reads
         * "quantity x component name".
         */
        private fun updateChildText() {
            val list = invoiceDetailWrapper.listChildInCombo
            if (list == null || list.isEmpty()) {
                itemView.findViewById<View>(AppIds.tvChild).visibility = View.GONE
                return
            }
            itemView.findViewById<View>(AppIds.tvChild).visibility = View.VISIBLE
            var text = ""
            for (i in list.indices) {
                if (i > 0) {
                    text += "\n"
                }
                // Quantity of the combo component per unit of the parent item
                val quantity = (list[i].quantity ?: 0.0) / (invoiceDetailWrapper.invoiceDetail?.quantity
                    ?: 0.0)
                // abs makes the line positive even when the stored quantities are negative.
                // Example: component quantity 6, parent quantity 3 and return quantity 2 give 6 /
                // 3 * 2 = 4, so the line shows "4 x name".
                text += NumberFormatter.formatTrimmed(abs(quantity * (invoiceDetailWrapper.invoiceDetail?.returnQuantity ?: 0.0))) + " x " +
                        (list[i].inventoryItemName ?: "")
            }
            itemView.findViewById<TextView>(AppIds.tvChild).text = text
        }

        private fun decreaseQuantity() {
            try {
                // Nothing is reported at 0, so the quantity never goes below zero.
                if ((invoiceDetailWrapper.invoiceDetail?.returnQuantity ?: 0.0) > 0.0) {
                    listener.onQuantityChanged(
                        invoiceDetailWrapper,
                        ((invoiceDetailWrapper.invoiceDetail?.returnQuantity ?: 1.0) - 1).coerceAtLeast(0.0),
                        getAdapterPosition()
                    )
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        private fun increaseQuantity() {
            try {
                // The plus step is reported only while the return quantity is below the remaining
                // quantity. Example: return 1, remain 3 reports 2, while return 3, remain 3 does
                // nothing.
                if ((invoiceDetailWrapper.invoiceDetail?.returnQuantity ?: 0.0) <
                    (invoiceDetailWrapper.invoiceDetail?.remainQuantity ?: 0.0)
                ) {
                    val returnQuantity = (invoiceDetailWrapper.invoiceDetail?.returnQuantity ?: 0.0) + 1.0
                    listener.onQuantityChanged(invoiceDetailWrapper, returnQuantity, getAdapterPosition())
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        private fun loadSerials(wrapper: SAInvoiceDetailWrapper) {
            try {
                // Cleared first, so a recycled holder never shows chips from the row it held
                // before.
                selectedSerials.clear()
                // A lot number takes precedence over serials, and the row then gets a single chip
                // with the lot name and expiry date.
                if (!wrapper.invoiceDetail?.lotNo.isNullOrEmpty()) {
                    val lot = SaleBusinessUtils.formatNameWithDate(
                        wrapper.invoiceDetail?.lotNo,
                        wrapper.invoiceDetail?.expiryDate
                    )
                    lot?.let { selectedSerials.add(it) }
                } else if (!TextUtils.isEmpty(wrapper.invoiceDetail?.serials)) {
                    // Serials are stored as one comma-separated string. Every occurrence of an
                    // excluded serial is removed before display, so "A,B,C" with "B" excluded
                    // shows A and C.
                    val serials = wrapper.invoiceDetail?.serials?.split(",") ?: emptyList()
                    val filteredSerials = ArrayList(serials)
                    filteredSerials.removeAll(excludedSerials)
                    selectedSerials.addAll(filteredSerials)
                }
                // The adapter is refreshed even when both branches are skipped, which empties the
                // chip list.
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        private fun updateBackground() {
            val contentView = itemView.findViewById<RelativeLayout>(AppIds.contentView)
            // Rows with a return quantity above 0 are highlighted, and all others use a white
            // background.
            if ((invoiceDetailWrapper.invoiceDetail?.returnQuantity ?: 0.0) > 0) {
                contentView.setBackgroundResource(R.color.selectorColor)
            } else {
                contentView.setBackgroundResource(vn.com.cyretro.ismaclibrary.R.color.white)
            }
        }

        fun bind(wrapper: SAInvoiceDetailWrapper) {
            try {
                // This must be the first step, because the helpers below and all later click
                // handlers read this field.
                invoiceDetailWrapper = wrapper
                var name = wrapper.invoiceDetail?.inventoryItemName ?: ""
                // The unit name is added only when the database option for unit conversion is on.
                if (AppSession.getDbOptionValue().isUseUnitConvert) {
                    name += " - " + (wrapper.invoiceDetail?.unitName ?: "")
                }
                itemView.findViewById<TextView>(AppIds.tvName).text = name
                var label = wrapper.invoiceDetail?.sKUCode ?: ""
                label += " (" + AppResourceManager.getInstance().getString(R.string.select_item_return_label_quanity) +
                        wrapper.invoiceDetail?.remainQuantity?.let { NumberFormatter.formatTrimmed(it) } + ")"
                itemView.findViewById<TextView>(AppIds.tvCode).text = label
                itemView.findViewById<TextView>(AppIds.tvPrice).text =
                    wrapper.invoiceDetail?.unitPrice?.let { NumberFormatter.formatAmount(it) }
                itemView.findViewById<TextView>(AppIds.tvQuantity).text =
                    wrapper.invoiceDetail?.let { NumberFormatter.formatTrimmed(it.returnQuantity) }
                // The minus button, plus button and quantity dialog are disabled on
                // serial-selectable rows, which matches the row-tap guard.
                itemView.findViewById<MSRoundButton>(AppIds.msrbSub)
                    .isEnabled = !wrapper.canSelectSerial
                itemView.findViewById<MSRoundButton>(AppIds.msrbAdd)
                    .isEnabled = !wrapper.canSelectSerial
                itemView.findViewById<TextView>(AppIds.tvQuantity)
                    .isEnabled = !wrapper.canSelectSerial
                // These calls run after the text fields are set. Each one reads the wrapper stored
                // above, and an exception in any step is logged and stops the rest of the bind.
                updateChildText()
                loadSerials(wrapper)
                updateBackground()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
