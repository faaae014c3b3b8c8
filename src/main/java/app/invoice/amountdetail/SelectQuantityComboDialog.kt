/*
 * Shows a dialog for choosing how many of a combo item to take, and lists the combo's selected
 * child items below the quantity controls. The combo item and child list arrive through
 * setArguments before initViews reads them. The quantity is then changed in place on that same
 * combo object by the plus and minus buttons or a numeric keyboard dialog, and each change
 * rewrites the quantity label. Accept passes the object and list to selectionListener, and a tap
 * on the outer container calls dismissListener; neither tap closes this dialog by itself.
 */
package app.invoice.amountdetail

import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.sale.adapter.InventoryItemAdapter
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.MSRoundButton
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.enums.MessageType

class SelectQuantityComboDialog : BaseDialogFragment() {

    /**
     * Starts as an empty item until setArguments supplies one, and is then edited in place rather
     * than copied.
     */
    private var comboItem = InventoryItem()

    private var selectedChildItems: ArrayList<InventoryItem> = arrayListOf()

    /**
     * Gets the edited combo and the child list when Accept is tapped; while null, Accept does
     * nothing.
     */
    var selectionListener: ((InventoryItem, ArrayList<InventoryItem>) -> Unit)? = null

    var dismissListener: (() -> Unit)? = null

    private val itemAdapter = MultiTypeAdapter()

    override fun getLayoutResId(): Int = R.layout.dialog_select_quantity_combo

    /**
     * Resets the quantity to 1.0 before anything is shown, so any quantity in the argument item is
     * replaced.
     */
    override fun initViews() {
        // Khởi tạo giá trị mặc định
        comboItem.quantity = 1.0

        // Decrement button
        requireView().findViewById<MSRoundButton>(ViewIds.msrbDecrement)!!.setOnClickListener {
            decrementQuantity()
        }

        // Increment button
        requireView().findViewById<MSRoundButton>(ViewIds.msrbIncrement)!!.setOnClickListener {
            incrementQuantity()
        }

        // Quantity text click
        requireView().findViewById<TextView>(ViewIds.tvQuantity)!!.setOnClickListener {
            showQuantityDialog()
        }

        requireView().findViewById<TextView>(ViewIds.tvAccept)!!.setOnClickListener {
            selectionListener?.invoke(comboItem, selectedChildItems)
        }
        requireView().findViewById<RelativeLayout>(ViewIds.container)!!.setOnClickListener {
            dismissListener?.invoke()
        }

        // The name is written once here and is not refreshed later.
        requireView().findViewById<TextView>(ViewIds.tvName)!!.text = comboItem.inventoryItemName
        requireView().findViewById<TextView>(ViewIds.tvQuantity)!!.text =
            NumberFormatter.formatTrimmed(comboItem.quantity ?: 0.0)
        requireView().findViewById<TextView>(ViewIds.tvAccept)!!.text =
            AppResourceManager.getInstance().getString(R.string.common_label_accept)

        itemAdapter.register(
            InventoryItem::class.java,
            InventoryItemAdapter()
        )
        // Hands the adapter whatever list reference is current now, so a later setArguments call
        // that swaps the list does not reach the adapter.
        itemAdapter.setItems(selectedChildItems)
        requireView().findViewById<RecyclerView>(ViewIds.rcvItem)!!.apply {
            layoutManager = LinearLayoutManager(this@SelectQuantityComboDialog.context)
            setHasFixedSize(true)
            adapter = itemAdapter
        }
    }


    private fun incrementQuantity() {
        // A null quantity counts as 0, so the first increment from null gives 1.
        comboItem.quantity = (comboItem.quantity ?: 0.0) + 1
        requireView().findViewById<TextView>(ViewIds.tvQuantity)!!.text =
            NumberFormatter.formatTrimmed(comboItem.quantity ?: 0.0)
    }

    private fun decrementQuantity() {
        // Only quantities above 1 go down by a full step, for example 3 becomes 2; at 1 or below
        // the value stays as it is and a warning toast is shown.
        if ((comboItem.quantity ?: 0.0) > 1) {
            comboItem.quantity = (comboItem.quantity ?: 0.0) - 1
            requireView().findViewById<TextView>(ViewIds.tvQuantity)!!.text =
                NumberFormatter.formatTrimmed(comboItem.quantity ?: 0.0)
        } else {
            showToast(
                AppResourceManager.getInstance()
                    .getString(R.string.select_attribute_label_validate_quantity),
                toastType = MessageType.WARNING
            )
        }
    }

    /**
     * Hiển thị dialog nhập số lượng
     */
    private fun showQuantityDialog() {
        try {
            val dialog = NumericKeyboardDialog().apply {
                // Opens the keyboard at the current quantity, or at 0 when it is null.
                setInitialValue(comboItem.quantity ?: 0.0)
                setTitle(AppResourceManager.getInstance().getString(R.string.common_label_enter_quantity))
                setInputMode(AmountType.QUANTITY)
                setCallbacks(
                    onCancel = { dialog, _ ->
                        dialog.dismiss()
                    },
                    onAccept = { dialog, value ->
                        try {
                            // Only a positive value is accepted, which closes the keyboard and
                            // updates the label. Zero or a negative value leaves the keyboard open
                            // and shows a warning.
                            if (value > 0) {
                                dialog.dismiss()
                                comboItem.quantity = value
                                // The label qualifier is needed because inside apply the receiver
                                // is the keyboard dialog, not this fragment.
                                this@SelectQuantityComboDialog.requireView()
                                    .findViewById<TextView>(ViewIds.tvQuantity)!!.text =
                                    NumberFormatter.formatTrimmed(comboItem.quantity ?: 0.0)
                            } else {
                                // If the fragment has no context, no toast is shown.
                                this@SelectQuantityComboDialog.context?.let {
                                    CustomToast.show(
                                        it,
                                        AppResourceManager.getInstance()
                                            .getString(R.string.select_attribute_label_validate_quantity),
                                        MessageType.WARNING
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                )
            }
            // Uses childFragmentManager, so this fragment hosts the keyboard dialog.
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            dialog?.apply {
                setCanceledOnTouchOutside(false)
                // Sizes the window to getDialogWidth() wide and full height. The calls on either
                // side leave outside-touch cancelling switched on.
                window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.MATCH_PARENT)
                setCanceledOnTouchOutside(true)
            }
            isCancelable = true
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // hàm setArgument , dùng để nhận dữ liệu từ bundle
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // If a key is missing or the arguments are null, the current default is kept.
        args?.getParcelable<InventoryItem>("KEY_ITEM_COMBO")?.let {
            comboItem = it
        }
        // Replaces the list reference itself, which affects what initViews later gives the
        // adapter.
        args?.getParcelableArrayList<InventoryItem>("KEY_LIST_CHILD_SELECTED")?.let {
            selectedChildItems = it
        }
    }
}
