/*
 * Drives the cancellation of a sales invoice. The SAInvoiceView callbacks store the invoice, the
 * manager and the reason; the code then marks the invoice canceled, saves it through the
 * repository and reports the outcome to the view. A non-empty reason passed to showWarning starts
 * submitInvoice, which asks DeliveryBL for a shift message and otherwise falls through to
 * finishSaving. Invoices that carry a return-exchange reference go through
 * loadReturnInvoiceDetails and processExchangeParams instead, which also send negative quantities
 * for the referenced invoice. bindInvoiceData, setReasonText and showToast must run before that
 * chain, because prepareCancelData reads the fields they set. A separate path loads pick lists for
 * the view.
 */
package app.invoice.cancel

import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import java.util.ArrayList
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.MembershipPointManager
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.request.ExchangeInvoiceParam
import vn.com.cyretro.mshopsalephone.entities.request.SearchSAInvoiceType
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.AppLayer
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.network.api2.SyncServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Repository calls run on Dispatchers.IO and view updates are switched to Dispatchers.Main. The
 * DeliveryBL and MembershipPointManager calls run in whatever context the launching coroutine
 * already has.
 */
class InvoiceDetailPresenter(
    view: SAInvoicePresenterView,
    val interactor: SAInvoiceRepository
) : BaseCoroutinePresenter<SAInvoicePresenterView>(view), SAInvoiceView {

    /**
     * The invoice being canceled. prepareCancelData edits its saInvoice in place, so
     * getInvoiceData hands out the same changed object.
     */
    private var invoiceData: SAInvoiceData? = null
    /**
     * Set through setReasonText and copied to saInvoice.managerID when the cancel data is
     * prepared.
     */
    private var managerId: String? = null
    /**
     * Set through showToast and copied to saInvoice.managerName when the cancel data is prepared.
     */
    private var managerName: String? = null
    /**
     * Filled by hideLoading from the repository, and empty until that load finishes.
     */
    private var pickLists: List<CommonPickListBase> = listOf()
    /**
     * Stays empty until showWarning receives a non-empty message, and saveInvoice passes whatever
     * it holds at that moment.
     */
    private var cancelReason: String = ""

    /**
     * Returns false for an empty list or an empty name without scanning, and also when the scan
     * throws. Otherwise it returns true if any entry's pickListName equals the name exactly.
     */
    fun containsPickListName(list: List<CommonPickListBase>, name: String): Boolean {
        return try {
            if (list.isNotEmpty() && name != "")
                list.any { it.pickListName == name } else false
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            false
        }
    }

    /**
     * Stamps the bound invoice as an edited, canceled record with the reason, the current time,
     * the logged-in user's full name and the manager and client ids. Any exception is logged, and
     * the partly stamped data is still returned.
     */
    private fun prepareCancelData(): SAInvoiceData {
        try {
            invoiceData?.saInvoice?.editMode = EditMode.EDIT.value
            invoiceData?.saInvoice?.paymentStatus = InvoiceStatus.CANCELED.value
            invoiceData?.saInvoice?.cancelReson = cancelReason
            invoiceData?.saInvoice?.cancelDate = Date()
            invoiceData?.saInvoice?.cancelDeviceType = AppLayer.FE.value
            invoiceData?.saInvoice?.modifiedDate = Date()
            invoiceData?.saInvoice?.modifiedBy = MISACache.getInstance().loginObject?.fullName
            invoiceData?.saInvoice?.managerID = managerId
            invoiceData?.saInvoice?.clientID = SessionCache.clientId
            invoiceData?.saInvoice?.managerName = managerName
            // A delivery with no return-exchange reference gets addPoint set to its usedPoint,
            // with null treated as 0. For example, usedPoint 150 gives addPoint 150.
            if (invoiceData?.saInvoice?.refType == VoucherType.DELIVERY.value) {
                if (invoiceData?.saInvoice?.returnExchangeRefNo == null) {
                    invoiceData?.saInvoice?.addPoint = invoiceData?.saInvoice?.usedPoint ?: 0
                }
            }
            // With no saInvoice, a fresh SAInvoice is filled instead, so nothing stored changes.
            SAInvoiceBL.getInstance().fillBranchAndCustomer(invoiceData?.saInvoice ?: SAInvoice())
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        // If no data was bound, a new empty SAInvoiceData is returned and is not kept in the
        // field.
        return invoiceData ?: SAInvoiceData()
    }

    /**
     * An empty message only shows a warning toast; a non-empty one is stored as the cancel reason
     * before submission starts.
     */
    override fun showWarning(msg: String) {
        try {
            if (msg.isEmpty())
                view?.showToast(
                    AppResourceManager.getInstance().getString(R.string.invoice_detail_msg_not_select_reason),
                    MessageType.WARNING
                )
            else {
                cancelReason = msg
                // Nothing is submitted when no invoice has been bound.
                launch {
                    invoiceData?.saInvoice?.let { submitInvoice(it) }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Runs the DeliveryBL cancel for the given invoice in a coroutine, using the cancel reason
     * currently stored.
     */
    override fun showInvoice(invoice: SAInvoice, cancelOption: Boolean) {
        launch {
            saveInvoice(invoice, cancelOption)
        }
    }

    /**
     * Loads the pick lists off the main thread, then calls onInvoiceDeleted on the view. A failed
     * load is logged, the view is not called and pickLists keeps its old value.
     */
    override fun hideLoading() {
        try {
            launch {
                try {
                    pickLists = withContext(Dispatchers.IO) {
                        interactor.getPickLists()
                    }
                    withContext(Dispatchers.Main) {
                        view?.onInvoiceDeleted()
                    }
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun getInvoiceData(): SAInvoiceData? {
        return invoiceData
    }

    /**
     * Only records the given name as the manager name for the cancel.
     */
    override fun showToast(name: String?) {
        managerName = name
    }

    /**
     * Only records the given id as the manager id for the cancel.
     */
    override fun setReasonText(id: String?) {
        managerId = id
    }

    override fun bindInvoiceData(data: SAInvoiceData?) {
        invoiceData = data
    }

    suspend fun saveInvoice(invoice: SAInvoice, cancelOption: Boolean) {
        try {
            // The view's own hideLoading is called after cancelInvoice returns. If the call
            // throws, the exception is only logged and loading is not hidden.
            val result = DeliveryBL.instance.cancelInvoice(invoice, cancelReason, cancelOption)
            view?.let {
                withContext(Dispatchers.Main) {
                    it.hideLoading()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Shows loading and then saves the cancel. The view receives onLoadComplete when the save
     * returns false and onLoadStart when it succeeds.
     */
    suspend fun finishSaving() {
        try {
            withContext(Dispatchers.Main) {
                view?.showLoading()
            }
            // A return invoice or delivery that references another invoice must also restore the
            // referenced quantities. It therefore leaves here for loadReturnInvoiceDetails, which
            // saves the cancel itself.
            if ((invoiceData?.saInvoice?.refType == VoucherType.RETURN_INVOICE.value || invoiceData?.saInvoice?.refType == VoucherType.DELIVERY.value) && invoiceData?.saInvoice?.returnExchangeRefNo != null) {
                val refNo = invoiceData?.saInvoice?.returnExchangeRefNo ?: ""
                loadReturnInvoiceDetails(refNo)
                return
            }
            // This local shadows the field but holds the same object whenever data was bound.
            val invoiceData = prepareCancelData()
            val response = withContext(Dispatchers.IO) {
                interactor.saveInvoice(invoiceData)
            }
            if (!response) {
                withContext(Dispatchers.Main) {
                    view?.onLoadComplete()
                }
                return
            } else {
                // The membership follow-up applies only to invoices with a membership, and
                // deliveries also update the membership history.
                if (invoiceData.saInvoice?.membershipID != null) {
                    if (invoiceData.saInvoice?.refType == VoucherType.DELIVERY.value) {
                        invoiceData.saInvoice?.let {
                            MembershipPointManager.updateMembershipHistory(
                                it,
                                true
                            )
                        }
                    }
                    val listSAInvoiceDetail =
                        InvoiceDetailUtils.flattenInvoiceDetails(invoiceData.listDetailAll)
                    // ArrayList copies the payment list, so the manager call gets its own list.
                    val listSAInvoicePayment = ArrayList(invoiceData.listPayment)
                    val saInvoiceCoupon = invoiceData.coupon
                    val response =
                        MembershipPointManager.saveFiveShopInvoice(
                            invoiceData.saInvoice,
                            listSAInvoiceDetail,
                            listSAInvoicePayment,
                            saInvoiceCoupon
                        )
                }
                // Reached only after a successful save, whether or not membership data was sent.
                withContext(Dispatchers.Main) {
                    view?.onLoadStart()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * A Success result from getShiftMessage stops the cancel, and the view shows the message with
     * the invoice. NotLoggedIn just hides loading. Any other result goes on to finishSaving in the
     * same coroutine.
     */
    fun submitInvoice(invoice: SAInvoice) {
        launch {
            withContext(Dispatchers.Main) {
                view?.showLoading()
            }
            val response = DeliveryBL.instance.getShiftMessage(invoice)
            if (response is DeliveryBL.Result.Success) {
                val message = response.value
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.onLoadError()
                    view?.onInvoiceSaved(
                        invoice,
                        message
                    )
                }
            } else if (response is DeliveryBL.Result.NotLoggedIn) {
                view?.let {
                    withContext(Dispatchers.Main) {
                        it.hideLoading()
                    }
                }
            } else {
                finishSaving()
            }
        }
    }

    suspend fun loadReturnInvoiceDetails(refNo: String) {
        // The referenced invoice has to be fetched from the server, so without a network
        // connection the user gets an error toast and loading is hidden.
        if (!MISACommon.isNetworkConnected()) {
            withContext(Dispatchers.Main) {
                view?.showToast(
                    AppResourceManager.getInstance().getString(R.string.common_no_internet),
                    MessageType.ERROR
                )
                view?.hideLoading()
            }
            return
        }
        try {
            val response = withContext(Dispatchers.IO) {
                interactor.getInvoiceInfo(
                    refNo,
                    SearchSAInvoiceType.CANCEL_ORDER.value.toString()
                )
            }
            // A null response or missing details gives an empty list, so no params are built and
            // loading is just hidden.
            val refInvoiceData = response?.data?.invoiceDetails ?: emptyList()
            val calculations = ArrayList<ExchangeInvoiceParam>()
            // The lines of the invoice being canceled, flattened so that nested lines are matched
            // too.
            val itemList = invoiceData?.listDetailAll ?: ArrayList()
            val invoiceItems =
                InvoiceDetailUtils.flattenInvoiceDetails(itemList)
            // Each returned item reverses the quantity of its matching line on the referenced invoice
            for (item in invoiceItems) {
                if (item.refDetailType == ItemType.RETURN_ITEM.value) {
                    for (refItem in refInvoiceData) {
                        // Matches by inventory item, and only against ordinary item lines of the
                        // referenced invoice.
                        if (refItem.refDetailType == ItemType.ITEM.value && refItem.inventoryItemID == item.inventoryItemID) {
                            val calculation = ExchangeInvoiceParam()
                            calculation.refDetailID = refItem.refDetailID
                            // The returned quantity is made negative whatever its sign: 2.0 and
                            // -2.0 both give -2.0, and null gives zero.
                            calculation.quantity = abs(item.quantity ?: 0.0) * -1
                            calculations.add(calculation)
                            // Only the first matching referenced line takes the quantity, so an
                            // item that appears twice on the referenced invoice is adjusted once.
                            break
                        }
                    }
                }
            }
            if (calculations.isNotEmpty())
                processExchangeParams(calculations)
            else {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                }
            }
        } catch (ex: Exception) {
            withContext(Dispatchers.Main) {
                view?.hideLoading()
            }
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Empty until the load started by hideLoading has finished.
     */
    override fun getPickList(): List<CommonPickListBase> {
        return pickLists
    }

    /**
     * Saves the prepared cancel and then sends the quantity adjustments. onLoadComplete follows a
     * false result from either step, and onLoadStart follows success.
     */
    suspend fun processExchangeParams(params: List<ExchangeInvoiceParam>) {
        try {
            val data = prepareCancelData()
            // After the cancel is saved, the referenced invoice gets its returned quantities back.
            val response =
                withContext(Dispatchers.IO) {
                    // The && short-circuits, so the exchange update is requested only after the
                    // save returns true.
                    interactor.saveInvoice(data) && SyncServiceImpl.instance.requestUpdateExchangeInvoice(params).success
                }
            if (!response) {
                withContext(Dispatchers.Main) {
                    view?.onLoadComplete()
                }
                return
            }
            withContext(Dispatchers.Main) {
                view?.onLoadStart()
            }
        } catch (ex: Exception) {
            // An exception from either call only hides loading and is logged, without
            // onLoadComplete.
            withContext(Dispatchers.Main) {
                view?.hideLoading()
            }
            ExceptionLogger.logException(ex)
        }
    }

}
