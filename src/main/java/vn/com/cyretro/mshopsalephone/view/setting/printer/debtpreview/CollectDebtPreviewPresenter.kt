/*
 * Builds a debt-collection voucher for one customer as a preview, then renders it as a bitmap or a
 * PDF. showCustomerDebtPreview stores the customer, the total and the invoice debits in fields. On
 * an IO coroutine it then builds either a cash receipt or a bank deposit, with one receipt line
 * per paid invoice and one detail line, asks CustomerBL for the customer's current debt, and
 * passes a PrintDebtData to the view on the main thread. The builders read those fields, so that
 * call must run before showPdf or showPrintContent, which clear the temp directory and write a PDF
 * named from the stored fileName.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.debtpreview

import android.graphics.Bitmap
import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.DBOptionDL
import app.print.PdfPrinter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.entities.model.BADeposit
import vn.com.cyretro.mshopsalephone.entities.model.BADepositDetail
import vn.com.cyretro.mshopsalephone.entities.model.CAReceipt
import vn.com.cyretro.mshopsalephone.entities.model.CAReceiptDetail
import vn.com.cyretro.mshopsalephone.entities.model.DBOption
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebt
import vn.com.cyretro.mshopsalephone.entities.other.DebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.PrintDebtData
import vn.com.cyretro.mshopsalephone.entities.request.CustomerReceipt
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerDebtInfoParam
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtData
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PdfPrintAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.DebtRenderer
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Presenter that keeps the state of the last preview request in its fields. All heavy work runs in
 * coroutines on Dispatchers.IO, and every view callback switches back to Dispatchers.Main and logs
 * any exception the view throws.
 */
class CollectDebtPreviewPresenter(
    view: PrintDebtPreviewListener,
    private val interactor: PrintPreviewInteractor
) : BaseCoroutinePresenter<PrintDebtPreviewListener>(view), CollectDebtPreviewView {

    /**
     * Debits chosen for collection; the receipt builders turn each entry with a positive paymount
     * into one CustomerReceipt.
     */
    private var invoiceDebits = arrayListOf<SAInvoiceDebit>()
    /**
     * Customer being collected from; when it is null, the object, contact and address fields of
     * every built voucher stay null.
     */
    private var customerDebt: CustomerDebt? = null
    /**
     * Amount collected, copied as is into the voucher header, its single detail line and the
     * DebtInfo summary.
     */
    private var totalAmount: Double = 0.0
    /**
     * Base name for the PDF written by showPdf and showPrintContent; it stays null until
     * showCustomerDebtPreview runs.
     */
    private var fileName: String? = null

    override fun showCustomerDebtPreview(
        customerDebt: CustomerDebt?,
        totalAmount: Double,
        debits: ArrayList<SAInvoiceDebit>,
        paymentType: PaymentType
    ) {
        this.customerDebt = customerDebt
        this.totalAmount = totalAmount
        this.invoiceDebits = debits
        // For customer name "An" and phone "0901" this gives "PT_An_0901". A null customerDebt
        // turns both parts into the text "null", because Kotlin string concatenation prints null
        // that way.
        this.fileName =
            "PT_" + customerDebt?.customerName + "_" + customerDebt?.tel

        launch(Dispatchers.IO) {
            // CASH builds a cash receipt (CAReceipt); any other payment type builds a bank deposit
            // (BADeposit). Only one of the two header fields is set in the result.
            val data = if (paymentType == PaymentType.CASH) buildReceiptData() else buildDepositData()

            // The elvis chain picks whichever header was built. In the cash path, a null result
            // from getCustomerDebtInfo falls through to bADeposit, which is null there, so
            // debtInfoResponse is null.
            val debtInfoResponse = data.cAReceipt?.let { cAReceipt ->
                val param = GetCustomerDebtInfoParam()
                param.customerID = cAReceipt.objectID
                param.refID = "00000000-0000-0000-0000-000000000000"
                // refDate is the header's createdDate, that is the moment the builder ran, so the
                // debt is looked up as of now.
                param.refDate = cAReceipt.createdDate
                CustomerBL.getInstance().getCustomerDebtInfo(param)
            } ?: data.bADeposit?.let { deposit ->
                val param = GetCustomerDebtInfoParam()
                param.customerID = deposit.objectID
                param.refID = "00000000-0000-0000-0000-000000000000"
                param.refDate = deposit.createdDate

                CustomerBL.getInstance().getCustomerDebtInfo(param)
            }

            // Only the first returned entry is used; a null response, null data or an empty list
            // all give 0.0.
            val debtAmount = debtInfoResponse?.data?.firstOrNull()?.debtAmount ?: 0.0

            // Both headers are passed, and one of them is always null, depending on the payment
            // type chosen above.
            val printDebtData = PrintDebtData.newInstance(
                PrintSettingManager.getCollectDebtSetting(), data.cAReceipt, data.bADeposit, debtAmount
            )

            // A null PrintDebtData leaves the loading view showing instead of hiding it.
            if (printDebtData != null) {
                withContext(Dispatchers.Main) {
                    try {
                        view?.hideLoading()
                        view?.setPrintData(printDebtData)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    try {
                        view?.showLoadingView()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        }
    }

    /**
     * Order matters: buildDepositReceipts writes the deposit's dataJson, and buildDepositDetails
     * copies the deposit's refID and totalAmount, so the header must be fully built first.
     */
    private fun buildDepositData(): RecoverDebtData {
        val recoverDebtData = RecoverDebtData()
        val baDeposit: BADeposit = buildDeposit()
        val customerReceipts: ArrayList<CustomerReceipt> = buildDepositReceipts(baDeposit)
        val baDepositDetails: ArrayList<BADepositDetail> = buildDepositDetails(baDeposit)

        recoverDebtData.bADeposit = baDeposit
        recoverDebtData.customerReceipts = customerReceipts
        recoverDebtData.bADepositDetails = baDepositDetails

        return recoverDebtData
    }

    /**
     * Cash counterpart of buildDepositData, with the same order: header, then receipt lines (which
     * also set caReceipt.dataJson), then the single detail line.
     */
    private fun buildReceiptData(): RecoverDebtData {
        val recoverDebtData = RecoverDebtData()
        val caReceipt: CAReceipt = buildReceipt()
        val customerReceipts: ArrayList<CustomerReceipt> = buildReceiptCustomerReceipts(caReceipt)
        val caReceiptDetails: ArrayList<CAReceiptDetail> = buildReceiptDetails(caReceipt)

        recoverDebtData.cAReceipt = caReceipt
        recoverDebtData.customerReceipts = customerReceipts
        recoverDebtData.cAReceiptDetails = caReceiptDetails

        return recoverDebtData
    }

    /**
     * Creates a new deposit header from the current fields and session. refNo is left empty, and
     * the ref, created and modified dates all share one Date instance.
     */
    private fun buildDeposit(): BADeposit {
        val sessionCache: SessionCache = SessionCache
        val loginObject: ResponseLoginObject? = sessionCache.getLoginObject()
        val datetime = Date()

        val baDeposit = BADeposit()
        baDeposit.refID = MISACommon.generateUuid()
        baDeposit.refNo = ""
        baDeposit.refDate = datetime
        // CARD_DEBIT here versus DEBIT_CASH in buildReceipt is what separates the two voucher
        // kinds.
        baDeposit.refType = VoucherType.CARD_DEBIT.value
        baDeposit.employeeID = loginObject?.userId
        baDeposit.employeeName = loginObject?.fullName

        // A missing shift record leaves shiftRecordID null instead of failing.
        baDeposit.shiftRecordID = AppSession.getShiftRecord()?.shiftRecordID
        baDeposit.branchID = sessionCache.getBranchId()

        baDeposit.objectID = customerDebt?.customerID
        baDeposit.objectName = customerDebt?.customerName
        baDeposit.objectType = 0
        baDeposit.contactName = customerDebt?.customerName
        baDeposit.address = customerDebt?.address

        baDeposit.totalAmount = totalAmount
        baDeposit.isCalculatorDebt = true
        baDeposit.editMode = EditMode.ADD.value

        // Reason is the recover-debt label, a space and the customer name; with no customer it
        // ends in a trailing space.
        baDeposit.reason =
            AppResourceManager.getInstance().getString(R.string.recover_debt_label_recover_debt) +
                    " " + (customerDebt?.customerName ?: "")

        baDeposit.createdDate = datetime
        baDeposit.modifiedDate = datetime
        baDeposit.createdBy = loginObject?.fullName
        baDeposit.modifiedBy = loginObject?.fullName

        return baDeposit
    }

    /**
     * Mirrors buildDeposit field for field, except that refType is DEBIT_CASH.
     */
    private fun buildReceipt(): CAReceipt {
        val sessionCache: SessionCache = SessionCache
        val loginObject: ResponseLoginObject? = sessionCache.getLoginObject()
        val datetime = Date()

        val caReceipt = CAReceipt()
        caReceipt.refID = MISACommon.generateUuid()
        caReceipt.branchID = sessionCache.getBranchId()

        caReceipt.address = (customerDebt?.address)
        caReceipt.objectID = (customerDebt?.customerID)
        caReceipt.objectName = (customerDebt?.customerName)
        caReceipt.objectType = (0)

        caReceipt.contactName = customerDebt?.customerName
        caReceipt.totalAmount = (totalAmount)

        caReceipt.isCalculatorDebt = (true)

        caReceipt.refNo = ""
        caReceipt.refDate = (datetime)
        caReceipt.employeeID = (loginObject?.userId)
        caReceipt.employeeName = (loginObject?.fullName)
        caReceipt.refType = (VoucherType.DEBIT_CASH.value)

        caReceipt.shiftRecordID = AppSession.getShiftRecord()?.shiftRecordID

        caReceipt.editMode = (EditMode.ADD.value)

        caReceipt.reason = (AppResourceManager.getInstance().getString(R.string.recover_debt_label_recover_debt) +
                " " + (customerDebt?.customerName ?: ""))

        caReceipt.modifiedDate = (datetime)
        caReceipt.modifiedBy = (loginObject?.fullName)
        caReceipt.createdBy = (loginObject?.fullName)
        caReceipt.createdDate = (datetime)
        return caReceipt
    }

    /**
     * Gathers the printable summary: shop name and address from the branch's DBOption rows, plus
     * creator, customer, today's date and the total. Each option takes the first row's
     * optionValue, or "" when there are no rows.
     */
    private fun buildDebtInfo(): DebtInfo {
        val sessionCache: SessionCache = SessionCache
        val loginObject = sessionCache.getLoginObject()
        // A null branch id is replaced by "" before the option lookups.
        val branchId = sessionCache.getBranchId() ?: ""

        val dbOptions = mutableListOf<DBOption>()
        dbOptions.addAll(DBOptionDL.getInstance().getDBOptionsByListOptionID("ShopName", branchId))
        val shopName = if (dbOptions.isNotEmpty()) dbOptions[0].optionValue else ""

        // Clearing the shared list keeps the ShopName rows from being read as the address when
        // ShopAddress returns nothing.
        dbOptions.clear()
        dbOptions.addAll(DBOptionDL.getInstance().getDBOptionsByListOptionID("ShopAddress", branchId))
        val shopAddress = if (dbOptions.isNotEmpty()) dbOptions[0].optionValue else ""

        val debtInfo = DebtInfo()

        // The store-name resource is used as a format pattern that receives shopName.
        debtInfo.storeName = AppResourceManager.getInstance().getString(R.string.recover_debt_format_store_name)
            .format(shopName)

        debtInfo.storeAddress = shopAddress

        debtInfo.creatorName = loginObject?.fullName

        debtInfo.reason = (AppResourceManager.getInstance().getString(R.string.recover_debt_label_recover_debt) +
                " " + (customerDebt?.customerName ?: ""))

        debtInfo.customerName = customerDebt?.customerName

        debtInfo.customerAddress = (customerDebt?.address)

        // The day label is followed directly by today's date in dd/MM/yyyy; no separator is added
        // here.
        debtInfo.date = AppResourceManager.getInstance().getString(R.string.recover_debt_label_day) +
                DateFormatter.format(Date(), "dd/MM/yyyy")

        debtInfo.totalAmount = totalAmount

        debtInfo.totalAmountWriting = ("")

        return debtInfo
    }

    /**
     * Builds a single detail line that carries the whole receipt total and points back to the
     * header through refID; sortOrder is fixed at 0.
     */
    private fun buildReceiptDetails(caReceipt: CAReceipt): ArrayList<CAReceiptDetail> {
        val sessionCache: SessionCache = SessionCache
        val loginObject = sessionCache.getLoginObject()
        val datetime = Date()

        val caReceiptDetails: ArrayList<CAReceiptDetail> = ArrayList()

        val caReceiptDetail = CAReceiptDetail()
        caReceiptDetail.refID = (caReceipt.refID)
        caReceiptDetail.amount = (caReceipt.totalAmount)
        caReceiptDetail.editMode = (EditMode.ADD.value)
        caReceiptDetail.refDetailID = (MISACommon.generateUuid())

        // The description formats the recover-debt-from resource with the customer name, or ""
        // when there is none.
        caReceiptDetail.description =
            AppResourceManager.getInstance().getString(R.string.recover_debt_format_recover_debt_from)
                .format(customerDebt?.customerName ?: "")

        caReceiptDetail.sortOrder = (0)

        caReceiptDetail.createdDate = (datetime)
        caReceiptDetail.modifiedDate = (datetime)
        caReceiptDetail.createdBy = (loginObject?.fullName)
        caReceiptDetail.modifiedBy = (loginObject?.fullName)

        caReceiptDetails.add(caReceiptDetail)

        return caReceiptDetails
    }

    /**
     * Deposit counterpart of buildReceiptDetails: one line with the full deposit amount, linked by
     * the deposit's refID.
     */
    private fun buildDepositDetails(baDeposit: BADeposit): ArrayList<BADepositDetail> {
        val baDepositDetails: ArrayList<BADepositDetail> = ArrayList()

        val sessionCache: SessionCache = SessionCache
        val loginObject = sessionCache.getLoginObject()
        val datetime = Date()

        val baDepositDetail = BADepositDetail()
        baDepositDetail.refID = (baDeposit.refID)
        baDepositDetail.amount = (baDeposit.totalAmount)
        baDepositDetail.editMode = (EditMode.ADD.value)
        baDepositDetail.refDetailID = (MISACommon.generateUuid())

        baDepositDetail.description =
            AppResourceManager.getInstance().getString(R.string.recover_debt_format_recover_debt_from)
                .format(customerDebt?.customerName ?: "")

        baDepositDetail.sortOrder = (0)

        baDepositDetail.createdDate = (datetime)
        baDepositDetail.modifiedDate = (datetime)
        baDepositDetail.createdBy = (loginObject?.fullName)
        baDepositDetail.modifiedBy = (loginObject?.fullName)

        baDepositDetails.add(baDepositDetail)

        return baDepositDetails
    }

    /**
     * Builds one CustomerReceipt per invoice debit that receives money, and at the same time
     * collects one display line per receipt for the summary. Skipped debits do not advance
     * sortOrder, so paymounts [100, 0, 50] give two receipts with sortOrder 0 and 1 and two detail
     * lines.
     */
    private fun buildReceiptCustomerReceipts(caReceipt: CAReceipt): ArrayList<CustomerReceipt> {
        val customerReceipts: ArrayList<CustomerReceipt> = ArrayList()

        val sessionCache: SessionCache = SessionCache
        val loginObject = sessionCache.getLoginObject()
        val datetime = Date()

        val details = arrayListOf<String>()
        var sortOrder = 0

        for (saInvoiceDebit: SAInvoiceDebit in invoiceDebits) {
            // A null paymount counts as 0, so null, zero and negative payments are all skipped.
            if ((saInvoiceDebit.paymount ?: 0.0) <= 0) {
                continue
            }

            val customerReceipt = CustomerReceipt()
            customerReceipt.customerReceiptID = (MISACommon.generateUuid())
            customerReceipt.editMode = (EditMode.ADD.value)
            customerReceipt.refID = (caReceipt.refID)
            customerReceipt.voucherRefID = (saInvoiceDebit.refID)
            customerReceipt.voucherRefNo = (saInvoiceDebit.refNo)
            customerReceipt.voucherRefDate = (saInvoiceDebit.refDate)
            customerReceipt.voucherRefType = (0)
            // receivableAmount is the original debt, receiveAmount is what is paid now, and
            // remainAmount is the debit's debtAmount, with null mapped to 0.0.
            customerReceipt.receivableAmount = (saInvoiceDebit.debitOriginAmount)
            customerReceipt.receiveAmount = (saInvoiceDebit.paymount)
            customerReceipt.remainAmount = (saInvoiceDebit.debitAmount ?: 0.0)
            customerReceipt.sortOrder = (sortOrder)
            customerReceipt.createdDate = (datetime)
            customerReceipt.modifiedDate = (datetime)
            customerReceipt.createdBy = (loginObject?.fullName)
            customerReceipt.modifiedBy = (loginObject?.fullName)

            // "opn" marks the customer's opening debt
            val detail =
                if ("opn" == saInvoiceDebit.refNo?.toLowerCase(Locale.getDefault())) {
                    // Opening-debt rows replace the default voucherRefType of 0 and get a fixed
                    // voucher date instead of the debit's own refDate.
                    customerReceipt.voucherRefType = (VoucherType.OPENING_ACCOUNT_OBJECT_CUSTOMER.value)
                    customerReceipt.voucherRefDate = (DateFormatter.parse("01/01/1971", "dd/MM/yyyy"))

                    AppResourceManager.getInstance().getString(R.string.recover_debt_label_opeing_debt)
                        .format(NumberFormatter.formatAmount(saInvoiceDebit.paymount ?: 0.0) +
                                AppSession.dbOptionValue.symbolCurrency
                        )
                } else {
                    // Other rows read "refNo (date): amount" followed by the currency symbol. A
                    // missing refDate leaves empty parentheses, and a null refNo prints as "null".
                    val date = saInvoiceDebit.refDate?.let { DateFormatter.format(it, "dd/MM/yyyy") } ?: ""
                    saInvoiceDebit.refNo + " (" + date + "): " + NumberFormatter.formatAmount(
                        saInvoiceDebit.paymount ?: 0.0
                    ) + AppSession.dbOptionValue.symbolCurrency
                }

            customerReceipts.add(customerReceipt)
            details.add(detail)
            sortOrder++
        }

        // The summary is built after the loop so that it carries every detail line. Serialising it
        // into caReceipt.dataJson changes the header passed in.
        val debtInfo = buildDebtInfo()
        debtInfo.details = details
        caReceipt.dataJson = GsonHelper.getGson().toJson(debtInfo)

        return customerReceipts
    }

    /**
     * Same loop as buildReceiptCustomerReceipts, but the receipts reference the deposit's refID
     * and the summary JSON is stored on the deposit.
     */
    private fun buildDepositReceipts(baDeposit: BADeposit): ArrayList<CustomerReceipt> {
        val customerReceipts: ArrayList<CustomerReceipt> = ArrayList()

        val sessionCache: SessionCache = SessionCache
        val loginObject = sessionCache.getLoginObject()
        val datetime = Date()

        val details = arrayListOf<String>()
        var sortOrder = 0

        for (saInvoiceDebit: SAInvoiceDebit in invoiceDebits) {
            // Null, zero and negative paymounts are skipped without using a sortOrder slot.
            if ((saInvoiceDebit.paymount ?: 0.0) <= 0) {
                continue
            }

            val customerReceipt = CustomerReceipt()
            customerReceipt.customerReceiptID = (MISACommon.generateUuid())
            customerReceipt.editMode = (EditMode.ADD.value)
            customerReceipt.refID = (baDeposit.refID)
            customerReceipt.voucherRefID = (saInvoiceDebit.refID)
            customerReceipt.voucherRefNo = (saInvoiceDebit.refNo)
            customerReceipt.voucherRefDate = (saInvoiceDebit.refDate)
            customerReceipt.voucherRefType = (0)
            customerReceipt.receivableAmount = (saInvoiceDebit.debitOriginAmount)
            customerReceipt.receiveAmount = (saInvoiceDebit.paymount)
            customerReceipt.remainAmount = (saInvoiceDebit.debitAmount ?: 0.0)
            customerReceipt.sortOrder = (sortOrder)
            customerReceipt.createdDate = (datetime)
            customerReceipt.modifiedDate = (datetime)
            customerReceipt.createdBy = (loginObject?.fullName)
            customerReceipt.modifiedBy = (loginObject?.fullName)

            // "opn" marks the customer's opening debt
            val detail =
                if ("opn" == saInvoiceDebit.refNo?.toLowerCase(Locale.getDefault())) {
                    customerReceipt.voucherRefType = (VoucherType.OPENING_ACCOUNT_OBJECT_CUSTOMER.value)
                    customerReceipt.voucherRefDate = (DateFormatter.parse("01/01/1971", "dd/MM/yyyy"))

                    AppResourceManager.getInstance().getString(R.string.recover_debt_label_opeing_debt)
                        .format(NumberFormatter.formatAmount(saInvoiceDebit.paymount ?: 0.0) +
                                AppSession.dbOptionValue.symbolCurrency
                        )
                } else {
                    val date = saInvoiceDebit.refDate?.let { DateFormatter.format(it, "dd/MM/yyyy") } ?: ""
                    saInvoiceDebit.refNo + " (" + date + "): " + NumberFormatter.formatAmount(
                        saInvoiceDebit.paymount ?: 0.0
                    ) + AppSession.dbOptionValue.symbolCurrency
                }

            customerReceipts.add(customerReceipt)
            details.add(detail)
            sortOrder++
        }

        // The summary is built only once the loop has finished, so every line appears in the
        // deposit's dataJson.
        val debtInfo = buildDebtInfo()
        debtInfo.details = details
        baDeposit.dataJson = GsonHelper.getGson().toJson(debtInfo)

        return customerReceipts
    }

    /**
     * Lays out the adapter with the collect-debt print attributes, clears the temp directory,
     * draws the pages into a new document, writes it to "<fileName>.pdf" and hands that file to
     * the view.
     */
    override fun showPdf(adapter: PdfPrintAdapter) {
        try {
            launch(Dispatchers.IO) {
                val setting = PrintSettingManager.getCollectDebtSetting()
                adapter.onLayout(
                    null,
                    setting.toPrintAttributes()
                    , null, null, null
                )

                // Each direct child of the temp directory is deleted, so files from earlier
                // previews do not build up next to the new one.
                val fDir = MISACommon.getTempDirectory()
                if (!fDir.exists()) {
                    fDir.mkdirs()
                } else {
                    if (fDir.isDirectory()) {
                        val children: Array<out File?>? = fDir.listFiles()
                        for (children_i in children?.indices!!) {
                            children.get(children_i)?.delete()
                        }
                    }
                }
                // The name comes from showCustomerDebtPreview; if that was never called, the file
                // is "null.pdf".
                val file = File(fDir, "$fileName.pdf")
                file.createNewFile()

                // Without a laid-out document the view is sent the loading message and no pages
                // are drawn.
                val pdfDocument = adapter.pdfDocument
                if (pdfDocument != null) {
                    val newDoc = PdfPrinter.drawPages(
                        pdfDocument,
                        setting,
                        adapter.margin,
                        adapter.verticalOffset,
                        adapter.horizontalOffset,
                        adapter.headerView,
                        adapter.repeatHeader,
                        null,
                        null,
                        adapter.footerView,
                        adapter.pages
                    )

                    // The document is closed in finally, so it is released even when writing to
                    // the file throws; use closes the stream.
                    newDoc?.let { doc ->
                        try {
                            FileOutputStream(file).use { doc.writeTo(it) }
                        } finally {
                            doc.close()
                        }
                    }

                    withContext(Dispatchers.Main) {
                        try {
                            view?.showPdfFile(file)
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }

                } else {
                    withContext(Dispatchers.Main) {
                        try {
                            view?.showLoadingMessage()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Exposes the base name set by showCustomerDebtPreview, without the ".pdf" extension.
     */
    override fun getFileName(): String? {
        return fileName
    }

    /**
     * Draws the renderer to a bitmap, scales it to the requested width and writes the renderer's
     * own PDF to the temp directory. The view gets the scaled bitmap, or the loading state when no
     * bitmap could be drawn.
     */
    override fun showPrintContent(renderer: DebtRenderer, width: Int) {
        try {
            launch(Dispatchers.IO) {
                // This inner try logs failures that happen inside the coroutine (drawing, scaling,
                // file creation, writing); the outer try only covers starting it.
                try {
                    val bitmap = renderer.drawToBitmap()
                    if (bitmap != null) {
                        // Scales to the given width while keeping the aspect ratio: an 800x1200
                        // bitmap at width 400 gives ratio 2.0 and height 600.
                        val resizedBitmap = Bitmap
                            .createScaledBitmap(
                                bitmap,
                                width,
                                (bitmap.height / (bitmap.width.toFloat() / width)).toInt(),
                                true
                            )

                        // The temp directory is cleared the same way as in showPdf before the new
                        // file is created.
                        val fDir: File = MISACommon.getTempDirectory()
                        if (!fDir.exists()) {
                            fDir.mkdirs()
                        } else {
                            if (fDir.isDirectory) {
                                val children = fDir.listFiles()
                                for (child in children) {
                                    child?.delete()
                                }
                            }
                        }

                        val file = File(fDir, "$fileName.pdf")
                        file.createNewFile()

                        // draw pdf
                        val pdfDocument = renderer.toPdf(width)
                        // The PDF comes from renderer.toPdf(width), not from the scaled bitmap,
                        // and a null document leaves the created file empty.
                        pdfDocument?.let {
                            val fos = FileOutputStream(file)
                            it.writeTo(fos)
                            //close
                            it.close()
                            fos.close()
                        }

                        // The bitmap is shown whether or not a PDF was produced.
                        withContext(Dispatchers.Main) {
                            try {
                                view?.showBitmap(resizedBitmap)
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            try {
                                view?.showLoadingState()
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                    }

                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
