/*
 * Drives a screen that collects payment against a customer's outstanding invoice debts, either as
 * a cash receipt or as a card deposit. The debt rows are loaded from the repository for the
 * customer given to showDebt. The entered amount is then spread over them oldest first, which
 * rewrites each row's checked flag and paymount. On refresh the presenter builds either a receipt
 * or a deposit, with one customer-receipt line per paid debt and one accounting line, and sends it
 * compressed to the repository; it then saves it locally and may print it. Shared mutable state
 * (selectedDebts, paidAmount, paymentType, card) links these steps, so showDebt comes first, the
 * amount is set before the builders run, and the payment type is chosen before refresh.
 */
package app.debt.collect.detail

import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.DBOptionDL
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.StringUtils
import java.util.Comparator
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.business.ReceiptBL
import vn.com.cyretro.mshopsalephone.entities.base.CardBase
import vn.com.cyretro.mshopsalephone.entities.model.BADeposit
import vn.com.cyretro.mshopsalephone.entities.model.BADepositDetail
import vn.com.cyretro.mshopsalephone.entities.model.CAReceipt
import vn.com.cyretro.mshopsalephone.entities.model.CAReceiptDetail
import vn.com.cyretro.mshopsalephone.entities.model.DBOption
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebt
import vn.com.cyretro.mshopsalephone.entities.other.DebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.PrintDebtData
import vn.com.cyretro.mshopsalephone.entities.request.CustomerReceipt
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerDebtInfoParam
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerReceiptDetailParam
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtData
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtRequest
import vn.com.cyretro.mshopsalephone.entities.response.CustomerDebtInfoResponse
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.entities.CollectDebtPrintSetting
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Implements CustomerDebtView on top of a CustomerDebtListView. The repository supplies cards and
 * debt rows, performs the remote recovery and does the local saves. The view only receives toasts,
 * dialogs, loading calls and navigation.
 */
class RecoverDebtPresenter(
    view: CustomerDebtListView,
    private val repository: RecoverDebtDataSource
) :
    BaseCoroutinePresenter<CustomerDebtListView>(view), CustomerDebtView {

    /**
     * Set through showDebt; every builder below reads the customer from here, so it must be set
     * before loadData and refresh.
     */
    private var customerDebt: CustomerDebt? = null
    /**
     * Amount being collected. showLoading recomputes it as the sum of paymount over checked debts,
     * and setPaidAmount overwrites it with the entered value. It becomes totalAmount of the built
     * receipt or deposit, and it must be above zero to pass isSelectionValid.
     */
    private var paidAmount = 0.0

    /**
     * Payment method labels for the view: index 0 is the cash label, followed by the active card
     * names in sortOrder. selectPaymentType compares against index 0, so the cash label must stay
     * first. getSelectedIds hands out this same list.
     */
    private val paymentMethodList = ArrayList<String>()
    /**
     * Debt rows of the current customer, sorted by refDate ascending after loading. Each row's
     * isChecked and paymount hold the per-debt allocation that the builders read; rows whose
     * paymount is 0 or less are left out of the saved data.
     */
    private val selectedDebts = ArrayList<SAInvoiceDebit>()
    /**
     * Holds the result of the last setPaidAmount allocation or the value passed to
     * setButtonEnabled, whichever ran last; it is exposed as isValid.
     */
    private var valid = true
    /**
     * Active cards only, sorted by sortOrder, so card i here matches label i + 1 in
     * paymentMethodList.
     */
    private val allCardList = ArrayList<CardBase>()
    /**
     * CASH when the cash label is selected, otherwise CARD; it picks which builder refresh uses
     * and which local save follows a successful send.
     */
    private var paymentType: PaymentType = PaymentType.CASH
    private var selectedPaymentName = ""
    private var checkedAll = false
    /**
     * Last card matched by name in selectPaymentType. It is not cleared when switching back to
     * cash, and a name with no matching card keeps the earlier card.
     */
    private var card: CardBase? = null
    /**
     * Print summary rebuilt by the customer-receipt builders and serialized into the voucher's
     * dataJson.
     */
    private var debtInfo: DebtInfo? = null

    init {
        try {
            // Any failure while loading cards lands in the catch below and is only logged, leaving
            // the lists filled only as far as the code got.
            val cardBases = repository.getCards()
            cardBases.filter { !it.inactive }.forEach {
                allCardList.add(it)
            }
            // sortWith is stable, so cards with equal sortOrder keep the repository order.
            allCardList.sortWith(compareBy { it.sortOrder })
            // Mục đầu tiên là tiền mặt, các mục sau là thẻ
            paymentMethodList.add(AppResourceManager.getInstance().getString(R.string.take_money_label_cash))
            // Makes cash the default selection. This runs before the card names are appended,
            // which works because only index 0 is read.
            selectPaymentType(paymentMethodList[0])
            allCardList.forEach {
                // A null card name is listed as an empty label. Selecting that label sets CARD,
                // but find compares against the card's real name, so a null-named card is never
                // matched and card keeps its earlier value.
                paymentMethodList.add(it.cardName ?: "")
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun loadData() {
        // Runs in the presenter's coroutine scope. Errors from building the parameter or from the
        // repository call reach the outer catch, which hides loading and shows the general error
        // toast.
        launch {

            try {
                // Load phiếu thu công nợ theo từng khách hàng
                val param = GetCustomerReceiptDetailParam()
                // A null customerDebt sends a null customerID; showDebt must be called first.
                param.customerID = customerDebt?.customerID
                param.branchID = SessionCache.getInstance().branchId
                param.companyCode = SessionCache.getInstance().companyCode

                // Lấy dữ liệu
                val loadData = repository.getCustomerReceiptDetails(param)
                try {
                    loadData.forEach {
                        // Every loaded debt starts with its full outstanding amount as the amount
                        // to collect.
                        it.paymount = it.debitAmount ?: 0.0
                    }
                    // Sắp xếp
                    selectedDebts.clear()
                    // The list is replaced, not appended to, so calling loadData again after
                    // showDebt with another customer does not mix their debts.
                    selectedDebts.addAll(loadData)
                    if (selectedDebts.size > 1) {
                        // Sorts ascending by refDate through RefDateComparator; a list with one
                        // row needs no sorting.
                        selectedDebts.sortWith(RefDateComparator())
                    }

                    // Recomputes paidAmount as the sum of paymount over rows whose isChecked is
                    // already true. For example, checked debts of 100 and 50 give 150.
                    showLoading()

                    // The view is notified on the main thread once the list and the total are
                    // ready.
                    withContext(Dispatchers.Main) {
                        view?.showError()
                    }
                } catch (ex: Exception) {
                    // Failures after loading are only logged here; no toast is shown for them.
                    ExceptionLogger.logException(ex)
                }
            } catch (ex: Exception) {
                view?.hideLoading()
                view?.showToast(
                    AppResourceManager.getInstance().getString(R.string.common_msg_error),
                    MessageType.WARNING
                )
                ExceptionLogger.logException(ex)
            }
        }
    }

    /**
     * Checks run in this order and stop at the first failure: an open shift, then the network,
     * then a positive paidAmount.
     */
    override fun isSelectionValid(): Boolean {
        // Kiểm tra ca đã mở chưa?
        if (AppSession.getShiftRecord() == null) {
            view?.showToast(
                AppResourceManager.getInstance()
                    .getString(R.string.take_money_msg_validate_open_shift),
                MessageType.WARNING
            )
            // Without an open shift the screen is also closed. The receipt and deposit builders
            // take shiftRecordID from the current shift.
            view?.finishView()
            return false
        }

        // Kiểm tra kết nối
        if (!MISACommon.isNetworkConnected()) {
            view?.showToast(
                AppResourceManager.getInstance()
                    .getString(R.string.recover_debt_msg_lost_internet_connection),
                MessageType.WARNING
            )
            return false
        }

        // Kiểm tra số tiền thu công nợ, bắt buộc phải lớn hơn 0
        if (paidAmount <= 0.0) {
            // Zero or negative amounts are refused here, for example after setPaidAmount received
            // 0 or when showLoading found no checked debt.
            view?.showToast(
                AppResourceManager.getInstance().getString(R.string.recover_debt_msg_validate_amount),
                MessageType.WARNING
            )
            return false
        }
        return true
    }

    override val isValid: Boolean
        get() = valid

    override fun setSelectAll(isSelectAll: Boolean) {
        // Only stored for isCheckedAll; the rows' isChecked flags are not touched here.
        this.checkedAll = isSelectAll
    }

    override val isCheckedAll: Boolean
        get() = this.checkedAll

    /**
     * Recomputes paidAmount from the rows: it resets it to 0, then adds the paymount of every
     * checked debt, counting a null paymount as 0. For example, checked rows of 80 and 20 plus an
     * unchecked row of 50 give 100.
     */
    override fun showLoading() {
        try {
            paidAmount = 0.0
            for (debt in selectedDebts) {
                if (debt.isChecked) {
                    paidAmount += debt.paymount ?: 0.0
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Runs the whole save. It checks the network and the print setting, builds the voucher on the
     * calling thread, then sends and saves on Dispatchers.Default.
     */
    override fun refresh() {
        try {
            if (!MISACommon.isNetworkConnected()) {
                view?.showToast(
                    AppResourceManager.getInstance()
                        .getString(R.string.recover_debt_msg_lost_internet_connection),
                    MessageType.WARNING
                )
                return
            }

            // Bật in nhưng chưa có thiết lập in
            val printSetting: CollectDebtPrintSetting = PrintSettingManager.getCollectDebtSetting()
            // When printing on collection is switched on but no printer setting exists, the setup
            // dialog is shown and nothing is sent.
            if (printSetting.printWhenCollectDebt && !printSetting.hasSetting()) {
                view?.showPrinterNotSetupDialog()
                return
            }

            // Dựng dữ liệu phục vụ dl
            val paymentData: RecoverDebtData =
                if (paymentType == PaymentType.CASH) buildReceiptData() else buildDepositData()
            val request = RecoverDebtRequest()
            val json = GsonHelper.gson.toJson(paymentData)
            // The request carries the Gson JSON of RecoverDebtData, compressed into a string.
            request.recoverDebtData = MISACommon.compressString(json)

            launch(Dispatchers.Default) {
                try {
                    // Local saves and printing happen only after the repository reports success.
                    val success = repository.recoverDebt(request)
                    if (success) {
                        if (paymentType == PaymentType.CASH) {
                            repository.saveReceipt(paymentData.cAReceipt, paymentData.cAReceiptDetails)
                            // Advances the voucher auto number once the cash receipt is saved,
                            // because createCAReceipt took its refNo from generateAutoNumber.
                            // Deposits carry an empty refNo and skip this step.
                            AutoIDBL.getInstance().updateAutoID(VoucherType.SAINVOICE.value.toString())
                        } else {
                            repository.saveDeposit(paymentData.bADeposit, paymentData.bADepositDetails)
                        }

                        // Kiểm tra có in không?
                        val setting: CollectDebtPrintSetting = PrintSettingManager.getCollectDebtSetting()
                        if (setting.printWhenCollectDebt) {
                            var debtResult: CustomerDebtInfoResponse? = null

                            // Lấy thông tin về tiền nợ của khách hàng
                            val caReceipt = paymentData.cAReceipt
                            // Only the cash path fills cAReceipt. Cash payments therefore look up
                            // the debt by the receipt's customer and creation time, and card
                            // payments fall through to the deposit branch below.
                            if (caReceipt != null) {
                                val param = GetCustomerDebtInfoParam()
                                param.customerID = caReceipt.objectID
                                param.refID = "00000000-0000-0000-0000-000000000000"
                                param.refDate = caReceipt.createdDate
                                debtResult = CustomerBL.getInstance().getCustomerDebtInfo(param)
                            }

                            if (debtResult == null) {
                                val baDeposit = paymentData.bADeposit
                                if (baDeposit != null) {
                                    val param = GetCustomerDebtInfoParam()
                                    param.customerID = baDeposit.objectID
                                    param.refID = "00000000-0000-0000-0000-000000000000"
                                    param.refDate = baDeposit.createdDate
                                    debtResult = CustomerBL.getInstance().getCustomerDebtInfo(param)
                                }
                            }

                            // Lấy công nợ mới nhất
                            val debtData = debtResult?.data?.firstOrNull()?.debtAmount ?: 0.0

                            // Dựng dữ liệu in phiếu thu, chiếu chi nộp tiền
                            val printData = PrintDebtData.newInstance(
                                PrintSettingManager.getCollectDebtSetting(),
                                paymentData.cAReceipt, paymentData.bADeposit, debtData
                            )
                            // printDebt receives the receipt or deposit together with the
                            // customer's latest debt. That debt is 0.0 when the lookup returned no
                            // rows or nothing was looked up, and a null printData skips printing.
                            if (printData != null) {
                                ReceiptBL.getInstance().printDebt(printData)
                            }
                        }

                        // Đóng form
                        withContext(Dispatchers.Main) {
                            // Navigation comes after saving and printing. Any exception from those
                            // steps is caught below, so navigateBack is not reached and the screen
                            // stays open.
                            view?.navigateBack()
                        }
                    } else {
                        // Thất bại
                        showSaveFailed()
                    }
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                    showSaveFailed()
                }
            }
        } catch (ex: Exception) {
            // This catch covers only the synchronous part, the checks and the building; failures
            // inside the coroutine are handled by showSaveFailed.
            view?.hideLoading()
            view?.showToast(
                AppResourceManager.getInstance()
                    .getString(R.string.common_msg_error),
                MessageType.WARNING
            )
            ExceptionLogger.logException(ex)
        }
    }

    override fun getSelectedDebt(): CustomerDebt? {
        return customerDebt
    }

    override val recoverType: PaymentType
        get() = paymentType

    override fun getSelectedIds(): ArrayList<String> {
        // Returns the live label list, not a copy, so changes made through it also reach
        // selectPaymentType's index-0 check.
        return paymentMethodList
    }

    override fun getTotalAmount(): Double {
        return paidAmount
    }

    override fun setMessage(message: String) {
        // Treats the given text as a payment method label and selects it.
        selectPaymentType(message)
    }

    override val searchText: String
        get() = selectedPaymentName

    override fun getPaidAmount(): Double {
        // Sums debitAmount over every row, checked or not, counting null as 0; paymount is not
        // used. For example, debts of 100, 50 and 30 give 180.
        var debtAmount = 0.0
        selectedDebts?.forEach {
            debtAmount += it.debitAmount ?: 0.0
        }
        return debtAmount
    }

    /**
     * Spreads the entered amount over the rows in list order, oldest refDate first, and rewrites
     * each row's isChecked and paymount. A row whose debt is smaller than what is left is paid in
     * full. The next row takes the rest, and every later row gets 0 and sets valid to false. For
     * example, 120 over 100, 50 and 30 pays the first row fully and leaves 20, which goes to the
     * second; the third is unchecked at 0, so valid ends false.
     */
    override fun setPaidAmount(paidAmount: Double) {
        try {
            this.paidAmount = paidAmount
            // input is the amount after formatting it and parsing it back, so the allocation works
            // on the displayed form of the value rather than the raw double.
            var input = StringUtils.parseNumber(
                NumberFormatter.formatAmount(
                    paidAmount
                )
            )

            valid = true
            selectedDebts.forEach {
                when {
                    // With no amount at all, every row is unchecked and valid becomes false; with
                    // an empty list, valid stays true.
                    input <= 0.0 -> {
                        it.isChecked = false
                        it.paymount = 0.0
                        valid = false
                    }

                    // The test is strictly greater: an amount equal to the debt goes to the else
                    // branch, which pays that same value and leaves 0.
                    input > (it.debitAmount ?: 0.0) -> {
                        it.isChecked = true
                        it.paymount = it.debitAmount
                        input -= it.debitAmount ?: 0.0
                    }

                    else -> {
                        it.isChecked = true
                        it.paymount = input
                        input = 0.0
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Live list: the view sees, and may change, the same rows the builders read.
     */
    override val invoiceDebits: ArrayList<SAInvoiceDebit>
        get() = selectedDebts

    override fun setButtonEnabled(isEnabled: Boolean) {
        this.valid = isEnabled
    }

    /**
     * Returns the payment label: the cash type's description, or the selected card's name, which
     * is empty when no card was matched.
     */
    override fun getCustomerId(): String {
        return if (paymentType == PaymentType.CASH) {
            paymentType.getDescription()
        } else {
            card?.cardName ?: ""
        }
    }

    override fun showDebt(debt: CustomerDebt?) {
        // Only stores the customer; call loadData afterwards to fetch that customer's debts.
        customerDebt = debt
    }

    /**
     * Any label other than the cash label at index 0 means CARD. For a name with no matching card,
     * the type still becomes CARD while card keeps its earlier value. Duplicate card names resolve
     * to the first card in sortOrder.
     */
    private fun selectPaymentType(name: String) {
        if (name != paymentMethodList[0]) {
            paymentType = PaymentType.CARD
            allCardList.find { it.cardName == name }?.let {
                card = it
            }
        } else {
            paymentType = PaymentType.CASH
        }
        selectedPaymentName = name
    }

    /**
     * Builds the cash payload. The receipt is created first because the customer-receipt lines
     * copy its refID and write their print summary into its dataJson, and the single accounting
     * line copies its refID and totalAmount.
     */
    private fun buildReceiptData(): RecoverDebtData {
        val model = RecoverDebtData()

        // Dữ liệu phiếu thu
        val CAReceipt = createCAReceipt()

        // Danh sách chi tiết dòng
        val customerReceipts = createCustomerReceiptsForReceipt(CAReceipt)

        // Danh sách hoạch toán chung
        val CAReceiptDetails = createReceiptDetails(CAReceipt)

        // Gán dữ liệu
        model.cAReceipt = CAReceipt
        model.customerReceipts = customerReceipts
        model.cAReceiptDetails = CAReceiptDetails
        return model
    }

    /**
     * Fills a new cash receipt for customerDebt with a fresh UUID as refID, the next auto number
     * as refNo and paidAmount as totalAmount, with every date set to one shared now. The customer
     * fields are null when showDebt was not called, and the reason then ends in a bare space.
     */
    private fun createCAReceipt(): CAReceipt {

        // Lấy thông tin chung
        val loginObject: ResponseLoginObject? = SessionCache.getInstance().loginObject
        val branchId = SessionCache.getInstance().branchId
        val now = Date()

        // Khởi tạo dữ liệu phiếu thu
        val CAReceipt = CAReceipt()
        CAReceipt.refID = (MISACommon.generateUuid())
        CAReceipt.branchID = (branchId)
        CAReceipt.address = (customerDebt?.address)
        CAReceipt.objectID = (customerDebt?.customerID)
        CAReceipt.objectName = (customerDebt?.customerName)
        CAReceipt.objectType = (0)
        CAReceipt.contactName = (customerDebt?.customerName)
        CAReceipt.totalAmount = paidAmount
        CAReceipt.isCalculatorDebt = (true)

        // Thông tin mặc định
        CAReceipt.refNo = (AutoIDBL.getInstance().generateAutoNumber())
        CAReceipt.refDate = (now)
        CAReceipt.employeeID = (loginObject?.userId)
        CAReceipt.employeeName = (loginObject?.fullName)
        CAReceipt.refType = (VoucherType.DEBIT_CASH.value)
        val shiftRecord = AppSession.getShiftRecord()
        // Null when no shift is open, a case that isSelectionValid refuses.
        CAReceipt.shiftRecordID = (shiftRecord?.shiftRecordID)
        CAReceipt.editMode = (EditMode.ADD.value)
        CAReceipt.reason =
            (AppResourceManager.getInstance().getString(R.string.recover_debt_label_recover_debt) + " " + (customerDebt?.customerName
                ?: ""))

        // Thông tin ghi chú
        CAReceipt.createdDate = (now)
        CAReceipt.modifiedDate = (now)
        CAReceipt.createdBy = (loginObject?.fullName)
        CAReceipt.modifiedBy = (loginObject?.fullName)

        // Trả về
        return CAReceipt
    }

    /**
     * Creates one CustomerReceipt per row with a positive paymount, linked to the receipt by refID
     * and to its debt by voucherRefID; sortOrder counts only the rows kept. For example, paymounts
     * of 100, 0 and 20 give two lines with sortOrder 0 and 1. As side effects it sets debtInfo and
     * writes its JSON into the receipt's dataJson.
     */
    private fun createCustomerReceiptsForReceipt(CAReceipt: CAReceipt): ArrayList<CustomerReceipt> {
        // Danh sách phiếu thu công nợ
        val customerReceipts = ArrayList<CustomerReceipt>()

        // Lấy thông tin chung
        val loginObject: ResponseLoginObject? = SessionCache.getInstance().loginObject
        val now = Date()

        // Danh sách nội dung của từng phiếu
        val debtMemo = ArrayList<String>()

        var customerReceipt = CustomerReceipt()
        var sortOrder = 0
        selectedDebts?.forEach {
            // Bỏ qua những khoản nợ không có tiền thu
            if ((it.paymount ?: 0.0) <= 0.0) {
                // Acts as continue: only this row is skipped, and sortOrder is not advanced.
                return@forEach
            }

            // Tạo dữ liệu thu nợ của khách hàng
            val collectedCurrentDebt = it.paymount ?: 0.0
            customerReceipt = CustomerReceipt()
            customerReceipt.customerReceiptID = MISACommon.generateUuid()
            customerReceipt.editMode = EditMode.ADD.value
            customerReceipt.refID = (CAReceipt.refID)
            customerReceipt.voucherRefID = (it.refID)
            customerReceipt.voucherRefNo = (it.refNo)
            customerReceipt.voucherRefDate = (it.refDate)
            customerReceipt.voucherRefType = (0)
            // receivableAmount is the original debt, remainAmount the outstanding debitAmount as
            // loaded, and receiveAmount the part collected now.
            customerReceipt.receivableAmount = (it.debitOriginAmount)
            customerReceipt.receiveAmount = (it.paymount)
            customerReceipt.remainAmount = (it.debitAmount ?: 0.0)
            customerReceipt.sortOrder = (sortOrder)
            customerReceipt.createdDate = (now)
            customerReceipt.modifiedDate = (now)
            customerReceipt.createdBy = (loginObject?.fullName)
            customerReceipt.modifiedBy = (loginObject?.fullName)

            // Mã chứng từ là opn thì là dữ liệu nợ đầu kỳ
            val isOPN = "opn" == it.refNo?.lowercase()
            val memo = if (isOPN) {
                // Nợ đầu kỳ, ghi ngày 01/01/1971
                customerReceipt.voucherRefType = (VoucherType.OPENING_ACCOUNT_OBJECT_CUSTOMER.value)
                customerReceipt.voucherRefDate =
                    (DateFormatter.getInstance().parse("01/01/1971", "dd/MM/yyyy"))

                // Công nợ đầu kỳ
                val money: String =
                    NumberFormatter.formatAmount(collectedCurrentDebt) + AppSession.dbOptionValue.symbolCurrency
                String.format(
                    AppResourceManager.getInstance()
                        .getString(R.string.recover_debt_label_opeing_debt), money
                )
            } else {
                // Chứng từ khác
                val refDate = it.refDate
                val date =
                    if (refDate != null) DateFormatter.getInstance()
                        .format(refDate, "dd/MM/yyyy") else ""

                val refNo = it.refNo ?: ""
                // For an ordinary debt, the memo is the refNo, then the refDate as dd/MM/yyyy in
                // parentheses (empty parentheses when the date is null), then the formatted
                // collected amount followed by the currency symbol.
                refNo + " (" + date + "): " + NumberFormatter.formatAmount(collectedCurrentDebt) + AppSession.dbOptionValue.symbolCurrency
            }

            customerReceipts.add(customerReceipt)
            debtMemo.add(memo)
            sortOrder++
        }

        // Tạo nội dung phiếu thu
        debtInfo = createDebtInfo()
        debtInfo?.details = debtMemo

        // Lưu mô tả phiếu thu
        debtInfo?.let {
            CAReceipt.dataJson = GsonHelper.gson.toJson(it)
        }

        // Trả dữ liệu
        return customerReceipts
    }

    /**
     * Builds the print summary. Shop name and address come from the first matching DBOption row,
     * else from the current branch (as on the invoice print).
     */
    private fun createDebtInfo(): DebtInfo {
        // Lấy thông tin chung
        val loginObject: ResponseLoginObject? = SessionCache.getInstance().loginObject
        // A null branch id queries with an empty string.
        val branchId = SessionCache.getInstance().branchId ?: ""
        val shopName = ArrayList<DBOption>()
        shopName.addAll(DBOptionDL.getInstance().getDBOptionsByListOptionID("ShopName", branchId))
        val storeName = if (shopName.size > 0) shopName[0].optionValue else AppSession.branch?.branchName ?: ""
        // The same list is reused for the address lookup, so it is cleared first.
        shopName.clear()
        shopName.addAll(
            DBOptionDL.getInstance().getDBOptionsByListOptionID("ShopAddress", branchId)
        )
        val storeAddress = if (shopName.size > 0) shopName[0].optionValue else AppSession.branch?.address ?: ""

        // Khởi tạo nội dung
        val data = DebtInfo()

        data.storeName =
            (String.format(
                AppResourceManager.getInstance()
                    .getString(R.string.recover_debt_format_store_name), storeName
            ))
        data.storeAddress = (storeAddress)
        data.creatorName = (loginObject?.fullName)
        data.reason =
            (AppResourceManager.getInstance().getString(R.string.recover_debt_label_recover_debt) + " " + (customerDebt?.customerName
                ?: ""))
        data.customerName = customerDebt?.customerName
        data.customerAddress = customerDebt?.address
        // The label and the date are joined with no separator, and the date is taken from a fresh
        // Date rather than the voucher's refDate.
        data.date = (AppResourceManager.getInstance()
            .getString(R.string.recover_debt_label_day) + DateFormatter.getInstance()
            .format(Date(), "dd/MM/yyyy"))
        // Reads paidAmount directly, the same value that goes into the voucher's totalAmount.
        data.totalAmount = paidAmount
        // Left empty; no amount in words is built here.
        data.totalAmountWriting = ""

        // Trả về
        return data
    }

    /**
     * One accounting line that carries the whole receipt amount, linked to the receipt by refID,
     * with sortOrder 0.
     */
    private fun createReceiptDetails(CAReceipt: CAReceipt): ArrayList<CAReceiptDetail> {
        // Lấy thông tin chung
        val loginObject: ResponseLoginObject? = SessionCache.getInstance().loginObject
        val now = Date()

        // Khởi tạo danh sách
        val result: ArrayList<CAReceiptDetail> = ArrayList()

        // Khởi tạo thông tin
        val detail = CAReceiptDetail()
        detail.refID = (CAReceipt.refID)
        detail.amount = (CAReceipt.totalAmount)
        detail.editMode = (EditMode.ADD.value)
        detail.refDetailID = (MISACommon.generateUuid())
        detail.description =
            (String.format(
                AppResourceManager.getInstance()
                    .getString(R.string.recover_debt_format_recover_debt_from),
                customerDebt?.customerName ?: ""
            ))
        detail.sortOrder = (0)
        detail.createdDate = (now)
        detail.modifiedDate = (now)
        detail.createdBy = (loginObject?.fullName)
        detail.modifiedBy = (loginObject?.fullName)
        result.add(detail)

        // Return
        return result
    }

    /**
     * Card counterpart of buildReceiptData, built in the same order for the same reasons: the
     * deposit first, then its customer-receipt lines and print summary, then one accounting line.
     */
    private fun buildDepositData(): RecoverDebtData {
        // Khởi tạo dữ liệu nộp tiền
        val BADeposit = createBADeposit()

        // Danh sách mô tả
        val CustomerReceipts = createCustomerReceiptsForDeposit(BADeposit)

        // Dữ liệu hoạch toán
        val BADepositDetails = createDepositDetails(BADeposit)

        // Gán dữ liệu
        val model = RecoverDebtData()
        model.bADeposit = BADeposit
        model.customerReceipts = CustomerReceipts
        model.bADepositDetails = BADepositDetails

        // Trả về
        return model
    }

    /**
     * Like createCAReceipt, but for card payments: it uses the CARD_DEBIT type and an empty refNo,
     * so no auto number is used. It also copies the selected card's name and id, both null when no
     * card was matched.
     */
    private fun createBADeposit(): BADeposit {
        // Lấy thông tin chung
        val loginObject: ResponseLoginObject? = SessionCache.getInstance().loginObject
        val branchId = SessionCache.getInstance().branchId
        val now: Date = Date()

        // Khởi tạo dữ liệu nộp tiền vào thẻ
        val model = BADeposit()
        model.refID = (MISACommon.generateUuid())
        model.refNo = ("")
        model.refDate = (now)
        model.refType = (VoucherType.CARD_DEBIT.value)
        model.employeeID = (loginObject?.userId)
        model.employeeName = (loginObject?.fullName)
        val shiftRecord: ShiftRecord? = AppSession.getShiftRecord()
        model.shiftRecordID = (shiftRecord?.shiftRecordID)
        model.branchID = (branchId)
        model.objectID = (customerDebt?.customerID)
        model.objectName = (customerDebt?.customerName)
        model.objectType = (0)
        model.contactName = (customerDebt?.customerName)
        model.address = (customerDebt?.address)
        model.totalAmount = (paidAmount)
        model.isCalculatorDebt = (true)
        model.editMode = (EditMode.ADD.value)
        model.reason =
            (AppResourceManager.getInstance().getString(R.string.recover_debt_label_recover_debt) + " " + (customerDebt?.customerName
                ?: ""))
        model.cardName = (card?.cardName)
        model.cardID = (card?.cardID)
        model.createdDate = (now)
        model.modifiedDate = (now)
        model.createdBy = (loginObject?.fullName)
        model.modifiedBy = (loginObject?.fullName)

        return model
    }

    /**
     * Follows the same rules as createCustomerReceiptsForReceipt, but links each line to the
     * deposit's refID. Rows with paymount 0 or less are skipped, sortOrder counts only kept rows,
     * and opening debts get the opening type and the fixed date. debtInfo is then rebuilt and
     * stored in the deposit's dataJson.
     */
    private fun createCustomerReceiptsForDeposit(BADeposit: BADeposit): ArrayList<CustomerReceipt> {
        // Danh sách phiếu thu công nợ
        val CustomerReceipts = ArrayList<CustomerReceipt>()

        // Lấy thông tin chung
        val loginObject: ResponseLoginObject? = SessionCache.getInstance().loginObject
        val now = Date()

        // Khởi tạo nội dung
        val debtMemo = ArrayList<String>()

        var CustomerReceipt: CustomerReceipt
        var sortOrder = 0

        // Xử lý
        selectedDebts?.forEach { debt ->
            if ((debt.paymount ?: 0.0) <= 0.0) {
                return@forEach
            }
            run {
                // Tạo dữ liệu cho nội dung phiếu
                val collectedCurrentDebt = debt.paymount ?: 0.0
                CustomerReceipt = CustomerReceipt()

                CustomerReceipt.customerReceiptID = (MISACommon.generateUuid())
                CustomerReceipt.editMode = (EditMode.ADD.value)
                CustomerReceipt.refID = (BADeposit.refID)
                CustomerReceipt.voucherRefID = (debt.refID)
                CustomerReceipt.voucherRefNo = (debt.refNo)
                CustomerReceipt.voucherRefDate = (debt.refDate)
                CustomerReceipt.voucherRefType = (0)
                CustomerReceipt.receivableAmount = (debt.debitOriginAmount)
                CustomerReceipt.receiveAmount = (debt.paymount)
                CustomerReceipt.remainAmount = (debt.debitAmount ?: 0.0)
                CustomerReceipt.sortOrder = (sortOrder)
                CustomerReceipt.createdDate = (now)
                CustomerReceipt.modifiedDate = (now)
                CustomerReceipt.createdBy = (loginObject?.fullName)
                CustomerReceipt.modifiedBy = (loginObject?.fullName)

                // Kiểm tra là nợ đầu kỳ?
                val isOPN = "opn" == debt.refNo?.lowercase()
                val memo = if (isOPN) {
                    // Nợ đầu kỳ, ghi ngày 01/01/1971
                    CustomerReceipt.voucherRefType = (VoucherType.OPENING_ACCOUNT_OBJECT_CUSTOMER.value)
                    CustomerReceipt.voucherRefDate =
                        (DateFormatter.getInstance().parse("01/01/1971", "dd/MM/yyyy"))

                    // Công nợ đầu kỳ
                    val money: String =
                        NumberFormatter.formatAmount(collectedCurrentDebt) + AppSession.dbOptionValue.symbolCurrency
                    String.format(
                        AppResourceManager.getInstance()
                            .getString(R.string.recover_debt_label_opeing_debt), money
                    )
                } else {
                    // Chứng từ khác
                    val refDate = debt.refDate
                    val date = if (refDate != null) DateFormatter.getInstance()
                        .format(refDate, "dd/MM/yyyy") else ""
                    val refNo = debt.refNo ?: ""
                    refNo + " (" + date + "): " + NumberFormatter.formatAmount(
                        collectedCurrentDebt
                    ) + AppSession.dbOptionValue.symbolCurrency
                }
                CustomerReceipts.add(CustomerReceipt)
                debtMemo.add(memo)
                sortOrder++

            }
        }

        // Tạo nội dung phiếu thu
        debtInfo = createDebtInfo()
        debtInfo?.details = debtMemo

        // Lưu mô tả phiếu thu
        if(debtInfo != null)
            // createDebtInfo returns a non-null value, so this JSON is always written.
            BADeposit.dataJson = GsonHelper.gson.toJson(debtInfo)

        // Trả dữ liệu
        return CustomerReceipts
    }

    /**
     * Single accounting line for the deposit with its full totalAmount, mirroring
     * createReceiptDetails.
     */
    private fun createDepositDetails(BADeposit: BADeposit): ArrayList<BADepositDetail> {
        val BADepositDetails = ArrayList<BADepositDetail>()

        // Lấy thông tin chung
        val loginObject: ResponseLoginObject? = SessionCache.getInstance().loginObject
        val now = Date()

        // Khởi tạo dữ liệu hoạch toán
        // Khởi tạo mục hoạch toán
        val depositDetail = BADepositDetail()
        depositDetail.refID =
            BADeposit.refID
        depositDetail.amount = (BADeposit.totalAmount)
        depositDetail.editMode = (EditMode.ADD.value)
        depositDetail.refDetailID =
            (MISACommon.generateUuid())
        depositDetail.description =
            (String.format(
                AppResourceManager.getInstance().getString(R.string.recover_debt_format_recover_debt_from),
                customerDebt?.customerName ?: ""
            ))
        depositDetail.sortOrder =
            (0)
        depositDetail.createdDate = (now)
        depositDetail.modifiedDate = (now)
        depositDetail.createdBy =
            (loginObject?.fullName)

        depositDetail.modifiedBy =
            (loginObject?.fullName)

        BADepositDetails.add(depositDetail)

        // Trả về
        return BADepositDetails
    }

    /**
     * Orders debts by refDate ascending, in milliseconds. A null row or a null refDate counts as
     * the current time, so it sorts after any debt dated earlier; ties keep their order because
     * the sort is stable. For example, refDates of 1000 ms, null and 500 ms sort as 500, then
     * 1000, then the null one.
     */
    private class RefDateComparator : Comparator<SAInvoiceDebit?> {
        // Sắp xếp danh sách chứng từ công nợ theo ngày chứng từ tăng dần
        override fun compare(v1: SAInvoiceDebit?, v2: SAInvoiceDebit?): Int {
            return compareValues(
                (v1?.refDate ?: Date()).time,
                (v2?.refDate ?: Date()).time
            )
        }
    }

    /** A save that failed or threw: loading hidden and the general error shown, on the main thread. */
    private suspend fun showSaveFailed() {
        withContext(Dispatchers.Main) {
            view?.hideLoading()
            view?.showToast(
                AppResourceManager.getInstance()
                    .getString(R.string.common_msg_error),
                MessageType.WARNING
            )
        }
    }
}
