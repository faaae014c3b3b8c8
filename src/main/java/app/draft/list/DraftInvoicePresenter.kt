/*
 * Drives a draft-invoice list screen. It pages sale invoices from an InvoiceDataSource into an
 * ItemList adapter, opens a single draft with all its related data, and cancels a draft. Each
 * operation does its database work on Dispatchers.IO inside the presenter's coroutine scope and
 * hands results to the view on Dispatchers.Main. The paging state (isLoading, pageIndex, hasMore)
 * is shared by getListDraft and updateEmptyState. cancelDraft ends by calling getListDraft so the
 * list shows the cancellation.
 */
package app.draft.list

import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.CouponDL
import app.database.dl.OrderDal
import app.database.dl.SAInvoiceDao
import app.inventory.adapter.LoadingAdapter
import vn.com.cyretro.mshopsalephone.enums.AppLayer
import app.util.ExceptionLogger
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.DraftFilterData
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.event.DraftCountChangeEvent
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Serves as both the summary presenter and the DraftListView the list calls into, with dataSource
 * as the source of invoice rows, details and payments.
 */
class DraftInvoicePresenter(view: DraftSummaryView, private var dataSource: InvoiceDataSource) : BaseCoroutinePresenter<DraftSummaryView>(view),
    DraftListView {

    /**
     * Reloads the invoice by refID instead of using the passed object, then gathers details,
     * payments, coupon, promotions and the e-commerce mapping into one SAInvoiceData for the view.
     */
    override fun openDraft(invoice: SAInvoice) {
        try {
            launch(Dispatchers.IO) {
                try {
                    val invoiceResult = dataSource.getInvoice(invoice.refID ?: "")
                    // If no invoice is found, refId becomes "" and the later lookups run with that
                    // key, while saInvoice falls back to a new SAInvoice.
                    val refId = invoiceResult?.refID ?: ""
                    val details = dataSource.getDetails(refId)
                    val payments = dataSource.getPayments(refId)
                    val coupon = CouponDL.getInstance().findCouponByRefId(refId)
                    // Promotion details are chosen by the draft's date, or by the current time
                    // when it has none, so each detail wrapper is paired with promotions valid on
                    // that day.
                    val date = invoice.refDate ?: Date()
                    val allDetailPromotions = PromotionManager.getPromotionDetailsByDate(date)
                    val data = SAInvoiceData()
                    data.saInvoice = invoiceResult ?: SAInvoice()
                    data.listPayment = ArrayList(payments)
                    data.listDetailAll = InvoiceDetailUtils.buildInvoiceDetailWrappers(ArrayList(details), allDetailPromotions)
                    data.coupon = coupon
                    data.promotion = PromotionManager.getPromotionById(invoiceResult?.promotionID ?: "")
                    data.ecomMapping = OrderDal.getEcomMapping(refId)
                    // The view is touched only on the main thread, and a failure while showing
                    // data is logged apart from load failures.
                    withContext(Dispatchers.Main) {
                        try {
                            view?.showInvoiceData(data)
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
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

    /**
     * Rebuilds the same SAInvoiceData as openDraft, stamps it as a canceled edit, saves it, then
     * reloads the list.
     */
    override fun cancelDraft(invoice: SAInvoice) {
        try {
            // The loading indicator shown here is hidden only by the list reload at the end.
            view?.showLoading()
            launch(Dispatchers.IO) {
                try {
                    val invoiceResult = dataSource.getInvoice(invoice.refID ?: "")
                    val refId = invoiceResult?.refID ?: ""
                    val details = dataSource.getDetails(refId)
                    val payments = dataSource.getPayments(refId)
                    val coupon = CouponDL.getInstance().findCouponByRefId(refId)
                    val date = invoice.refDate ?: Date()
                    val allDetailPromotions = PromotionManager.getPromotionDetailsByDate(date)
                    val data = SAInvoiceData()
                    data.saInvoice = invoiceResult ?: SAInvoice()
                    data.listPayment = ArrayList(payments)
                    data.listDetailAll = InvoiceDetailUtils.buildInvoiceDetailWrappers(ArrayList(details), allDetailPromotions)
                    data.coupon = coupon
                    data.promotion = PromotionManager.getPromotionById(invoiceResult?.promotionID ?: "")
                    data.ecomMapping = OrderDal.getEcomMapping(refId)
                    // Status fields are set on the freshly loaded invoice, so the save writes the
                    // whole invoice with its details and payments, not just the status.
                    data.saInvoice.editMode = EditMode.EDIT.value
                    data.saInvoice.paymentStatus = InvoiceStatus.CANCELED.value
                    data.saInvoice.cancelDate = Date()
                    data.saInvoice.cancelDeviceType = AppLayer.FE.value
                    data.saInvoice.modifiedDate = Date()
                    data.saInvoice.modifiedBy = MISACache.getInstance().getLoginObject()?.fullName
                    data.saInvoice.clientID = SessionCache.clientId
                    SAInvoiceBL.getInstance().fillBranchAndCustomer(data.saInvoice)
                    val saved = withContext(Dispatchers.IO) {
                        SAInvoiceDao.getInstance().saveInvoiceData(data)
                    }
                    // Draft counters are told to update only after a successful save.
                    if (saved) {
                        EventBus.getDefault().post(DraftCountChangeEvent())
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
                // Runs even when loading or saving threw, so the list is still refreshed and the
                // loading state cleared.
                withContext(Dispatchers.Main) {
                    getListDraft()
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getDraftFilter(): DraftFilterData = filterData

    /**
     * Blocks overlapping loads; it is set before launching and cleared on the main thread after
     * the view is updated.
     */
    private var isLoading = false
    /**
     * Holds an item offset, not a page number, and grows by the number of rows received.
     */
    private var pageIndex = 0
    private val itemList = ItemList()
    /**
     * Turns false once a page comes back short, and from then on load-more calls return early.
     */
    private var hasMore = true
    /**
     * Uses a single footer instance so updateEmptyState can remove it by identity before adding it
     * again at the end.
     */
    private val loadingItem = LoadingAdapter()

    /**
     * A refresh (isLoadMore false) restarts from offset 0 and replaces the list, while a load-more
     * appends the next 20 rows.
     */
    override fun getListDraft(showLoading: Boolean, isLoadMore: Boolean) {
        try {
            if (isLoading) return
            if (isLoadMore && !hasMore) return
            if (!isLoadMore) pageIndex = 0
            isLoading = true
            if (showLoading) {
                view?.showLoading()
            }

            launch {
                var dataItems = emptyList<SAInvoice>()
                var summaryData = SummaryData()

                try {
                    // A null result counts as no rows, and an exception leaves dataItems empty, so
                    // that page is treated as the last.
                    dataItems = withContext(Dispatchers.IO) { dataSource.getInvoices(
                        filterData.fromDateToDate.fromDate, filterData.fromDateToDate.toDate,
                        filterData.searchKey, 20, pageIndex
                    ) } ?: emptyList()
                    summaryData = withContext(Dispatchers.IO) { dataSource.getSummary(filterData.fromDateToDate.fromDate,
                        filterData.fromDateToDate.toDate, filterData.searchKey) } ?: SummaryData()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }

                if (isLoading) {
                    // A full page means more items may follow
                    hasMore = dataItems.size >= 20
                    // Example: the first load gets 20 rows, so hasMore is true and pageIndex is
                    // 20; the next gets 7, so hasMore turns false and pageIndex is 27.
                    pageIndex += dataItems.size
                    // Clearing here also drops the old footer and the empty-state item.
                    if (!isLoadMore) itemList.clear()
                    itemList.addAll(dataItems)
                    updateEmptyState()

                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        view?.showProgress()
                        view?.showSummary(summaryData)
                        // Cleared last, so a request made while the view is updating is still
                        // ignored.
                        isLoading = false
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Keeps the adapter's trailing items consistent after the rows change.
     */
    private fun updateEmptyState() {
        try {
            if (itemList.size > 0) itemList.remove(loadingItem)
            // The footer goes after the rows, only while more rows may follow and at least one row
            // exists.
            if (hasMore && itemList.isNotEmpty()) itemList.add(loadingItem)
            // With no rows at all, a single empty-state item is shown instead of the footer.
            if (itemList.size == 0) itemList.add(EmptyDataBinderObject())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getDraftAdapter(): ItemList = itemList

    /**
     * getDraftFilter returns this same instance. Replacing it takes effect at the next
     * getListDraft call, not on rows already loaded.
     */
    private var filterData = DraftFilterData()
    override fun setDraftFilter(filterData: DraftFilterData) {
        this.filterData = filterData
    }
}
