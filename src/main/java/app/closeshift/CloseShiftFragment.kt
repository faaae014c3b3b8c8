/*
 * Drives the close-shift screen. It sets the labels, shows the opening cash and sales cash, lets
 * the user pick the previous cashier and enter the handover cash, and submits the note. User
 * actions go to the presenter built in createPresenter. The presenter answers through the
 * CloseShiftView callbacks, which fill the amounts and time or end the flow. cashAmount is shared
 * by the numeric dialog and setCashTransferAmount, so either can update the handover value.
 */
package app.closeshift

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.base.navigation.NavigationFragment
import app.employee.SelectStaffFragment
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.resources.AppResourceManager
import app.util.NumberFormatter.formatFixedDigits
import app.util.ExceptionLogger.logException
import kotlinx.android.synthetic.main.fragment_close_shift.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.model.Employee
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

/**
 * Optional callback, run only after the state reset and the pop in finishCloseShift.
 */
class CloseShiftFragment(
    private val onCloseShift: (() -> Unit)? = null
) : NavigationFragment<CloseShiftPresenter>(), CloseShiftView {

    /**
     * Written only by applyEmployee, after the presenter has been told of the choice.
     */
    private var selectedEmployee: Employee? = null

    /**
     * Seeds the numeric dialog, so reopening the dialog shows the last value, whether it was typed
     * or set by the presenter.
     */
    var cashAmount: Double = 0.0

    override fun getLayoutResId() = R.layout.fragment_close_shift

    override fun createPresenter() = ShiftClosePresenter(this, DefaultShiftBusinessSource())

    override fun initViews() {
        // A single try wraps all setup, so an exception skips every later step, including the
        // listeners attached after it, and is only logged.
        try {
            tvCancel.setOnClickListener {
                navigator?.pop()
            }
            tvAccept.setOnClickListener {
                presenter?.submitCloseShift(etNote.text.toString())
            }

            toolbar.findViewById<AppCompatImageView>(R.id.ivLeft).visibility = View.INVISIBLE
            toolbar.findViewById<AppCompatImageView>(R.id.ivRight).visibility = View.INVISIBLE
            toolbar.findViewById<TextView>(R.id.tvTitle).text =
                AppResourceManager.instance.getString(R.string.title_closeShift)

            tvOpenCash.text = AppResourceManager.instance.getString(R.string.title_opening_cash_amount)

            // The sales-cash row stays visible when the role has full access or the option does
            // not forbid it, for example full access with the option set. Otherwise the whole
            // container is removed from the layout.
            if (RolePermissions.isFullAccess() || !AppSession.dbOptionValue.isNotAllowCasherViewSaleAmountInCashDrawer) {
                tvCashShift.text =
                    AppResourceManager.instance.getString(R.string.title_sale_cash_total_amount)
            } else {
                containerCashShift.visibility = View.GONE
            }

            tvCashTransfer.text = AppResourceManager.instance.getString(R.string.title_handover_cash_amount)

            tvEmployee.text = AppResourceManager.instance.getString(R.string.title_prev_cashier_name)

            tvEmployeeName.hint = AppResourceManager.instance.getString(R.string.title_choose_employee)

            // The keyboard is hidden before the staff picker slides up, and the picker's selection
            // is routed to applyEmployee.
            tvEmployeeName.setOnClickListener {
                val activity = activity
                activity?.let { KeyboardUtils.hideKeyboard(it) }
                navigator?.pushFragment(
                    SelectStaffFragment().apply {
                        setOnStaffSelected { employee -> applyEmployee(employee) }
                    },
                    R.anim.animation_up_activity,
                    0,
                    0,
                    R.anim.animation_down_activity,
                )
            }

            etNote.hint = AppResourceManager.instance.getString(R.string.title_closeshift_note)

            // The handover-amount listener below is attached after this call, so an exception here
            // leaves that field without a click handler.
            presenter?.loadShiftData()


            tvCashTransferAmount.setOnClickListener {
                NumericKeyboardDialog()
                    .apply {
                    setInitialValue(cashAmount)
                    setTitle(AppResourceManager.instance.getString(R.string.take_bill_label_enter_money))
                    setInputMode(AmountType.MONEY)
                    setCallbacks(
                        onCancel = { dialog, value -> dialog.dismiss() },
                        onAccept = { dialog, value ->
                            try {
                                cashAmount = value.toDouble()
                                presenter?.onCashTransferEntered(value.toDouble())
                                // Qualified so the view is looked up in this fragment, not in the dialog
                                this@CloseShiftFragment.tvCashTransferAmount.text = formatFixedDigits(value)
                                dialog.dismiss()
                            } catch (ex: Exception) {
                                logException(ex)
                            }
                        },
                    )
                }.show(childFragmentManager, null)
            }
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    override fun initListeners() {
    }

    override fun setCashShiftAmount(amount: String) {
        tvCashShiftAmount.text = amount
    }

    override fun setOpenCashAmount(amount: String) {
        tvOpenCashAmount.text = amount
    }

    /**
     * The presenter is called first. If showPrevCashier throws, the stored employee and the label
     * keep their previous values.
     */
    private fun applyEmployee(newEmployee: Employee) {
        try {
            presenter?.showPrevCashier(newEmployee)
            selectedEmployee = newEmployee
            tvEmployeeName.text = selectedEmployee?.employeeName
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /**
     * Clears the open-shift state, pops this screen, then notifies the caller, in that order.
     */
    override fun finishCloseShift() {
        MISACommon.resetOpenShiftState()
        navigator?.pop()
        onCloseShift?.invoke()
    }

    override fun setTime(time: String) {
        tvTime.text = time
    }

    /**
     * Presenter-side counterpart of the dialog's accept path, with the same field update and
     * formatting.
     */
    override fun setCashTransferAmount(amount: Double) {
        cashAmount = amount
        tvCashTransferAmount.text = formatFixedDigits(amount)
    }

    override fun hideCashShift() {
        containerCashShift.visibility = View.GONE
    }
}
