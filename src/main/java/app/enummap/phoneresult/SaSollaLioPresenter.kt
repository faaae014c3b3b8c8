/*
 * Drives a screen for returning goods from an earlier sale: it loads the lines of the original
 * invoice, tracks how much of each line the user wants to return, and builds a new return invoice
 * from those lines. showSollaLio fills the shared detailWrappers list, either from local data or
 * from a remote return-detail fetch, and trims serials that are already available again. The view
 * edits return quantities and selected tags on those wrappers, and updateReturnState toggles the
 * save button from them. onContinue must come after loading: it checks the branch and debt rule,
 * validates serials, then on an IO coroutine builds the invoice header, assigns a reference number
 * and hands deep copies of the returnable lines to the view.
 */
package app.enummap.phoneresult

import android.text.TextUtils
import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.InventoryItemDL
import app.database.dl.UnitConvertDL
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.StringUtils
import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SASollaLio
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.PrivacyLevel
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class SaSollaLioPresenter(
    view: InvoiceListView, val repository: InvoiceDetailRepository
) : BaseCoroutinePresenter<InvoiceListView>(view), InvoiceDetailView {
    /**
     * Stays null until showInvoiceData supplies existing data or onContinue builds a fresh header,
     * so a previously shown invoice is reused instead of rebuilt.
     */
    private var invoiceData: SAInvoiceData? = null
    /**
     * The sale being returned against; it starts as an empty object and is replaced by
     * showSollaLio.
     */
    private var returnInvoice: SASollaLio = SASollaLio()
    /**
     * Payments of the original sale; only the remote path in showSollaLio fills them, so
     * checkReceiptBranch sees an empty list for invoices loaded locally.
     */
    private var payments: List<SAInvoicePayment> = emptyList()
    private var detailWrappers: ArrayList<SAInvoiceDetailWrapper> = ArrayList()
    /**
     * Set through showMessage and inserted into the other-branch alert text.
     */
    private var refNumber: String = ""

    // An invoice paid by debt in another branch cannot be returned here
    private fun checkReceiptBranch(): Boolean {
        try {
            // The rule applies only in private customer mode, only when the session branch is
            // known and differs from the invoice's branch, and only if any payment is of debit
            // type; every other case returns true.
            if (PrivacyLevel.PRIVATE.value == AppSession.getDbOptionValue().customerMode) {
                val branchId = SessionCache.getBranchId()
                if (branchId != null && !branchId.equals(returnInvoice.branchID, ignoreCase = true)) {
                    if (payments.any { p: SAInvoicePayment ->
                            p.paymentType == PaymentType.DEBIT.value
                        }
                    ) {
                        view?.showAlert(
                            ResourceUtils.getFormattedString(
                                R.string.invoice_detail_msg_invoice_is_receipt_in_another_branch,
                                StringUtils.nullToEmpty(returnInvoice.refNo),
                                refNumber
                            )
                        )
                        return false
                    }
                }
            }
            return true
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            view?.showErrorMessage(ResourceUtils.getString2(R.string.common_msg_error))
            return false
        }
    }


    private fun getReturnableDetails(): ArrayList<SAInvoiceDetailWrapper> {
        val arr =
            ArrayList<SAInvoiceDetailWrapper>()

        for (detailWrapper in detailWrappers) {
            // A null detail or return quantity counts as 0.0, so such lines are left out of the
            // new invoice.
            if ((detailWrapper.invoiceDetail?.returnQuantity ?: 0.0) > 0) {
                arr.add(detailWrapper)
            }
        }

        return arr
    }


    private fun buildReturnInvoiceData() {
        try {
            val saInvoice = SAInvoice()
            // Each call gives the return invoice a new UUID; it starts unpaid and in edit mode.
            saInvoice.refID = MISACommon.generateUuid()
            saInvoice.deviceID = MISACommon.getDeviceId()
            saInvoice.refType = VoucherType.RETURN_INVOICE.value
            saInvoice.paymentStatus = InvoiceStatus.NOT_PAID.value
            saInvoice.editMode = EditMode.EDIT.value
            // Links the return to the sale it reverses by both its reference number and its ID,
            // and carries over customer, employee and price policy.
            saInvoice.returnExchangeRefNo = returnInvoice.refNo
            saInvoice.employeeID = returnInvoice.employeeID
            saInvoice.employeeName = returnInvoice.employeeName
            saInvoice.isReturnService = returnInvoice.isServiceData
            saInvoice.refIdForReturnBySAInvoice = returnInvoice.refID
            saInvoice.customerID = returnInvoice.customerID
            saInvoice.customerTel = returnInvoice.customerTel
            saInvoice.customerName = returnInvoice.customerName
            saInvoice.pricePolicyID = returnInvoice.pricePolicyID
            saInvoice.returnExchangeBranchID = returnInvoice.branchID
            saInvoice.returnExchangeBranchName =
                repository.getBranch(returnInvoice.branchID ?: "")?.branchName
            invoiceData = SAInvoiceData(saInvoice)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    private fun clearUnreturnedItems(
        invoiceDetailWrappers: ArrayList<SAInvoiceDetailWrapper>
    ) {
        try {
            // A screen line is kept when any line in the given list has the same inventory item
            // ID; otherwise its return quantity is reset to 0.0 and its selected tags are cleared.
            // Two null IDs compare equal, so such lines count as matched.
            for (detailWrapper in detailWrappers) {
                var isReturnQuantity = false

                for (detailWrapper1 in invoiceDetailWrappers) {
                    if (detailWrapper1.invoiceDetail?.inventoryItemID == detailWrapper.invoiceDetail?.inventoryItemID) {
                        isReturnQuantity = true
                    }
                }

                if (!isReturnQuantity) {
                    val invoiceDetail = detailWrapper.invoiceDetail
                    if (invoiceDetail != null) {
                        invoiceDetail.returnQuantity = 0.0
                    }

                    detailWrapper.listTagSelected.clear()
                }
            }
        } catch (e: java.lang.Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun updateReturnState() {
        try {
            var isShowSave = false
            for (detailWrapper in detailWrappers) {
                // The loop stops at the first line with a positive return quantity; the save tab
                // is then shown with the blue selector, otherwise with the gray background.
                if ((detailWrapper.invoiceDetail?.returnQuantity ?: 0.0) > 0.0) {
                    isShowSave = true
                    break
                }
            }

            if (isShowSave) {
                view?.setSelectedTab(isShowSave, vn.com.cyretro.ismaclibrary.R.drawable.selector_button_blue)
            } else {
                view?.setSelectedTab(isShowSave, vn.com.cyretro.ismaclibrary.R.drawable.bg_button_gray)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showInvoiceData(data: SAInvoiceData) {
        try {
            // Keeping this data makes onContinue reuse it rather than call buildReturnInvoiceData.
            invoiceData = data
            val returnDetails =
                data.listDetailReturn
            clearUnreturnedItems(
                ArrayList(
                    returnDetails
                )
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getDetailList(): ArrayList<SAInvoiceDetailWrapper> {
        return detailWrappers
    }

    override fun showSollaLio(invoice: SASollaLio) {
        try {
            view?.showLoading()
            // The outer try only covers starting the coroutine; failures inside it are caught
            // below, which hides progress and shows a generic error on the main thread.
            launch {
                try {
                // When isValid is false the invoice passed in becomes returnInvoice and its lines
                // come from local data: service invoices carry their details inline, others are
                // read from the repository on the IO dispatcher.
                if (!SAInvoiceBL.getInstance().isValid(invoice.branchID ?: "")) {
                    returnInvoice = invoice
                    if (invoice.isServiceData) {
                        val invoiceDetails =
                            invoice.infoSAInvoice?.invoiceDetails ?: emptyList()
                        detailWrappers = InvoiceDetailUtils
                            .buildInvoiceDetailWrappers(
                                ArrayList(
                                    invoiceDetails
                                )
                            )
                    } else {
                        val invoiceDetails = withContext(Dispatchers.IO) {
                            repository.getInvoiceDetails(invoice.refID ?: "")
                        }
                        detailWrappers = InvoiceDetailUtils
                            .buildInvoiceDetailWrappers(
                                ArrayList(
                                    invoiceDetails
                                )
                            )
                    }
                } else {
                    // Here returnInvoice and payments change only when the response carries them;
                    // the invoice is converted to SASollaLio by a Gson round trip through JSON.
                    val responseModelWrapper =
                        repository.fetchReturnDetail(invoice.refID ?: "")
                    val responseData = responseModelWrapper.data
                    if (responseData != null) {
                        val responseInvoice = responseData.invoice
                        val returnObjectInvoice = if (responseInvoice != null) {
                            GsonHelper.getInstance().fromJson(
                                GsonHelper.getInstance().toJson(responseInvoice),
                                SASollaLio::class.java
                            )
                        } else {
                            null
                        }
                        if (returnObjectInvoice != null) {
                            returnInvoice = returnObjectInvoice
                        }

                        val invoicePayments = responseData.invoicePayments
                        if (invoicePayments != null) {
                            payments = invoicePayments
                        }
                    }

                    val invoiceDetails = responseModelWrapper.data?.invoiceDetails
                    if (invoiceDetails != null) {
                        val returnDetails = ArrayList<SAInvoiceDetail>()

                        // Keep only the lines that still have quantity left to return
                        for (detail in invoiceDetails) {
                            // A null quantity counts as 0.0. For example, quantity 5 with 5
                            // already returned drops the line, while 3 returned keeps it.
                            if (NumberFormatter.firstNonNull(
                                    detail.quantity,
                                    0.0
                                ) > detail.quantityReturned
                            ) {
                                returnDetails.add(detail)
                            }
                        }

                        for (detail in returnDetails) {
                            // Lines from the remote response are given the local inventory item ID
                            // found by name hash; lines with no local match keep the ID they came
                            // with.
                            val inventoryItem = repository
                                .getInventoryItem(detail.inventoryItemNameHash)
                            if (inventoryItem != null) {
                                detail.inventoryItemID = inventoryItem.inventoryItemID
                            }
                        }

                        detailWrappers = InvoiceDetailUtils
                            .buildInvoiceDetailWrappers(ArrayList(returnDetails))
                    }
                }

                for (wrapper in detailWrappers) {
                    // Only lines that allow serial selection and already list serials are
                    // processed.
                    if (!wrapper.canSelectSerial || TextUtils.isEmpty(
                            wrapper.invoiceDetail?.serials)
                    ) {
                        continue
                    }

                    val inventoryItemID = wrapper.invoiceDetail?.inventoryItemID ?: ""
                    val inventoryItem = InventoryItemDL.instance
                        .getInventoryItemById(inventoryItemID)
                    if (inventoryItem != null) {
                        // The convert rate is looked up under the parent item when there is one,
                        // otherwise under the item itself, for the line's unit.
                        val parentID = inventoryItem.parentID ?: inventoryItem.inventoryItemID
                        wrapper.invoiceDetail?.convertRate =
                            UnitConvertDL.getInstance().getConvertRate(parentID,
                                wrapper.invoiceDetail?.unitID)
                    }

                    val availableSerials =
                        InvoiceSerialHelper.getAvailableSerials(wrapper, null)
                    // For example, serials "A,B,C" with B among the available serials become
                    // "A,C". Walking the indices backwards keeps removeAt from shifting entries
                    // not yet visited, and the string is only rewritten when both lists are
                    // non-empty.
                    val serialList = ArrayList(wrapper.invoiceDetail?.serials?.split(",") ?: emptyList())
                    if (!availableSerials.isEmpty() && !serialList.isEmpty()) {
                        // Remove the serials that are already in the available list
                        for (index in serialList.indices.reversed()) {
                            if (availableSerials.any { s: SerialInfo ->
                                    s.serialNo == serialList[index]
                                }
                            ) {
                                serialList.removeAt(index)
                            }
                        }

                        wrapper.invoiceDetail?.serials = serialList.joinToString(",")
                    }
                }

                withContext(Dispatchers.Main) {
                    // The branch name is shown only when the invoice's branch differs from the
                    // session branch, compared without regard to case.
                    if (!returnInvoice.branchID.equals(AppSession.getBranch()?.branchID, ignoreCase = true)) {
                        view?.showBranchName(
                            repository.getBranch(
                                returnInvoice.branchID ?: ""
                            )?.branchName ?: ""
                        )
                    }

                    // The save button state is refreshed from the newly loaded lines before
                    // progress is hidden and the list is redrawn.
                    this@SaSollaLioPresenter.updateReturnState()
                    view?.hideProgress()
                    view?.onRefresh()
                }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        view?.showErrorMessage(ResourceUtils.getString2(R.string.common_msg_error))
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun isDetailChecked(wrapper: SAInvoiceDetailWrapper): Boolean {
        var isReturnQuantity = true
        // The check runs only when isValid is true for the invoice's branch; a line whose item
        // cannot be found by name hash returns false and shows the empty state. In any other case
        // the line counts as checked.
        if (SAInvoiceBL.getInstance().isValid(returnInvoice.branchID ?: "")) {
            val item =
                repository.getInventoryItem(
                    wrapper.invoiceDetail?.inventoryItemNameHash
                )
            if (item == null) {
                isReturnQuantity = false
            }

            if (!isReturnQuantity) {
                view?.showEmptyState()
            }
        }

        return isReturnQuantity
    }


    fun validateSerials(): Boolean {
        for (detailWrapper in detailWrappers) {
            // Only lines that allow serial selection are checked; the first failing line shows its
            // message and stops validation with false.
            if (detailWrapper.canSelectSerial) {
                // A returned item with serials needs at least one serial selected
                if (TextUtils.isEmpty(detailWrapper.invoiceDetail?.serials) && NumberFormatter.firstNonNull(
                        detailWrapper.invoiceDetail?.returnQuantity,
                        0.0
                    ) > 0.0
                ) {
                    val msg = ResourceUtils.getFormattedString(
                        R.string.select_item_return_format_valid_serial,
                        detailWrapper.invoiceDetail?.inventoryItemName ?: ""
                    )
                    view?.showErrorMessage(msg)
                    return false
                }

                val serialList = detailWrapper.invoiceDetail?.serials?.split(",")

                // The selected serial count must be a multiple of the unit convert rate
                val serialQuantity =
                    serialList?.size?.toDouble() ?: 0.0
                val quantity =
                    detailWrapper.listTagSelected.size.toDouble()
                val convertateRate = NumberFormatter.firstNonNull(
                    detailWrapper.invoiceDetail?.convertRate, 0.0
                )
                // The number of selected tags must divide evenly by the convert rate; with a rate
                // of 3, six tags pass and five leave a remainder of 2 and fail. The message is
                // built from the serial count in the serials string and the tag count.
                if (quantity % convertateRate != 0.0) {
                    view?.showErrorMessage(
                        InvoiceSerialHelper
                            .buildQuantityDescription(
                                detailWrapper,
                                serialQuantity, NumberFormatter.formatTrimmed(quantity)
                            )
                    )

                    return false
                }
            }
        }

        return true
    }


    override fun onContinue() {
        try {
            // Both checks run on the calling thread and either can stop the flow before any
            // background work starts.
            if (!checkReceiptBranch()) {
                return
            }

            if (!validateSerials()) {
                return
            }

            launch(Dispatchers.IO) {
                // The header must exist before generateReturnRefNo, which writes the reference
                // number into it.
                if (invoiceData == null) {
                    buildReturnInvoiceData()
                }
                generateReturnRefNo()
                val data = invoiceData
                if (data != null) {
                    // Only lines with a positive return quantity are passed on.
                    prepareReturnDetails(data, getReturnableDetails())
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    internal suspend fun prepareReturnDetails(
        invoiceData: SAInvoiceData,
        detailWrappers: ArrayList<SAInvoiceDetailWrapper>
    ) {
        val model =
            ArrayList<SAInvoiceDetailWrapper>()

        // Work on deep copies so the screen's wrappers stay untouched
        for (detailWrapper in detailWrappers) {
            val gson = GsonHelper.getInstance()
            val convertWrapper =
                GsonHelper.getInstance().toJson(detailWrapper)
            val copy = gson.fromJson<SAInvoiceDetailWrapper>(
                convertWrapper
            )
            model.add(copy)
        }

        for (detailWrapper in model) {
            if (detailWrapper.canSelectSerial) {
                // On the copies, the serials string is replaced by the selected tags joined with
                // commas.
                detailWrapper.invoiceDetail?.serials =
                    detailWrapper.listTagSelected.joinToString(",")
            }
        }

        InvoiceDetailUtils
            .prepareReturnItems(model, invoiceData.saInvoice, ESaleFlow.RETURN)
        // The extra lines are read before listDetailAll is cleared; afterwards it holds the
        // prepared return lines first and then the extras.
        val listDetailExtra =
            invoiceData.listDetailExtra
        invoiceData.listDetailAll.clear()
        invoiceData.listDetailAll.addAll(model)
        invoiceData.listDetailAll.addAll(listDetailExtra)


        val currentView = view
        // The result is delivered on the main thread, and only when a view is still attached.
        if (currentView != null) {
            withContext(Dispatchers.Main) {
                currentView.showInvoiceList(invoiceData)
            }
        }
    }

    override fun showMessage(message: String?) {
        // A null message is stored as an empty string.
        this.refNumber = message ?: ""
    }

    override fun showError(error: String?) {}


    /**
     * Lấy số tham chiếu cho đơn trả hàng
     * Tên hàm : generateReturnRefNo
     */
    internal suspend fun generateReturnRefNo() {
        try {
            // On success a fixed suffix is appended to the generated number; an empty number
            // forces a logout on the main thread and leaves the reference number unset. Errors are
            // only logged, so onContinue still goes on to prepare the details.
            val refNo = AutoIDBL.getInstance().generateAutoNumber()
            if (refNo.isNotEmpty()) {
                invoiceData?.saInvoice?.refNo = refNo + "TH"
            } else {
                val currentView = view
                if (currentView != null) {
                    withContext(Dispatchers.Main) {
                        ForceLogoutCoroutine(currentView).invoke()
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            ExceptionLogger.logException(ex)
        }
    }

}
