/*
 * Shows an invoice's amount breakdown as a list of rows and lets the user edit the debt amount.
 * newInstance stores the invoice in the arguments, and initViews reads it back and works out the
 * discount total. It then builds the rows in one of two orders and drops the rows that do not fit
 * the invoice's type or amounts. Clicking the debt row opens a numeric keypad; confirming checks
 * the value, writes it into the shared invoice, recalculates and refreshes the list. Closing hands
 * the possibly changed invoice to closeListener before dismissing.
 */
package app.invoice.amountdetail

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.sale.adapter.AmountAdapter
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.setSafeClickListener
import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming
import vn.com.cyretro.mshopsalephone.enums.VoucherType

class AmountDetailDialog: BaseDialogFragment() {
    /**
     * Row kinds shown in the list; only TotalRow and CouponRow carry amounts, and initViews
     * removes rows by the exact instances it added.
     */
    sealed class AmountRow {
        object HeaderRow : AmountRow()
        class TotalRow(val amount: Double) : AmountRow()
        object PaidRow : AmountRow()
        object DebtRow : AmountRow()
        object DepositRow : AmountRow()
        object NoteRow : AmountRow()
        object ReturnExchangeRow : AmountRow()

        class CouponRow(
            val couponAmount: Double
        ) : AmountRow()
    }

    /**
     * This is an instance field, so newInstance has to create the dialog before it can read the
     * key.
     */
    private val invoiceDataKey = "SA_INVOICE_DATA"
    /**
     * Assigned only inside the arguments block of initViews; without arguments, the first read
     * throws.
     */
    private lateinit var invoiceData: SAInvoiceData
    private val items = ItemList()
    private val adapter = MultiTypeAdapter(items)
    /**
     * Receives the invoice, including any debt edit, when the close button is tapped.
     */
    var closeListener: ((SAInvoiceData) -> Unit)? = null


    override fun getLayoutResId(): Int {
        return R.layout.dialog_amount_detail
    }

    companion object {
        fun newInstance(data: SAInvoiceData): AmountDetailDialog {
            val args = Bundle()
            val dialog = AmountDetailDialog()
            args.putParcelable(dialog.invoiceDataKey, data)
            dialog.arguments = args
            return dialog
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        // When arguments is null nothing is assigned here.
        arguments?.let { arg ->
            invoiceData = arg.getParcelable<Parcelable>(invoiceDataKey) as? SAInvoiceData ?: SAInvoiceData()
        }
        // Sums the per-line discounts, counting a line with no invoiceDetail as zero.
        val discountInvoiceInvoice = invoiceData.listDetailAll.sumOf{it.invoiceDetail?.discountAmount ?: 0.0}
        val saInvoice = invoiceData.saInvoice

        var totalAmount = 0.0
        // The header discount plus the item discount total wins when positive; for example, 10
        // plus 5 gives 15.
        if((saInvoice.discountAmount +  saInvoice.totalItemDiscountAmount) > 0) {
            totalAmount = saInvoice.discountAmount + saInvoice.totalItemDiscountAmount
        }
        else{
            // Otherwise falls back to the per-line sum; for example, a header discount of 0 and
            // line discounts of 3 and 4 give 7.
            totalAmount = if((saInvoice.discountAmount + discountInvoiceInvoice) == 0.0) 0.0 else discountInvoiceInvoice + saInvoice.discountAmount }
        val total = AmountRow.TotalRow(totalAmount)

        val coupon = AmountRow.CouponRow(invoiceData.coupon?.invoiceDiscountAmount ?: 0.0)
        val takeDebt = AmountRow.DebtRow
        val deposit = AmountRow.DepositRow
        val paid = AmountRow.PaidRow
        val changeGiveExchange = AmountRow.ReturnExchangeRow
        val note = AmountRow.NoteRow
        // A coupon applied before promotion is listed above the total row, otherwise below it.
        if(invoiceData.coupon?.applyNumber != null && invoiceData.coupon?.applyNumber == PromotionTiming.BEFORE_PROMOTION.value){
            items.addAll(arrayListOf(AmountRow.HeaderRow, coupon,total, changeGiveExchange, paid,
                deposit, takeDebt, note))
        }
        else {
            items.addAll(arrayListOf(AmountRow.HeaderRow, total, coupon, changeGiveExchange, paid,
                deposit, takeDebt, note))
        }

        // All rows are added first and then pruned, so the order set above survives the removals.
        if(total.amount == 0.0){
            items.remove(total)
        }

        if(saInvoice.returnExchangeAmount <= 0.0){
            items.remove(changeGiveExchange)
        }

        // Sale invoices never show the paid and debt rows.
        if(saInvoice.refType != null && saInvoice.refType == VoucherType.SAINVOICE.value){
            items.remove(takeDebt)
            items.remove(paid)
        }
        else{
            // && binds tighter than ||, so the rows are also hidden for return invoices, or when
            // both the remaining and debit amounts are zero.
            if(saInvoice.refType != null && saInvoice.refType == VoucherType.RETURN_INVOICE.value || ( saInvoice.remainAmount == 0.0 && saInvoice.debitAmount == 0.0)){
                items.remove(takeDebt)
                items.remove(paid)
            }
        }

        if(saInvoice.refType != null && saInvoice.refType == VoucherType.SAINVOICE.value){
            items.remove(deposit)
        }
        else{
            // The deposit row is also hidden for return invoices or when the deposit is not
            // positive.
            if(saInvoice.refType != null && saInvoice.refType == VoucherType.RETURN_INVOICE.value || saInvoice.depositAmount <= 0.0){
                items.remove(deposit)
            }
        }

        if(coupon.couponAmount == 0.0){
            items.remove(coupon)
        }



        // validates the entered debit amount and applies it to the invoice
        fun handle(dialog: NumericKeyboardDialog, number: Double){
            // The debt may not exceed total minus deposit; for example, a total of 500 with a
            // deposit of 200 rejects 350, shows a toast and leaves the keypad open.
            if(number > saInvoice.totalAmount - saInvoice.depositAmount){
                dialog.context?.let { CustomToast.show(it, ResourceUtils.getString2(R.string.take_debt_msg_enter_amount)) }
                return
            }
            // Mutates the same saInvoice that AmountAdapter was given, which is why
            // notifyDataSetChanged below shows the new value; isDebit is true only for a positive
            // amount.
            saInvoice.debitAmount = number
            saInvoice.isDebit = number > 0
            dialog.dismiss()
            SAInvoiceBL.getInstance().recalculateExtraWeight(invoiceData)
            adapter.notifyDataSetChanged()
        }

        // local handler: opens NumericKeyboardDialog when the debt row is clicked
        fun onItemClick(row: AmountRow, pos: Int) {
            when (row) {
                AmountRow.DebtRow -> {
                    try {
                        // Debt needs a customer, so the keypad is not opened without a customer
                        // ID.
                        if (saInvoice.customerID.isNullOrEmpty()) {
                            CustomToast.show(
                                MyApplication.instance,
                                AppResourceManager.getInstance().getString(R.string.take_bill_msg_validate_debit_amount)
                            )
                            return
                        }
                        val numericDialog = NumericKeyboardDialog()
                        // Pre-fills the keypad with the current debt so the user edits it rather
                        // than starting from zero.
                        numericDialog.setInitialValue(saInvoice.debitAmount)
                        numericDialog.setInputMode(AmountType.UNIT_PRICE)
                        numericDialog.setTitle(
                            AppResourceManager.getInstance().getString(R.string.common_label_enter_money)
                        )
                        // The first callback only dismisses; the second routes the value through
                        // handle for validation.
                        numericDialog.setCallbacks(
                            { dlg, _ -> dlg.dismiss() },
                            { dlg, value -> handle(dlg,value) }
                        )
                        numericDialog.show(childFragmentManager, null)
                    }
                    catch (e: Exception){
                        ExceptionLogger.logException(e)
                    }

                }

                // Every other row ignores clicks; the exhaustive when covers every AmountRow kind.
                AmountRow.DepositRow -> {}
                AmountRow.HeaderRow -> {}
                is AmountRow.TotalRow -> {}
                AmountRow.NoteRow -> {}
                AmountRow.PaidRow -> {}
                AmountRow.ReturnExchangeRow -> {}
                is AmountRow.CouponRow -> {}
            }
        }

        // One AmountAdapter, registered for the base class, renders every row kind and forwards
        // clicks to onItemClick.
        adapter.register(
            AmountRow::class.java,
            AmountAdapter(saInvoice, ::onItemClick))

        val rcv = requireView().findViewById<RecyclerView>(ViewIds.rcvAmount)
        rcv.adapter = adapter
        rcv.layoutManager = LinearLayoutManager(context)

        val tvClose = requireView().findViewById<TextView>(ViewIds.tvClose)
        // The listener gets the invoice before the dialog is dismissed.
        tvClose.setSafeClickListener {
            closeListener?.invoke(invoiceData)
            dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
