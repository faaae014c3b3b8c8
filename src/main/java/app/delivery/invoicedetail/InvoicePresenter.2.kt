package app.delivery.invoicedetail

import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.CouponDL
import app.database.dl.VendorDL
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

// This excerpt is one part of the InvoicePresenter class. It holds the showTitle
// coroutine, which loads an invoice with its details, payments, order, promotion,
// coupon and e-commerce mapping, then pushes the result to the view.
// Used here, declared in other parts:
//   fun reloadItems()
//   val view: InvoiceScreen?
//   fun setEcomMapping(ecomMapping: EcomMapping?)
class InvoicePresenter(private val apiService: InvoiceDataSource) :
    BaseCoroutinePresenter<InvoiceScreen>(), InvoiceView {
    private var items: ItemList = ItemList()
    private var order: SAOrder? = null
    private var invoiceData: SAInvoiceData? = null
    private var actions: List<DeliveryInvoiceAction> = emptyList()
    private var paymentType: DeliveryInvoiceAction? = null
    override fun showTitle(invoiceId: String) {
        launch {
            withContext(Dispatchers.Main) {
                view?.showLoading()

            }
            val invoice = withContext(Dispatchers.IO) {
                apiService.getInvoice(invoiceId)
            }
            // A missing invoice ends the load here: the spinner is hidden and the screen closed,
            // so no other field is filled in.
            if (invoice == null) {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.close()
                }
                return@launch
            }
            invoiceData = SAInvoiceData()
            val paymentStatus = invoice.paymentStatusForDeliveryDisplay
            invoice.paymentStatusDisplay = paymentStatus?.value
            invoice.shippingPartnerID?.let {
                if (it.isNotEmpty()) {
                    val vendor = VendorDL.instance.getVendorById(it)
                    // The partner type picks which vendor slot gets the vendor. A null or empty
                    // partner ID leaves both slots unset.
                    if (invoice.shippingPartnerType == CustomerType2.ORGANIZATION.value) {
                        invoice.vendorOrganization = vendor
                    } else {
                        invoice.vendorPersonal = vendor
                    }
                }
            }
            val list = withContext(Dispatchers.IO) {
                // A null refID is sent as an empty string, here and in the lookups below.
                apiService.getInvoiceDetailsList(invoice.refID ?: "")
            }
            // Promotions are taken for the invoice date, or for the current date when refDate is
            // null.
            val saPromotionDetails = PromotionManager.getPromotionDetailsByDate(
                invoice.refDate ?: Date()
            )
            paymentType = paymentStatus?.getMainActionForDeliveryBook(invoice);
            actions = paymentStatus?.getActionMoreForDeliveryBook(invoice) ?: emptyList()
            invoiceData?.promotion = PromotionManager.getPromotionById(invoice.promotionID ?: "")
            invoiceData?.coupon =
                CouponDL.instance.findCouponByRefId(invoice.refID ?: "")
            invoiceData?.saInvoice = invoice

            invoiceData?.listDetailAll = InvoiceDetailUtils.buildInvoiceDetailWrappers(
                ArrayList(list), saPromotionDetails
            )
            invoiceData?.listPayment =
                apiService.getInvoicePayments(invoice.refID ?: "") as ArrayList<SAInvoicePayment>
            order = apiService.getOrder(invoice.refID ?: "")
            // A mapping already on invoiceData is reused. Otherwise it is fetched by refID and
            // stored, so setEcomMapping and invoiceData hold the same value.
            var ecomMapping = invoiceData?.ecomMapping
            if (ecomMapping == null) {
                ecomMapping = apiService.getEComMappingData(invoice.refID ?: "")
                invoiceData?.ecomMapping = ecomMapping
            }
            setEcomMapping(ecomMapping)
            reloadItems()
            // Regular users get no main action and no extra actions, whatever the payment status
            // produced. This runs after the actions are computed and before the buttons are bound.
            if (RolePermissions.isRegularUser()) {
                paymentType = null
                actions = emptyList()
            }
            // View calls are null-safe, so a detached view just skips the update.
            withContext(Dispatchers.Main) {
                view?.hideLoading()
                view?.bindActionButton(paymentType)
                view?.setPaymentTypes(actions)
                view?.refreshItems(items)
            }
        }
    }
}
