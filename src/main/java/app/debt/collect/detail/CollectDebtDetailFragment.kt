/*
 * Shows one customer's outstanding invoice debts and lets the user pick which to collect, how much
 * is paid and by which method, then submits the collection. newInstance stores the CustomerDebt in
 * the arguments, and initListeners hands it to the presenter and starts loading. The presenter
 * holds the invoice list and selection flags; this view calls back into it from every control. The
 * presenter's results come back through showError, navigateBack, showPrinterNotSetupDialog and
 * finishView, each of which catches and logs its own exceptions. Row data lives in debtItems,
 * which backs the adapter, so only a refill plus notifyDataSetChanged updates the screen.
 */
package app.debt.collect.detail

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.navigation.NavigationFragment
import app.cashdrawer.sync.OpenShiftFragment
import app.debt.adapter.CustomerDebtAdapter
import app.debt.detail.DebtDetailAdapter
import app.inventory.adapter.EmptyDataAdapter
import app.inventory.adapter.LoadingAdapter
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import java.util.Date
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.popup.PopupItemCallback
import vn.com.cyretro.mshopsalephone.customview.popup.PopupMenuItem
import vn.com.cyretro.mshopsalephone.customview.popup.SpinnerPopup
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebt
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterSettingActivity
import vn.com.cyretro.mshopsalephone.view.setting.printer.debtpreview.CollectDebtPreviewFragment
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class CollectDebtDetailFragment
    : NavigationFragment<CustomerDebtView>(), CustomerDebtListView {

    // Backing list for the adapter; it is filled with one empty-data placeholder in initViews and
    // then wholly replaced in showError.
    private val debtItems = ItemList()
    private val adapter = MultiTypeAdapter(debtItems)
    // Runs only after a successful collection, once navigateBack has already popped this screen.
    private var onCompleteListener: (() -> Unit)? = null

    fun setOnCompleteListener(onCompleteListener: (() -> Unit)?) {
        this.onCompleteListener = onCompleteListener
    }

    // Builds the popup from presenter.getSelectedIds() and does nothing when the presenter or that
    // list is null or empty.
    private fun showPaymentTypeList() {
        try {
            if (presenter == null) {
                return
            }
            val ids = presenter!!.getSelectedIds()
            if (ids == null || ids.size <= 0) {
                return
            }
            val paymentTypeItems = ArrayList<PopupMenuItem>()
            for (i in ids.indices) {
                // The key is the list index as text, and an item starts checked when its label
                // equals presenter.searchText; for ids ["A","B"] the keys are "0" and "1".
                paymentTypeItems.add(PopupMenuItem(i.toString(), ids[i], "", ids[i] == presenter?.searchText))
            }
            val popup = SpinnerPopup(context, requireView().findViewById(ViewIds.tvPaymentName), paymentTypeItems, object : PopupItemCallback {
                override fun onItemSelected(data: PopupMenuItem) {
                    try {
                        // A key that is not a number falls back to index 0, and the bounds check
                        // below skips any index past the list, so a stale key cannot throw.
                        val index = if (data.key.toIntOrNull() == null) 0 else data.key.toIntOrNull()!!
                        if (index < ids.size) {
                            val selectedMethod = ids[index]
                            presenter?.setSelectAll(true)
                            requireView().findViewById<TextView>(ViewIds.tvPaymentName).text = selectedMethod
                            presenter?.setMessage(selectedMethod)
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }

                }
            })
            popup.showAtAnchor()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    // Submits only when the presenter reports a valid selection; the spinner stays up until a
    // callback that calls hideLoading runs, such as showError, navigateBack or
    // showPrinterNotSetupDialog.
    private fun saveDebtCollection() {
        try {
            if (presenter != null && presenter!!.isSelectionValid()) {
                showLoading()
                presenter?.refresh()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    // Keeps the select-all radio in step with the rows: it is checked only when every debit is
    // checked. The first unchecked debit clears it and returns early. An empty list leaves it
    // checked, and a null list or presenter leaves it unchanged.
    private fun updateSelectAllState() {
        if (presenter == null) return
        val debits = presenter!!.invoiceDebits ?: return
        for (debit in debits) {
            if (!debit.isChecked) {
                (requireView().findViewById<View>(ViewIds.radioButton) as RadioButton).isChecked = false
                return
            }
        }
        (requireView().findViewById<View>(ViewIds.radioButton) as RadioButton).isChecked = true
    }

    // Used after any row or amount change so that the select-all state is synced before the list
    // and total are redrawn.
    private fun refreshAfterChange() {
        try {
            updateSelectAllState()
            showError()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    private fun openPrinterSettingScreen() {
        try {
            val intent = Intent(context, PrinterSettingActivity::class.java)
            startActivity(intent)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    // Asks for confirmation only when presenter.isCheckedAll is set; accept dismisses and pops,
    // while cancel only dismisses and the user stays on this screen.
    override fun handleBack() {
        try {
            if (presenter != null && presenter!!.isCheckedAll) {
                val confirmDialog = ConfirmDialog()
                confirmDialog.setTitle(AppResourceManager.getInstance().getString(R.string.common_label_warning))
                confirmDialog.setMode(DialogMode.Alert)
                confirmDialog.setSpannableMessage(SpannableString(AppResourceManager.getInstance().getString(R.string.recover_debt_msg_confirm_back)))
                confirmDialog.addButtons(
                        ConfirmButton(
                                AppResourceManager.getInstance().getString(R.string.common_label_cancel),
                                ButtonType.Alert
                        ) { dialog ->
                            dialog.dismiss()
                        },
                        ConfirmButton(
                                AppResourceManager.getInstance().getString(R.string.common_label_accept),
                                ButtonType.Normal
                        ) { dialog ->
                            dialog.dismiss()
                            navigator?.pop()
                        }
                )
                // If the activity is gone, no dialog is shown and the screen is not popped.
                this.activity?.supportFragmentManager?.let { confirmDialog.show(it, null) }
            } else {
                navigator?.pop()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    override fun createPresenter(): CustomerDebtView {
        return RecoverDebtPresenter(this, RecoverDebtRepository())
    }

    // The first callback is empty, so that button does not dismiss the dialog itself; the second
    // closes it and opens printer settings.
    override fun showPrinterNotSetupDialog() {
        try {
            hideLoading()
            val confirmDialog = ConfirmDialog()
            confirmDialog.setMessage(AppResourceManager.getInstance().getString(R.string.title_printer_not_setting))
            confirmDialog.setCallbacks(
                    { dialog -> }
            ) { dialog ->
                dialog.dismiss()
                openPrinterSettingScreen()
            }
            confirmDialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    // Despite the name, this is the redraw path: it reformats the total (0.0 when the presenter or
    // value is null) and replaces all rows with presenter.invoiceDebits. That also drops the
    // empty-data placeholder, so a null list leaves the RecyclerView blank.
    override fun showError() {
        try {
            hideLoading()
            val tvAmount = requireView().findViewById<TextView>(ViewIds.tvAmount)
            tvAmount.text = NumberFormatter.formatAmount(presenter?.getTotalAmount() ?: 0.0)
            debtItems.clear()
            debtItems.addAll(presenter?.invoiceDebits ?: ArrayList())
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    override fun finishView() {
        try {
            navigator?.pushFragment(OpenShiftFragment())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    override fun initViews() {
        // The title reads "<customer name> - <today as dd/MM/yyyy>", and the name part is blank
        // when no debt is selected.
        val customerDebt = presenter?.getSelectedDebt()?.customerName ?: ""
        val date = DateFormatter.formatDate(Date(), "dd/MM/yyyy")
        val title = "$customerDebt - $date"

        ///1. hiển thị toolbar
        val toolbar = requireView().findViewById<View>(ViewIds.toolbar)

        ///1.1 hiển thị tiêu đề
        val tvTitle = toolbar.findViewById<TextView>(ViewIds.tvTitle);
        tvTitle.maxLines = 1
        tvTitle.text = title

        ///1.2 ẩn icon menu bên phải
        toolbar.findViewById<ImageView>(ViewIds.ivRight).visibility = View.INVISIBLE

        ///1.3 đặt icon menu bên trái
        val iconLeft = toolbar.findViewById<AppCompatImageView>(ViewIds.ivLeft);
        iconLeft.setImageResource(vn.com.cyretro.ismaclibrary.R.drawable.ic_back)
        iconLeft.setOnClickListener { this.handleBack() }

        ///2.1 tích chọn nợ (Chọn tất cả)
        val rdChose = requireView().findViewById<AppCompatRadioButton>(ViewIds.radioButton);
        rdChose.isChecked = true

        ///2.2 sự kiện click vào radiobutton
        rdChose.setOnClickListener {
            try {
                presenter?.setSelectAll(true)
                // The argument reduces to isValid != true, so a null or false isValid enables the
                // button and a true isValid disables it.
                presenter?.setButtonEnabled(true.takeIf { presenter?.isValid != true } ?: false)
                presenter?.invoiceDebits?.forEach { debit ->
                    debit.isChecked = presenter?.isValid == true;
                    debit.paymount =
                            if (presenter?.isValid == true) (debit.debitAmount ?: 0.0) else 0.0
                }
                presenter?.showLoading()
                refreshAfterChange()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        ///2.3 đặt phương thức thanh toán
        val tvPaymentName = requireView().findViewById<TextView>(ViewIds.tvPaymentName);
        // The label starts with the customer id until a method is chosen in showPaymentTypeList.
        tvPaymentName.text = presenter?.getCustomerId()
        tvPaymentName.setOnClickListener { this.showPaymentTypeList() }
        requireView().findViewById<View>(ViewIds.ivPaymentName).setOnClickListener { this.showPaymentTypeList() }

        ///3.1 hiển thị số tiền khách trả
        val tvAmount = requireView().findViewById<TextView>(ViewIds.tvAmount);
        tvAmount.text = NumberFormatter.formatAmount((presenter?.getTotalAmount() ?: 0.0))

        tvAmount.setOnClickListener {
            try {
                val numericKeyboardDialog = NumericKeyboardDialog()
                numericKeyboardDialog.setInitialValue(presenter?.getTotalAmount() ?: 0.0)
                numericKeyboardDialog.setTitle(AppResourceManager.getInstance().getString(R.string.take_bill_label_enter_money))
                numericKeyboardDialog.setInputMode(AmountType.MONEY)

                numericKeyboardDialog.setCallbacks({ dialog, _ -> dialog.dismiss() },
                        { dialog, amount ->
                            try {
                                // Zero or negative input keeps the dialog open with a warning. A
                                // positive amount is capped at getPaidAmount(): with a paid amount
                                // of 500, entering 800 stores 500 and entering 300 stores 300. A
                                // null paid amount becomes 0.0, so any positive entry is stored as
                                // 0.0.
                                if (amount > 0) {
                                    var amount1 = amount
                                    val value = if (presenter?.getPaidAmount() == null) 0.0 else presenter?.getPaidAmount();
                                    if (amount > value!!) amount1 = value
                                    presenter?.setSelectAll(true)
                                    presenter?.setPaidAmount(amount1)
                                    dialog.dismiss()
                                    refreshAfterChange()
                                } else {
                                    dialog.showToast(
                                            AppResourceManager.getInstance().getString(R.string.common_key_msg_keyboard_money_than_0),
                                            MessageType.WARNING)
                                }
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        })
                numericKeyboardDialog.show(childFragmentManager, null)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        // Every view type must be registered before the adapter is attached below. Tapping a
        // CustomerDebt row opens a new detail screen for that debt on top of this one.
        adapter.register(CustomerDebt::class.java, CustomerDebtAdapter { customerDebt1 ->
            try {
                navigator?.pushFragment(newInstance(customerDebt1))
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }

        })
        adapter.register(LoadingAdapter::class.java, LoadingAdapter())
        adapter.register(EmptyDataBinderObject::class.java, EmptyDataAdapter({ AppResourceManager.getInstance().getString(R.string.common_msg_no_data) }))
        // The callback runs after a row changes in DebtDetailAdapter, so the select-all radio and
        // total are resynced.
        adapter.register(SAInvoiceDebit::class.java, DebtDetailAdapter(childFragmentManager, {
            try {
                presenter?.setSelectAll(true)
                presenter?.showLoading()
                refreshAfterChange()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }

        }))

        val layoutManager = LinearLayoutManager(this.activity)
        val rcvItem = requireView().findViewById<RecyclerView>(ViewIds.rcvItem);
        rcvItem.layoutManager = layoutManager
        // Size changes in the rows then do not trigger a relayout of the RecyclerView itself.
        rcvItem.setHasFixedSize(true)
        // This placeholder shows the no-data message until the first showError call replaces the
        // list.
        debtItems.add(EmptyDataBinderObject())
        rcvItem.adapter = adapter

        ///4.1 sự kiện click button xem trước thu nợ
        val lnPreview = requireView().findViewById<LinearLayout>(ViewIds.lnPreview);
        lnPreview.setOnClickListener {
            val customerDebt2 = presenter?.getSelectedDebt();
            val totalAmount = presenter?.getTotalAmount()
            val invoiceDebits = presenter?.invoiceDebits ?: ArrayList();
            // Passes a snapshot of the current selection, total and recoverType; a null invoice
            // list is sent as an empty list.
            pushFragmentDelayed(CollectDebtPreviewFragment.newInstance(customerDebt2, totalAmount, invoiceDebits, presenter?.recoverType))
        }

        ///4.2 sự kiện click button thu nợ
        val lnFinish = requireView().findViewById<LinearLayout>(ViewIds.lnFinish);
        lnFinish.setOnClickListener {
            // Logs an analytics event first, and saving proceeds even when there is no activity.
            activity?.let { it1 -> MISACommon.logFirebaseEvent(it1, "MShop_Thu_no_Thu_tien") }
            saveDebtCollection()
        }

         ///5.1 checked button in printReceipt
        val collectDebtPrintSetting = PrintSettingManager.getCollectDebtSetting()
        // The checkbox starts from the saved collect-debt print setting.
        requireView().findViewById<AppCompatRadioButton>(ViewIds.rbPrintReceipt).isChecked = collectDebtPrintSetting.printWhenCollectDebt
        //"Event Click linear layout"
        requireView().findViewById<LinearLayout>(ViewIds.llPrintReceipt).setOnClickListener {
            //"Event Click RadioButton check print Receipt"
            requireView().findViewById<AppCompatRadioButton>(ViewIds.rbPrintReceipt).performClick()
        }

        // The setting is reread, flipped, shown and saved on each click, so the stored value stays
        // the source of truth. Setting isChecked explicitly is what lets this radio button turn
        // off again, since a RadioButton click alone only checks it. A click on the whole row goes
        // through performClick to reach this same handler.
        requireView().findViewById<AppCompatRadioButton>(ViewIds.rbPrintReceipt).setOnClickListener {
            val collectDebtPrintSetting1 = PrintSettingManager.getCollectDebtSetting()
            collectDebtPrintSetting1.printWhenCollectDebt = !collectDebtPrintSetting1.printWhenCollectDebt
            requireView().findViewById<AppCompatRadioButton>(ViewIds.rbPrintReceipt).isChecked = collectDebtPrintSetting1.printWhenCollectDebt
            PrintSettingManager.saveCollectDebtSetting(collectDebtPrintSetting1)
        }
    }

    // Success path: the toast is shown before the pop, and the completion listener runs after this
    // screen has left the stack.
    override fun navigateBack() {
        try {
            hideLoading()
            showToast(
                    AppResourceManager.getInstance().getString(R.string.recover_debt_msg_success),
                    MessageType.DEFAULT)
            navigator?.pop()
            if (onCompleteListener != null) onCompleteListener!!.invoke()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    override fun initListeners() {
        // The key must match the one written in newInstance. Without a debt argument, nothing is
        // loaded and the placeholder row stays.
        val customerDebt = arguments?.getParcelable<CustomerDebt>("KEY_CUSTOMER_DEBT")
        if (customerDebt != null) {
            presenter?.showDebt(customerDebt)
            showLoading()
            presenter?.loadData()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_collection_debt_detail
    }

    companion object {

        /**
         * Use this instead of the constructor so the debt reaches initListeners through the
         * arguments bundle.
         */
        fun newInstance(customerDebt: CustomerDebt): CollectDebtDetailFragment {
            ///1. khởi tạo dữ liệu
            val bundle = Bundle()
            val fragment = CollectDebtDetailFragment()
            bundle.putParcelable("KEY_CUSTOMER_DEBT", customerDebt)
            fragment.arguments = bundle
            return fragment
        }
    }
}
