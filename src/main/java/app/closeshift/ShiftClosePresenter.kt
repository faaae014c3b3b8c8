/*
 * Closes a cashier's shift. loadShiftData fetches the shift totals from the ShiftBusinessSource,
 * shows the time range and amounts, and works out the cash to hand over. submitCloseShift copies
 * those totals into the shift record, saves it, and on success starts a full sync. The fields
 * employee, cashDrawerBusiness and handoverCash are shared between these calls. Submission reads
 * whatever they hold at that moment, so loadShiftData and the cashier and amount setters should
 * run first.
 */
package app.closeshift

import android.text.TextUtils
import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.ShiftRecordDL
import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync.model.DataType
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.ShiftReport
import vn.com.cyretro.mshopsalephone.entities.model.Employee
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

class ShiftClosePresenter(
    view: CloseShiftView,
    val callback: ShiftBusinessSource
) : BaseCoroutinePresenter<CloseShiftView>(view), CloseShiftPresenter {

    /**
     * Set by showPrevCashier. On submit its name becomes the handover employee name, or an empty
     * string if no employee was ever set.
     */
    private var employee: Employee? = null
    /**
     * Starts as a fresh ShiftReport and is replaced by callback.getBusiness() in loadShiftData.
     * Submission takes both the shift record and every total from here.
     */
    private var cashDrawerBusiness: ShiftReport = ShiftReport()
    /**
     * Written by both onCashTransferEntered and loadShiftData, so whichever runs last decides the
     * amount saved on submit.
     */
    private var handoverCash = 0.0

    override fun showPrevCashier(emp: Employee) {
        employee = emp
    }

    override fun onCashTransferEntered(amount: Double) {
        handoverCash = amount
    }

    /**
     * Runs in the presenter's coroutine scope. Each view update switches to Dispatchers.Main and
     * has its own try, so a failing view call is logged without stopping the steps after it.
     */
    override fun loadShiftData() {
        launch {
            try {
                // Stays empty when there is no shift record or no opening time, so the view then
                // receives an empty time range.
                var timeString = ""
                cashDrawerBusiness = callback.getBusiness()
                val shiftRecord = cashDrawerBusiness.shiftRecord
                shiftRecord?.openingTime?.let {
                    val start = DateFormatter.formatDate(it, "dd/MM/yyyy HH:mm")
                    // The range ends at the current time, because the shift is still open while
                    // this screen is shown.
                    val end   = DateFormatter.formatDate(Date(), "dd/MM/yyyy HH:mm")
                    timeString = String.format("%s - %s", start, end)
                }
                view?.let { v ->
                    withContext(Dispatchers.Main) {
                        try {
                            v.setTime(timeString)
                            // A missing record or opening amount is shown as a formatted zero.
                            v.setOpenCashAmount(
                                shiftRecord?.openingCashAmount?.let { NumberFormatter.formatAmount(it) }
                                    ?: NumberFormatter.formatAmount(0.0)
                            )
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }
                view?.let { v ->
                    withContext(Dispatchers.Main) {
                        try {
                            v.setCashShiftAmount(
                                NumberFormatter.formatFixedDigits(cashDrawerBusiness.totalCash)
                            )
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }
                // Without full access, and with the option that hides sale amounts from cashiers,
                // the handover is forced to zero and the cash-shift row is hidden. It returns
                // before the computed amount below can be shown.
                val still = RolePermissions.isFullAccess()
                if (!still && AppSession.dbOptionValue.isNotAllowCasherViewSaleAmountInCashDrawer) {
                    handoverCash = 0.0
                    view?.let { v ->
                        withContext(Dispatchers.Main) {
                            try {
                                v.setCashTransferAmount(handoverCash)
                                v.hideCashShift()
                            } catch (ex: Exception) {
                                ExceptionLogger.logException(ex)
                            }
                        }
                    }
                    return@launch
                }
                val openAmt = shiftRecord?.openingCashAmount ?: 0.0
                // Handover is sales cash plus opening cash. For example, totalCash 1,500,000 with
                // an opening amount of 500,000 gives 2,000,000.
                handoverCash = cashDrawerBusiness.totalCash + openAmt
                view?.let { v ->
                    withContext(Dispatchers.Main) {
                        try {
                            v.setCashTransferAmount(handoverCash)
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }

    /**
     * The network check runs on the calling thread before any loading is shown, so offline
     * submission only shows a toast.
     */
    override fun submitCloseShift(note: String) {
        try {
            if (!MISACommon.isNetworkConnected()) {
                view?.showToast(ResourceUtils.getString2(R.string.common_no_internet))
                return
            }
            // Loading is shown once here. Each later outcome hides it: the sync success or error
            // callback, a failed save, or a caught exception.
            view?.showLoading()
            launch {
                try {
                    // If the record is null, every assignment below is skipped, dto stays null,
                    // and the save-failed branch shows the generic error.
                    val sr = cashDrawerBusiness.shiftRecord
                    sr?.handoverEmployeeName = employee?.employeeName ?: ""
                    sr?.saleCashTotalAmount = cashDrawerBusiness.saleCash
                    sr?.saleCardTotalAmount = cashDrawerBusiness.saleCardAmount
                    sr?.saleDebitTotalAmount = cashDrawerBusiness.saleTransfer
                    sr?.saleVoucherTotalAmount = cashDrawerBusiness.saleDebt
                    sr?.deliveryVoucherTotalAmount = cashDrawerBusiness.walletPayment
                    sr?.sAInvoiceQuantity = cashDrawerBusiness.receiptCount
                    sr?.cardQuantity = cashDrawerBusiness.cardCount
                    sr?.voucherQuantity = cashDrawerBusiness.saleDebtCount
                    sr?.actualCashAmount = cashDrawerBusiness.reportOpeningCash
                    sr?.handoverCashAmount = handoverCash
                    // Calendar.time returns the current instant, and the Date stored here does not
                    // depend on the zone passed in.
                    sr?.closingTime = Calendar.getInstance(
                        TimeZone.getTimeZone("GMT"), Locale.getDefault()
                    ).time
                    sr?.saleTransferTotalAmount = cashDrawerBusiness.saleOther
                    sr?.depositTransferTotalAmount = cashDrawerBusiness.depositTransfer
                    // The difference is the drawer's openingCash minus the handover. For example,
                    // 2,000,000 minus a handover of 1,800,000 records 200,000. The same
                    // openingCash is stored as the closing cash.
                    sr?.unequal = cashDrawerBusiness.openingCash - handoverCash
                    sr?.closingCashAmount = cashDrawerBusiness.openingCash
                    sr?.unequalDispose = 1
                    sr?.editMode = EditMode.EDIT.value
                    sr?.note = note ?: ""
                    sr?.returnTransferTotalAmount = cashDrawerBusiness.returnOther
                    sr?.returnCardTotalAmount = cashDrawerBusiness.returnCard
                    sr?.returnCashTotalAmount = cashDrawerBusiness.returnCash
                    sr?.returnDebitTotalAmount = cashDrawerBusiness.returnTransfer
                    sr?.deliveryCODTotalAmount = cashDrawerBusiness.codTransfer
                    sr?.deliveryCashTotalAmount = cashDrawerBusiness.cashAmount
                    sr?.debtCardTotalAmount = cashDrawerBusiness.cardAmount
                    sr?.debtCashTotalAmount = cashDrawerBusiness.debitCash

                    // TextUtils.isEmpty is true for both null and "", so an existing device id is
                    // never overwritten.
                    if (TextUtils.isEmpty(sr?.deviceID)) {
                        sr?.deviceID = MISACommon.getDeviceId()
                    }
                    // Stays null when no record could be converted, which the check below treats
                    // like a failed save.
                    var saved: Boolean? = null
                    val dto = sr?.let { InvoiceDetailUtils.toShiftRecordBase(it) }
                    if (dto != null) saved = ShiftRecordDL().saveShiftRecord(dto)

                    // The debt-warning cache entry is cleared only after a successful save.
                    // Loading is then hidden only when the sync reports back: success finishes the
                    // screen, and failure shows a sync error while the record stays saved locally.
                    if (saved == true) {
                        MISACache.getInstance().removeKey("CACHED_WARNING_DEBT_INFO")
                        SyncController.getInstance().startSynchronize(
                            DataType.ALL,
                            SyncCallbackHolder(
                                "CloseShift",
                                { _ ->
                                    view?.hideLoading()
                                    view?.finishCloseShift()
                                },
                                { _ ->
                                    view?.hideLoading()
                                    view?.showToast(
                                        ResourceUtils.getString2(R.string.common_label_sync_error),
                                        MessageType.ERROR
                                    )
                                }
                            )
                        )
                    } else {
                        // The save returned false or nothing was saved, so loading is hidden and a
                        // generic error is shown on the main thread.
                        view?.let { v ->
                            withContext(Dispatchers.Main) {
                                try {
                                    v.hideLoading()
                                    v.showToast(ResourceUtils.getString2(R.string.common_msg_error))
                                } catch (ex: Exception) {
                                    ExceptionLogger.logException(ex)
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // Any exception while filling, saving or starting the sync ends the same way
                    // as a failed save, and is logged as well.
                    view?.let { v ->
                        withContext(Dispatchers.Main) {
                            try {
                                v.hideLoading()
                                v.showToast(ResourceUtils.getString2(R.string.common_msg_error))
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                    }
                    ExceptionLogger.logException(ex)
                }
            }
        } catch (ex: Exception) {
            // Catches failures raised on the calling thread, such as in showLoading or when
            // starting the coroutine, so the loading indicator does not stay visible.
            view?.hideLoading()
            view?.showToast(ResourceUtils.getString2(R.string.common_msg_error))
            ExceptionLogger.logException(ex)
        }
    }
}
