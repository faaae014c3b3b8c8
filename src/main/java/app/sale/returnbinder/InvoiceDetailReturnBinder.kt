/*
 * Renders each invoice detail of a return as a recycler row: name, code, price, net total,
 * quantity, combo children, lot or serial chips, discount and action buttons. The adapter only
 * creates holders and forwards each SAInvoiceDetailWrapper to ReturnDetailHolder.bind, which
 * stores it in data and redraws every part. Click listeners are wired once per holder in init and
 * read data and adapterPosition at click time, so they act on the item bound last. Each user
 * action is reported to the InvoiceDetailListener and never applied to the model here.
 * isQuickReturn widens what can be edited.
 */
package app.sale.returnbinder

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.ui.selection.ChipAdapter
import app.ui.selection.ChipDataSource
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.StringUtils
import app.util.setSafeClickListener
import app.resources.AppResourceManager
import app.ui.invoice.payment.InvoiceDetailAdapter
import app.ui.invoice.payment.InvoiceDetailAdapter.InvoiceDetailAction
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import kotlin.math.abs
import kotlin.math.roundToInt
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.StrikethroughTextView
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.ItemActionRegistry
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Holders are inner so they can read isQuickReturn, context, fragmentManager and listener from
 * this binder.
 */
class InvoiceDetailReturnBinder(
    val context: Context,
    val fragmentManager: FragmentManager?,
    val isQuickReturn: Boolean,
    val listener: InvoiceDetailAdapter.InvoiceDetailListener
) : BaseRecyclerAdapter<SAInvoiceDetailWrapper, InvoiceDetailReturnBinder.ReturnDetailHolder>() {

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): ReturnDetailHolder {
        return ReturnDetailHolder(layoutInflater.inflate(R.layout.item_invoice_return_detail_info, parent, false))
    }

    override fun bindViewHolder(holder: ReturnDetailHolder, data: SAInvoiceDetailWrapper) {
        holder.bind(data)
    }

    inner class ReturnDetailHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Item currently shown by this holder; it is null until the first bind, and until then the
         * listener calls that need an item are skipped.
         */
        private var data: SAInvoiceDetailWrapper? = null
        /**
         * Actions that did not fit in the two inline buttons; rebuilt on each bind and listed by
         * the overflow popup.
         */
        private val actions: MutableList<InvoiceDetailAction> = mutableListOf()
        /**
         * Backing list of chipsAdapter; it is cleared and refilled in place so the adapter keeps
         * the same list instance.
         */
        private val serials = mutableListOf<String>()
        private val chipsAdapter = MultiTypeAdapter(serials)

        /**
         * Shows the gross amount struck through and the promotion text only when the line has a
         * discount, where any nonzero amount, positive or negative, counts. The promotion text is
         * looked up for the QUICK_RETURN or RETURN flow to match this binder's mode.
         */
        fun bindDiscount(model: SAInvoiceDetail) {
            if (model.discountAmount != 0.0) {
                itemView.findViewById<StrikethroughTextView>(ViewIds.tvOldPrice).visibility = View.VISIBLE
                itemView.findViewById<StrikethroughTextView>(ViewIds.tvOldPrice).text = NumberFormatter.formatAmount(SAInvoiceBL.getInstance().calculateDetailGrossAmount(model))
                itemView.findViewById<TextView>(ViewIds.tvDiscount).visibility = View.VISIBLE
                val flow = if (isQuickReturn) ESaleFlow.QUICK_RETURN else ESaleFlow.RETURN
                itemView.findViewById<TextView>(ViewIds.tvDiscount).text = PromotionManager.getPromotionDescription(model, flow)
            } else {
                itemView.findViewById<StrikethroughTextView>(ViewIds.tvOldPrice).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.tvDiscount).visibility = View.GONE
            }
        }

        init {
            // Both inline buttons read their action from the view tag that updateActionButtons
            // sets on each bind; the cast throws if no action was tagged yet, and any exception is
            // logged rather than crashing the click.
            itemView.findViewById<TextView>(ViewIds.tvAction1).setOnClickListener { v ->
                try {
                    data?.let {
                        val type = v.tag as InvoiceDetailAction
                        listener.onActionSelected(it, adapterPosition, type)
                    }
                    ViewUtils.disableForDelay(v)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            itemView.findViewById<TextView>(ViewIds.tvAction2).setOnClickListener { v ->
                try {
                    data?.let {
                        val type = v.tag as InvoiceDetailAction
                        listener.onActionSelected(it, adapterPosition, type)
                    }
                    ViewUtils.disableForDelay(v)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            itemView.findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.ivActionMore).setOnClickListener { v ->
                try {
                    // The listener is told the menu is open before the popup is built from the
                    // current actions list.
                    listener.toggleActionMenu(adapterPosition, true)
                    showActionMenu()
                    ViewUtils.disableForDelay(v)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            // This icon is visible only when the overflow list is empty, as set in
            // updateActionButtons.
            itemView.findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.ivDelete).setSafeClickListener(View.OnClickListener {
                data?.let {
                    listener.onActionSelected(it, adapterPosition, InvoiceDetailAction.DELETE)
                }
            })

            // Serial chips show the raw string and offer a delete control only in quick return;
            // deleting one asks the listener to change that serial on the bound item.
            val serialChipBinder = ChipAdapter(object : ChipDataSource<String> {
                override fun getLabel(item: String) = item
                override fun isRemovable(item: String) = isQuickReturn
            })
            serialChipBinder.onDeleteClick = { serial ->
                data?.let {
                    listener.changeSerial(it, adapterPosition, serial)
                }
            }
            chipsAdapter.register(String::class.java, serialChipBinder)
            // Chips flow left to right and wrap to fill each row, with scrolling turned off inside
            // the row.
            val chipsLayoutManager =
                ChipsLayoutManager.newBuilder(itemView.findViewById<RecyclerView>(ViewIds.chipView).context)
                    .setChildGravity(Gravity.LEFT).setScrollingEnabled(false).setOrientation(ChipsLayoutManager.HORIZONTAL)
                    .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW).build()
            itemView.findViewById<RecyclerView>(ViewIds.chipView).layoutManager = chipsLayoutManager
            itemView.findViewById<RecyclerView>(ViewIds.chipView).adapter = chipsAdapter

            // The return quantity can be edited only in quick return; otherwise the field is
            // disabled and just shows the stored value.
            itemView.findViewById<TextView>(ViewIds.tvReturnQuantity).isEnabled = isQuickReturn
            itemView.findViewById<TextView>(ViewIds.tvReturnQuantity).setSafeClickListener(View.OnClickListener {
                val dialog = NumericKeyboardDialog()
                dialog.setInputMode(AmountType.QUANTITY)
                dialog.setTitle(AppResourceManager.getContext().getString(R.string.common_key_title_input_return_quantity))
                // The dialog starts from the absolute value, so a stored -3 opens as 3.
                dialog.setInitialValue(abs(data?.invoiceDetail?.quantity ?: 0.0))
                dialog.setCallbacks(DismissQuantityAction) { selector, value ->
                    if (value <= 0) {
                        CustomToast.show(
                            context,
                            AppResourceManager.getContext().getString(R.string.select_attribute_label_validate_quantity),
                            MessageType.WARNING
                        )
                    } else {
                        selector.dismiss()
                        data?.let {
                            // Returned quantities are stored as negative values
                            listener.changeQuantity(it, abs(value) * -1, adapterPosition)
                        }
                    }

                }
                // Without a fragment manager the dialog is never shown and the tap has no effect.
                fragmentManager?.let {
                    dialog.show(it, null)
                }
            })
        }

        /**
         * Spreads the secondary actions over two inline slots and the overflow list. index counts
         * only visible actions, so the first two visible ones take tvAction1 and tvAction2 and
         * later ones get a null view from getActionView. The list is cleared first because the
         * holder is reused for other items.
         */
        private fun updateActionButtons(model: SAInvoiceDetailWrapper) {
            actions.clear()
            var index = 1

            for (action in ItemActionRegistry.secondaryActions) {
                val tv = getActionView(index)
                var isVisible = false

                // Price change shows for a positive quantity or in quick return; with negative
                // return quantities, a normal return line gets it only in quick return.
                if (action == InvoiceDetailAction.CHANGE_PRICE) {
                    if ((model.invoiceDetail?.quantity
                            ?: 0.0) > 0 || isQuickReturn
                    ) {
                        tv?.setBackgroundResource(R.drawable.selector_common_blue_light)
                        isVisible = true
                    }
                }

                if (action == InvoiceDetailAction.CHANGE_PROMOTION) {
                    // Promotion, unit and lot actions are hidden on lines whose refDetailType
                    // equals the RETURN_ITEM value unless in quick return; lot also needs
                    // canSelectLot.
                    if (model.invoiceDetail?.refDetailType == null || model.invoiceDetail?.refDetailType != ItemType.RETURN_ITEM.value || isQuickReturn) {
                        tv?.setBackgroundResource(R.drawable.selector_common_orange)
                        isVisible = true
                    }
                }

                if (action == InvoiceDetailAction.CHANGE_UNIT) {
                    if (model.invoiceDetail?.refDetailType == null || model.invoiceDetail?.refDetailType != ItemType.RETURN_ITEM.value || isQuickReturn) {
                        tv?.setBackgroundResource(R.drawable.selector_common_blue_light)
                        isVisible = true
                    }
                }

                if (action == InvoiceDetailAction.SELECT_LOT && model.canSelectLot) {
                    if (model.invoiceDetail?.refDetailType == null || model.invoiceDetail?.refDetailType != ItemType.RETURN_ITEM.value || isQuickReturn) {
                        tv?.setBackgroundResource(R.drawable.selector_common_blue)
                        isVisible = true
                    }
                }

                // Serial selection needs canSelectSerial and a line not referencing a RETURN_ITEM;
                // quick return does not lift this rule.
                if (action == InvoiceDetailAction.SELECT_SERIAL && model.canSelectSerial) {
                    if (model.invoiceDetail?.refDetailType == null || model.invoiceDetail?.refDetailType != ItemType.RETURN_ITEM.value) {
                        tv?.setBackgroundResource(R.drawable.selector_common_blue)
                        isVisible = true
                    }
                }

                // Delete always counts as visible and takes a slot, yet its inline button stays
                // hidden below; it still receives the tag and text.
                if (action == InvoiceDetailAction.DELETE) {
                    isVisible = true
                }

                if (isVisible) {
                    tv?.isVisible = action != InvoiceDetailAction.DELETE

                    tv?.setTag(action)
                    tv?.text = action.title
                    // Actions past the two inline buttons go to the overflow menu
                    if (index > 2 && ItemActionRegistry.primaryActions.size > 3) {
                        // An action beyond slot two reaches the menu only when primaryActions has
                        // more than three entries; otherwise it is not shown anywhere in this row.
                        actions.add(action)
                    }
                    index++
                } else {
                    // A hidden action hides the slot at the current index without advancing it, so
                    // the next visible action reuses that slot. For visible, hidden, visible: slot
                    // 1 is filled, slot 2 is hidden, then slot 2 is shown again.
                    tv?.isVisible = false
                }
            }

            // With any overflow actions the more icon replaces the delete icon; with none, only
            // the delete icon shows.
            if (actions.size > 0) {
                itemView.findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.ivDelete).visibility =
                    View.GONE
                itemView.findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.ivActionMore).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.ivDelete).visibility =
                    View.VISIBLE
                itemView.findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.ivActionMore).visibility =
                    View.GONE
            }
        }

        private fun updateComboChildren() {
            // Builds one line per combo child as quantity, " x " and name, joined by newlines; a
            // null quantity counts as 0 and a null name as empty. The view is hidden when there
            // are no children.
            if (data?.listChildInCombo != null && data?.listChildInCombo!!.isNotEmpty()) {
                itemView.findViewById<TextView>(ViewIds.tvChild).visibility = View.VISIBLE
                var tvChilds = ""
                for (index in 0 until data?.listChildInCombo!!.size) {
                    if (index > 0) {
                        tvChilds += "\n"
                    }
                    tvChilds += NumberFormatter.formatTrimmed(data?.listChildInCombo!![index].quantity ?: 0.0)
                    tvChilds += " x "
                    tvChilds += (data?.listChildInCombo!![index].inventoryItemName ?: "")
                }
                itemView.findViewById<TextView>(ViewIds.tvChild).text = tvChilds
            } else {
                itemView.findViewById<TextView>(ViewIds.tvChild).visibility = View.GONE
            }
        }

        /**
         * A lot number takes precedence: the row then shows a single chip with lot and expiry from
         * formatNameWithDate, or none if that returns null. Otherwise the comma-separated serials
         * string gives one chip per part, e.g. "A1,B2" gives two chips; parts are not trimmed.
         * Errors are logged.
         */
        private fun updateSerials(model: SAInvoiceDetailWrapper) {
            try {
                serials.clear()
                if (model.invoiceDetail?.lotNo != null && model.invoiceDetail?.lotNo!!.isNotEmpty()) {
                    val lotDisplay = SaleBusinessUtils.formatNameWithDate(
                        model.invoiceDetail?.lotNo,
                        model.invoiceDetail?.expiryDate
                    )
                    lotDisplay?.let { serials.add(it) }
                } else {
                    if (!TextUtils.isEmpty(model.invoiceDetail?.serials)) {
                        val list = mutableListOf<String>()
                        model.invoiceDetail?.serials?.let {
                            list.addAll(it.split(","))
                            serials.addAll(list)
                        }
                    }
                }
                chipsAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        /**
         * Only two inline action slots exist; any other index yields null, which the callers' safe
         * calls turn into no-ops.
         */
        private fun getActionView(index: Int): TextView? {
            return when (index) {
                1 -> itemView.findViewById(ViewIds.tvAction1)
                2 -> itemView.findViewById(ViewIds.tvAction2)
                else -> null
            }
        }

        private fun showActionMenu() {
            try {
                data?.let {
                    // The popup is anchored to the more icon and lists the overflow actions; its
                    // width is 1.2 times the menu container's width, rounded, so 200 px gives 240.
                    val popup = SpinnerPopup(
                        itemView.context,
                        itemView.findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.ivActionMore),
                        actions
                    )
                    popup.setWidth(
                        (itemView.findViewById<LinearLayout>(ViewIds.smMenuView).width * 1.2).roundToInt()
                    )
                    popup.registerBinder(
                        InvoiceDetailAction::class.java,
                        SpinnerAdapter<InvoiceDetailAction>().apply {
                            callback =
                                object : SpinnerAdapter.ItemCallback<InvoiceDetailAction> {
                                    override fun getLabel(item: InvoiceDetailAction) = item.title
                                    override fun onItemClick(item: InvoiceDetailAction) {
                                        // Sends the chosen action for the item bound when the
                                        // popup opened, with the current adapterPosition, then
                                        // closes the popup.
                                        listener.onActionSelected(it, adapterPosition, item)
                                        popup.dismiss()
                                    }
                                }
                        })
                    popup.show()
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        /**
         * data is set first because the helpers and click handlers read it. The price shows the
         * formatted unit price, with "/" and the unit name added when the unit conversion option
         * is on. The total is the net detail amount from SAInvoiceBL. Action buttons are updated
         * last, and any exception is logged and leaves the row partly bound.
         */
        fun bind(model: SAInvoiceDetailWrapper) {
            try {
                data = model
                itemView.findViewById<TextView>(ViewIds.tvName).text =
                    StringUtils.orDefault(data?.invoiceDetail?.inventoryItemName, "")
                itemView.findViewById<TextView>(ViewIds.tvCode).text = data?.invoiceDetail?.skuCode
                var tvPrice = StringUtils.orDefault(data?.invoiceDetail?.unitPrice?.let { NumberFormatter.formatAmount(it) }, "")
                val stringBuilder = StringBuilder(tvPrice)
                if(AppSession.dbOptionValue.isUseUnitConvert) stringBuilder.append("/${data?.invoiceDetail?.unitName ?: ""}")
                itemView.findViewById<TextView>(ViewIds.tvPrice).text = stringBuilder
                itemView.findViewById<TextView>(ViewIds.tvTotalReturn).text =
                    data?.invoiceDetail?.let {
                        NumberFormatter.formatAmount(SAInvoiceBL.getInstance().calculateNetDetailAmount(it))
                    }
                itemView.findViewById<TextView>(ViewIds.tvTotalReturn).typeface = Typeface.DEFAULT_BOLD
                // Shows the stored quantity as is, while the quantity dialog edits its absolute
                // value.
                itemView.findViewById<TextView>(ViewIds.tvReturnQuantity).text =
                    data?.invoiceDetail?.quantity?.let { NumberFormatter.formatTrimmed(it) }
                updateComboChildren()
                updateSerials(model)

                data?.invoiceDetail?.let {
                    bindDiscount(it)
                }

                updateActionButtons(model)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
