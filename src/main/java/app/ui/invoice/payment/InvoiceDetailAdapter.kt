/*
 * Binds each invoice line wrapper to a row that shows name, SKU, unit price, quantity, net total,
 * discount labels, combo children and lot/serial chips, and turns taps on the row into
 * InvoiceDetailListener callbacks. The adapter only inflates rows and hands binding to
 * InvoiceDetailViewHolder. The holder wires every click handler once in init and stores the last
 * bound wrapper in a field those handlers read, so a tap acts on whatever item is bound at that
 * moment. Quantity edits are checked locally and then handed to changeQuantity rather than applied
 * here. Each bind also rebuilds which actions fill the two visible slots and which go to the
 * overflow popup.
 */
package app.ui.invoice.payment

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import kotlin.math.roundToInt
import app.core.ViewIds
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.resources.AppResourceManager
import app.ui.selection.ChipAdapter
import app.ui.selection.ChipDataSource
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.StringUtils
import app.util.UiHelper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.MSRoundButton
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
 * Adapter hiển thị chi tiết từng dòng hàng trong phiếu bán hàng
 */
class InvoiceDetailAdapter(
    val context: Context,
    val fragmentManager: FragmentManager,
    val listener: InvoiceDetailListener,
    var saleFlow: ESaleFlow,
) : BaseRecyclerAdapter<SAInvoiceDetailWrapper, InvoiceDetailAdapter.InvoiceDetailViewHolder>() {


    /**
     * Binding is done entirely by the holder, which keeps the item in its own field for later
     * click handling.
     */
    override fun bindViewHolder(holder: InvoiceDetailViewHolder, item: SAInvoiceDetailWrapper) {
        holder.bind(item)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; passing parent still
     * lets the layout's root parameters apply.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): InvoiceDetailViewHolder {
        val itemView = inflater.inflate(R.layout.item_invoice_detail, parent, false)
        return InvoiceDetailViewHolder(itemView)
    }


    /**
     * Inner so it can reach the adapter's context, fragmentManager, listener and saleFlow. Because
     * saleFlow is a var, a change to it affects action rules and promotion text only from the next
     * bind onward.
     */
    inner class InvoiceDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Null until the first bind, and every handler checks it, so taps before binding do
         * nothing. bind overwrites it each time the holder is recycled.
         */
        private var saInvoiceDetailWrapper: SAInvoiceDetailWrapper? = null
        /**
         * Overflow actions for the "more" popup. updateActionButtons rebuilds this list on every
         * bind, and buildActionPopup shows whatever the last bind left in it.
         */
        private var actions: MutableList<InvoiceDetailAction> = mutableListOf()
        /**
         * Backing list owned by lotSerialAdapter. It is changed in place and then notified, never
         * replaced, so the adapter keeps pointing at it.
         */
        private val lotSerialList = mutableListOf<String>()
        private val lotSerialAdapter = MultiTypeAdapter(lotSerialList)

        init {
            // The action comes from the view's tag, which updateActionButtons sets. If the tag is
            // missing or of another type, the cast throws and the error is only logged.
            itemView.findViewById<TextView>(ViewIds.tvAction1).setOnClickListener { view ->
                try {
                    if (saInvoiceDetailWrapper != null) {
                        listener.onActionSelected(saInvoiceDetailWrapper!!, adapterPosition, view.tag as InvoiceDetailAction)
                    }
                    // Runs after the callback, so the button is passed to disableForDelay even
                    // when no item is bound.
                    ViewUtils.instance.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            // Same handling as the first slot; the tag decides which action is reported.
            itemView.findViewById<TextView>(ViewIds.tvAction2).setOnClickListener { view ->
                try {
                    if (saInvoiceDetailWrapper != null) {
                        listener.onActionSelected(saInvoiceDetailWrapper!!, adapterPosition, view.tag as InvoiceDetailAction)
                    }
                    ViewUtils.instance.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            itemView.findViewById<AppCompatImageView>(ViewIds.ivActionMore).setOnClickListener { view ->
                try {
                    // The listener is notified before the popup is built, so it sees the menu
                    // opening first.
                    listener.toggleActionMenu(adapterPosition, true)
                    buildActionPopup()
                    ViewUtils.instance.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            // Xử lý sự kiện xóa item
            val ivDelete = itemView.findViewById<AppCompatImageView>(ViewIds.ivDelete)
            // DELETE is sent directly here and does not depend on the tag. This icon is the delete
            // entry point only while it is visible, which is when there are no overflow actions.
            UiHelper.setSafeClickListener(ivDelete, {
                if (saInvoiceDetailWrapper != null) {
                    listener.onActionSelected(saInvoiceDetailWrapper!!, adapterPosition, InvoiceDetailAction.DELETE)
                }
            })

            // Xử lý tăng số lượng
            val msrbAdd = itemView.findViewById<MSRoundButton>(ViewIds.msrbAdd)
            UiHelper.setSafeClickListener(msrbAdd, {
                // The cap is checked before incrementing. For example, 9,999,999 may go up to
                // 10,000,000, but at 10,000,000 the warning shows and no change is sent.
                val quantity = saInvoiceDetailWrapper?.invoiceDetail?.quantity ?: 0.0
                if (quantity >= 1E7) {
                    CustomToast.show(context, AppResourceManager.getInstance().getFormattedString(R.string.common_key_msg_keyboard_quantity_max_value, NumberFormatter.formatTrimmed(1E7)), MessageType.WARNING)
                    return@setSafeClickListener
                }

                if (saInvoiceDetailWrapper != null) {
                  // Only the proposed value is passed on. The listener is responsible for storing
                  // it and refreshing the row.
                  val newQuantity=( saInvoiceDetailWrapper?.invoiceDetail?.quantity ?: 0.0)+1
                    listener.changeQuantity(saInvoiceDetailWrapper!!, newQuantity,adapterPosition)
                }
            }, false)

            // Xử lý giảm số lượng
            val msrbSub = itemView.findViewById<MSRoundButton>(ViewIds.msrbSub)
            UiHelper.setSafeClickListener(msrbSub, {

               // A missing quantity reads as 0, so it also hits the warning branch.
               val currentQuantity= saInvoiceDetailWrapper?.invoiceDetail?.quantity?: 0.0
                // Decrement is refused at 1 or below. For example, 3 sends 2, while 1 shows the
                // warning and sends nothing.
                if (currentQuantity<=1) {
                    CustomToast.show(context, AppResourceManager.getInstance().getString(R.string.select_attribute_label_validate_quantity), MessageType.WARNING)
                    return@setSafeClickListener
                }

                if (saInvoiceDetailWrapper != null) {
                    // The item was already checked to be above 1 here, so the fallback is not
                    // reached when a quantity exists.
                    val newQuantity=( saInvoiceDetailWrapper?.invoiceDetail?.quantity ?: 2.0)-1
                    listener.changeQuantity(saInvoiceDetailWrapper!!, newQuantity,adapterPosition)
                }
            }, false)

            // Xử lý chỉnh sửa số lượng
            val tvQuantity = itemView.findViewById<TextView>(ViewIds.tvQuantity)
            UiHelper.setSafeClickListener(tvQuantity, {
                // A fresh dialog is created on every tap. It is seeded with the current quantity,
                // or 0 when none exists.
                val bt = NumericKeyboardDialog()
                bt.setInputMode(AmountType.QUANTITY)
                bt.setTitle(AppResourceManager.getInstance().getString(R.string.common_key_title_input_quantity))
                val initialQuantity = saInvoiceDetailWrapper?.invoiceDetail?.quantity ?: 0.0
                bt.setInitialValue(initialQuantity)
                // On accept, zero or negative input shows a warning and leaves the dialog open so
                // the user can correct it. Only a positive value dismisses the dialog and reaches
                // changeQuantity.
                bt.setCallbacks(
                    onCancel = { dialog, _ -> dialog.dismiss() },
                    onAccept = { dialog, quantity ->
                        if (quantity <= 0) {
                            CustomToast.show(context, AppResourceManager.getInstance().getString(R.string.select_attribute_label_validate_quantity), MessageType.WARNING)
                        } else {
                            dialog.dismiss()
                            if (saInvoiceDetailWrapper != null) {
                                listener.changeQuantity(saInvoiceDetailWrapper!!, quantity,adapterPosition)
                            }
                        }
                    }
                )
                // Shown with a null tag through the adapter's FragmentManager.
                bt.show(fragmentManager, null)
            })

            // Khởi tạo adapter cho lot/serial
            val chipAdapter = ChipAdapter<String>(
                dataSource = object : ChipDataSource<String> {
                    // Chips show the raw string unchanged, and every chip gets a remove control.
                    override fun getLabel(item: String) = item
                    override fun isRemovable(item: String) = true
                }
            )
            // Removing a chip does not change lotSerialList here. The chip text is sent to
            // changeSerial, and the list is rebuilt on the next bind.
            chipAdapter.onDeleteClick = { item ->
                if (saInvoiceDetailWrapper != null) {
                    listener.changeSerial(saInvoiceDetailWrapper!!, adapterPosition, item)
                }
            }
            // The String registration links the plain strings in lotSerialList to the chip binder.
            lotSerialAdapter.register(String::class.java, chipAdapter)

            // Cấu hình ChipsLayoutManager cho danh sách lot/serial
            val chipsLayoutBuilder = ChipsLayoutManager.newBuilder(itemView.findViewById<RecyclerView>(ViewIds.chipView).context)
            // Chips start at the left, rows run horizontally, and the list does not scroll on its
            // own, since it sits inside a row of the outer list.
            chipsLayoutBuilder.setChildGravity(Gravity.LEFT)
            chipsLayoutBuilder.setScrollingEnabled(false)
            chipsLayoutBuilder.setOrientation(ChipsLayoutManager.HORIZONTAL)

            // The row strategy is set on the builder before build(), so it is part of the layout
            // manager that gets created.
            itemView.findViewById<RecyclerView>(ViewIds.chipView).layoutManager = chipsLayoutBuilder.setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW).build()


            // Attached once per holder. Later binds only refresh the shared list.
            itemView.findViewById<RecyclerView>(ViewIds.chipView).adapter =lotSerialAdapter
        }

        /**
         * Cập nhật trạng thái của các button action
         * Hiển thị/ẩn và bật/tắt các chức năng tùy theo trạng thái hiện tại của item
         */
        private fun updateActionButtons(saInvoiceDetailWrapper: SAInvoiceDetailWrapper) {
          
            // Xóa danh sách action cũ
            actions.clear()

            // Lặp qua các action chính
            var index = 1
            // The registry order decides slot order. Each action that applies takes the next slot
            // number, starting at 1. Actions that do not apply take no slot.
            for (action in ItemActionRegistry.instance.primaryActions) {
                // Stays false unless one of the branches below accepts the action. Any registry
                // action without a branch here is therefore hidden.
                var canApply = false    // Cờ đánh dấu action có thể thực hiện được hay không

                // Xử lý riêng cho từng loại action
                val textView = getActionTextView(index)

                // Đổi giá bán: Chỉ cho phép khi số lượng > 0 hoặc là quick return
                if (action == InvoiceDetailAction.CHANGE_PRICE) {
                    // bind assigns the field before calling this method, so the field and the
                    // parameter refer to the same wrapper.
                    val quantity = this.saInvoiceDetailWrapper?.invoiceDetail?.quantity ?: 0.0
                    // Change price needs a positive quantity, except in QUICK_RETURN where it is
                    // always offered.
                    if (quantity > 0 || saleFlow==ESaleFlow.QUICK_RETURN) {
                        canApply = true
                        // The button colour tells the action kinds apart: light blue for price and
                        // unit, orange for promotion, blue for lot and serial.
                        textView?.setBackgroundResource(R.drawable.selector_common_blue_light)
                    }
                }

                // Đổi CTKM: Chỉ cho phép khi cho phép áp dụng lên luồng bán hàng(tùy từng khuyến mại)
                if (action == InvoiceDetailAction.CHANGE_PROMOTION) {
                    // Whether a promotion can be changed depends on the sale flow and the line's
                    // item type. A missing refDetailType is treated as a plain ITEM.
                    if (PromotionManager.canApplyToFlow(
                            saleFlow,
                            ItemType.fromValue(
                                saInvoiceDetailWrapper.invoiceDetail?.refDetailType
                                    ?: ItemType.ITEM.value
                            )
                        )
                    ) {
                        canApply = true
                        textView?.setBackgroundResource(R.drawable.selector_common_orange)
                    }
                }

                // Đổi đơn vị: Chỉ cho phép khi không phải là hàng trả lại hoặc là quick return 
                if (action == InvoiceDetailAction.CHANGE_UNIT) {
                    // Unit change is offered for any line that is not a returned item. In
                    // QUICK_RETURN it is also offered for returned items.
                    if (this.saInvoiceDetailWrapper?.invoiceDetail?.refDetailType != ItemType.RETURN_ITEM.value||saleFlow==ESaleFlow.QUICK_RETURN) {
                        canApply = true
                        textView?.setBackgroundResource(R.drawable.selector_common_blue_light)
                    }
                }

                // Chọn lô: Chỉ cho phép khi hàng có lô
                if (action == InvoiceDetailAction.SELECT_LOT && saInvoiceDetailWrapper.canSelectLot) {

                    // Lot selection needs canSelectLot, and then the same return-item rule as unit
                    // change applies.
                    if (this.saInvoiceDetailWrapper?.invoiceDetail?.refDetailType != ItemType.RETURN_ITEM.value||saleFlow==ESaleFlow.QUICK_RETURN) {
                        canApply = true
                        textView?.setBackgroundResource(R.drawable.selector_common_blue)
                    }
                }

                // Chọn serial: Chỉ cho phép khi hàng có serial
                if (action == InvoiceDetailAction.SELECT_SERIAL && saInvoiceDetailWrapper.canSelectSerial) {

                    // Unlike lot, serial selection has no QUICK_RETURN exception, so returned
                    // items never get it.
                    if (this.saInvoiceDetailWrapper?.invoiceDetail?.refDetailType != ItemType.RETURN_ITEM.value) {
                        canApply = true
                        textView?.setBackgroundResource(R.drawable.selector_common_blue)
                    }
                }

                // Xóa: Luôn cho phép
                if (action == InvoiceDetailAction.DELETE) {
                    // DELETE is always accepted, so it always takes a slot number when it is in
                    // the registry.
                    canApply = true
                }

            
                // Xử lý hiển thị action
                if (canApply) {
                    // DELETE still gets its tag and text and takes a slot number, but its text
                    // view is hidden. The action after it moves to the next slot, and delete stays
                    // reachable through the icon or the overflow menu.
                    val isDeleteAction = action == InvoiceDetailAction.DELETE
                    
                    // Hiển thị action và thiết lập thông tin
                    textView?.isVisible = !isDeleteAction  // Ẩn textView với DELETE
                    // The tag is what the slot click handlers read back as the selected action.
                    textView?.tag = action
                    textView?.text = action.title

                    // Thêm các action khác vào menu more nếu vượt quá 3 primary actions
                    if (index > 2 && ItemActionRegistry.instance.primaryActions.size > 3) {
                        // Overflow only collects actions numbered 3 or higher, and only when the
                        // registry holds more than three primary actions. For example, with five
                        // actions that all apply, the first two fill the visible slots and the
                        // other three go to the popup.
                        actions.add(action)
                    }
                    // Only applied actions advance the counter. Slots 3 and above have no text
                    // view, so the safe calls above do nothing for them.
                    index++
                } else {
                    // The view hidden here is the slot at the current counter, not a slot owned by
                    // this action.
                    textView?.isVisible = false
                }
            }
            // Ẩn các slot action không được dùng trong lần bind này
            for (unusedIndex in index..2) {
                // If only one action applied, the counter is 2 and slot 2 is hidden. If two or
                // more applied, the range is empty.
                getActionTextView(unusedIndex)?.isVisible = false
            }
            // Hiển thị nút xóa hoặc nút more action tùy theo có actions phụ hay không
            if (actions.size > 0) {
                // The delete icon and the more icon share one place: overflow actions swap delete
                // out for the more button.
                itemView.findViewById<AppCompatImageView>(ViewIds.ivDelete).visibility = View.GONE
                itemView.findViewById<AppCompatImageView>(ViewIds.ivActionMore).visibility = View.VISIBLE
            } else {
                itemView.findViewById<AppCompatImageView>(ViewIds.ivDelete).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.ivActionMore).visibility = View.GONE
            }
        }

        /**
         * Hiển thị các combo con nếu có
         */
        private fun updateComboChildren() {
            // With no children, or an empty list, the child text is hidden so no text from a
            // recycled row remains.
            val childInCombo = saInvoiceDetailWrapper?.listChildInCombo
            if (childInCombo == null || childInCombo.isEmpty()) {
                itemView.findViewById<TextView>(ViewIds.tvChild).visibility = View.GONE
                return
            }

            // Hiển thị dòng chứa danh sách các item con
            itemView.findViewById<TextView>(ViewIds.tvChild).visibility = View.VISIBLE

            // Tạo chuỗi hiển thị các item con (1 item per line)
            val childCount = childInCombo.size
            // Each child is shown as "quantity x name", one per line; the line break is added
            // before every entry except the first. A missing quantity shows as 0, and a missing
            // name shows as empty.
            var stringChild = ""
            for (i in 0 until childCount) {
                if (i > 0) stringChild += "\n"
                stringChild += "${NumberFormatter.formatTrimmed(childInCombo[i].quantity?:0.0)} x ${childInCombo[i].inventoryItemName ?: ""}"
            }
            // The whole text is built first and then set in one call.
            itemView.findViewById<TextView>(ViewIds.tvChild).text = stringChild
        }

        /**
         * Lấy TextView tương ứng với vị trí trong list action
         */
        private fun getActionTextView(index: Int): TextView? {
            // Only slots 1 and 2 exist in the layout. Other numbers return null, which the callers
            // handle with safe calls.
            return when (index) {
                1 -> itemView.findViewById(ViewIds.tvAction1)
                2 -> itemView.findViewById(ViewIds.tvAction2)
                else -> null
            }
        }

        /**
         * Cập nhật thông tin lot/serial
         */
        private fun updateLotOrSerials(saInvoiceDetailWrapper: SAInvoiceDetailWrapper) {
            // The list is cleared first, so a line with neither lot nor serials ends up showing no
            // chips.
            try {
                // Xóa dữ liệu cũ
                lotSerialList.clear()

                // Hiển thị thông tin lot nếu có
                if (!saInvoiceDetailWrapper.invoiceDetail?.lotNo.isNullOrEmpty()) {
                    // Lot takes priority: when lotNo is present, serials are ignored. The lot chip
                    // is added only if formatNameWithDate returns a non-null text, built from the
                    // lot number and expiry date.
                    SaleBusinessUtils.formatNameWithDate(
                        saInvoiceDetailWrapper.invoiceDetail?.lotNo,
                        saInvoiceDetailWrapper.invoiceDetail?.expiryDate
                    )?.let { lotSerialList.add(it) }

                } else {
                    // Phân tách chuỗi serial thành list
                    if (!TextUtils.isEmpty(saInvoiceDetailWrapper.invoiceDetail?.serials)) {
                        // Serials are split on commas with no trimming. For example, "A1,B2"
                        // produces two chips, "A1" and "B2".
                        saInvoiceDetailWrapper.invoiceDetail?.serials?.let { serials ->
                            lotSerialList.addAll(serials.split(","))
                        }

                    }
                    
                }
                
                // Cập nhật UI
                lotSerialAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                // Errors are only logged. If one occurs after the clear, the adapter is not
                // notified in this pass.
                ExceptionLogger.logException(e)
            }
        }

        /**
         * Hiển thị popup menu cho các action phụ (more)
         */
        private fun buildActionPopup() {
            // The popup is built on each tap from the current overflow list, so it reflects the
            // latest bind.
            try {
                if (saInvoiceDetailWrapper != null) {
                    // The wrapper is captured once, so a popup item reports the item that was
                    // bound when the popup opened.
                    val wrapper = saInvoiceDetailWrapper!!

                    // Tạo popup menu với các action phụ
                    val spinnerPopup = SpinnerPopup(
                        context,
                        itemView.findViewById<AppCompatImageView>(ViewIds.ivActionMore),
                        actions
                    )
                    // Thiết lập kích thước popup
                    spinnerPopup.setWidth((itemView.findViewById<LinearLayout>(ViewIds.smMenuView).width * 1.2).roundToInt())

                    // Labels come from the enum's title. Clicking an item reports it to the
                    // listener, then closes the popup.
                    val spinnerAdapter = SpinnerAdapter<InvoiceDetailAction>().apply {
                        callback = object : SpinnerAdapter.ItemCallback<InvoiceDetailAction> {
                            override fun getLabel(item: InvoiceDetailAction) = item.title
                            override fun onItemClick(item: InvoiceDetailAction) {
                                // adapterPosition is read at click time, not when the popup was
                                // built.
                                listener.onActionSelected(wrapper, adapterPosition, item)
                                spinnerPopup.dismiss()
                            }
                        }
                    }
                    // The binder is registered for InvoiceDetailAction so that the entries in
                    // actions are drawn by this adapter.
                    spinnerPopup.registerBinder(InvoiceDetailAction::class.java, spinnerAdapter)
                    spinnerPopup.show()
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }


        /**
         * Bind dữ liệu vào view holder
         */
        fun bind(saInvoiceDetailWrapper: SAInvoiceDetailWrapper) {
            // Any exception stops the remaining steps of this bind and is only logged, so later
            // sections of the row may keep values from a previous item.
            try {
                // Stored first because the click handlers, updateComboChildren and
                // updateActionButtons all read this field.
                this.saInvoiceDetailWrapper = saInvoiceDetailWrapper

                // Hiển thị tên sản phẩm
                itemView.findViewById<TextView>(ViewIds.tvName).text = saInvoiceDetailWrapper.invoiceDetail?.inventoryItemName ?: ""

                // Hiển thị mã sản phẩm
                itemView.findViewById<TextView>(ViewIds.tvCode).text = saInvoiceDetailWrapper.invoiceDetail?.skuCode

                // Hiển thị giá bán, kèm đơn vị tính nếu sử dụng nhiều đơn vị tính

                itemView.findViewById<TextView>(ViewIds.tvPrice).text = saInvoiceDetailWrapper.invoiceDetail?.unitPrice?.let {
                    // This unit price text is replaced further down by priceText.
                    NumberFormatter.formatFixedDigits(it)
                }

                // Hiển thị số lượng
                itemView.findViewById<TextView>(ViewIds.tvQuantity).text =
                    saInvoiceDetailWrapper.invoiceDetail?.quantity?.let {
                        // A null quantity sets null text, which clears the view.
                        NumberFormatter.formatTrimmed(
                            it
                        )
                    }

                // The final price text is the formatted unit price, or an empty string when there
                // is none. When the unit conversion option is on, "/unitName" is appended; for
                // example, a formatted price with unit "Box" shows as "<price>/Box".
                val priceText = (StringUtils.orDefault(saInvoiceDetailWrapper.invoiceDetail?.unitPrice?.let {
                    NumberFormatter.formatAmount(
                        it
                    )
                }, "")
                ).let{

                    val builder= StringBuilder(it)
                    // This reads a global session option on every bind, so switching it changes
                    // rows the next time they are bound.
                    if (AppSession.dbOptionValue.isUseUnitConvert) {
                        builder.append("/")
                            .append(saInvoiceDetailWrapper?.invoiceDetail?.unitName ?: "")
                        builder.toString()
                    }else{
                        builder.toString()
                    }

                }
                // The final price text, which overwrites the value set earlier.
                itemView.findViewById<TextView>(ViewIds.tvPrice).text = priceText

                // Hiển thị tổng thành tiền
                itemView.findViewById<TextView>(ViewIds.tvTotalPrice).apply {
                    // Set on every bind, so recycled rows always show the total in bold.
                    typeface = Typeface.DEFAULT_BOLD
                    // The total comes from the business layer's net detail amount, not from price
                    // times quantity here. A null invoiceDetail leaves the text null.
                    text = saInvoiceDetailWrapper.invoiceDetail?.let {
                        NumberFormatter.formatAmount(
                            SAInvoiceBL.getInstance().calculateNetDetailAmount(it)
                        )
                    }
                }

                // Cập nhật trạng thái các button và thông tin combo
                updateComboChildren()
                // Called after the field is set; only the parameter is used inside.
                updateLotOrSerials(saInvoiceDetailWrapper)
                // Runs only when invoiceDetail exists. Otherwise the discount views are left as
                // they were.
                saInvoiceDetailWrapper.invoiceDetail?.let { updateDiscountLabels(it) }
                // Runs last so the action rules see the freshly stored wrapper.
                updateActionButtons(saInvoiceDetailWrapper)
                
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        /**
         * Cập nhật giá cũ và label khuyến mãi
         */
        fun updateDiscountLabels(saInvoiceDetail: SAInvoiceDetail) {
            // Ẩn tất cả nếu không có giảm giá
            if (saInvoiceDetail.discountAmount != 0.0) {
                // Any non-zero discount, including a negative one, shows the struck-through gross
                // amount and the promotion text.
                itemView.findViewById<StrikethroughTextView>(ViewIds.tvOldPrice).visibility = View.VISIBLE
                // The old price is the gross amount from SAInvoiceBL, shown next to the net total
                // set in bind.
                itemView.findViewById<StrikethroughTextView>(ViewIds.tvOldPrice).text = NumberFormatter.formatAmount(
                    SAInvoiceBL.getInstance().calculateDetailGrossAmount(saInvoiceDetail)
                )

                // Hiển thị promotion description
                itemView.findViewById<TextView>(ViewIds.tvPromotion).apply {
                    visibility = View.VISIBLE
                    // The description depends on both the line and the current saleFlow.
                    text=  PromotionManager.getPromotionDescription(saInvoiceDetail,saleFlow)
                }

            } else {
                // Both labels are hidden together, so a recycled row never keeps a previous line's
                // discount.
                itemView.findViewById<StrikethroughTextView>(ViewIds.tvOldPrice).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.tvPromotion).visibility = View.GONE
            }
        }
    }

    /**
     * Enum định nghĩa các loại action có thể thực hiện trên một item
     */
    enum class InvoiceDetailAction(val value: Int) {
        /**
         * value is the numeric code for each action. The order of the constants does not decide
         * slot order; the registry's list does.
         */
        CHANGE_PRICE(1),        // Đổi giá bán
        CHANGE_PROMOTION(2),    // Đổi CTKM
        CHANGE_UNIT(3),         // Đổi đơn vị tính
        DELETE(4),              // Xóa item
        SELECT_LOT(6),          // Chọn lô
        SELECT_SERIAL(7);       // Chọn serial

        /**
         * Lấy tiêu đề hiển thị của action từ string resources
         */
        val title: String
            get() = when (this) {
                // The title is read from resources on every access. It is used both for slot text
                // and for popup labels.
                CHANGE_PRICE -> ResourceUtils.getString(R.string.take_bill_label_change_price)
                CHANGE_PROMOTION -> ResourceUtils.getString(R.string.take_bill_label_promotion)
                CHANGE_UNIT -> ResourceUtils.getString(R.string.change_unit_label_title)
                DELETE -> ResourceUtils.getString(R.string.common_title_delete)
                SELECT_LOT -> ResourceUtils.getString(R.string.select_lot_label_change_lot)
                SELECT_SERIAL -> ResourceUtils.getString(R.string.select_serial_label_title2)
            }
    }

    /**
     * Interface định nghĩa các callback khi người dùng tương tác với item
     */
    interface InvoiceDetailListener {
        /**
         * Called with true just before the overflow popup is shown.
         */
        fun toggleActionMenu(position:Int,isMoreMenu:Boolean)
        /**
         * Receives the already checked new quantity and the row's position at the time of the tap.
         */
        fun changeQuantity(saInvoiceDetailWrapper: SAInvoiceDetailWrapper,quantity: Double,position: Int)

        /**
         * Shared by the slot buttons, the delete icon and the popup entries.
         */
        fun onActionSelected(saInvoiceDetailWrapper: SAInvoiceDetailWrapper, position: Int, invoiceDetailAction: InvoiceDetailAction)
        /**
         * The third argument receives the label of the chip being removed, as sent by the chip
         * delete handler.
         */
        fun changeSerial(saInvoiceDetailWrapper: SAInvoiceDetailWrapper, position: Int, invoiceDetailAction: String)
    }
}
