/*
 * Loads one delivery invoice with everything needed to act on it, then routes to the step that
 * matches the requested action and flow. run reads the invoice by refID and its detail rows on the
 * IO dispatcher, fills in the shipping partner, wraps the details with the promotions valid on the
 * invoice date, and sets unit conversion rates on serial lines. It then bundles the invoice,
 * details, payments, promotion, coupon and e-commerce mapping into one SAInvoiceData. That bundle
 * goes either to the presenter's processDelivery or to a flow block run on the main dispatcher,
 * which also receives this coroutine.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import app.database.dl.CouponDL
import app.database.dl.InventoryItemDL
import app.database.dl.OrderDal
import app.database.dl.UnitConvertDL
import app.database.dl.VendorDL
import app.util.NumberFormatter
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

/**
 * position is the invoice's row in the list; this class only passes it on to processDelivery.
 */
internal class DeliveryFlowCoroutine(
    private val fragment: ListInvoicePresenter,
    private val invoice: SAInvoice,
    private val action: DeliveryInvoiceAction,
    private val flow: EDeliveryFlow,
    private val position: Int,
) {
    suspend fun run() {
        val refRefID = invoice.refID ?: ""
        val refResult = withContext(Dispatchers.IO) {
            return@withContext fragment.dataSource.getInvoiceByRefId(refRefID)
        }
        // No invoice for the refID: show the not-found message on the main thread and return
        // before any other loading.
        if(refResult == null) {
            withContext(Dispatchers.Main) {
                AlertUtils.showMessage(fragment.context, DeliveryInvoiceViewModel.ERROR_NOT_FOUND_EXCEPTION)
            }
            return
        }

        val shippingPartnerID = refResult.shippingPartnerID
        // Partner fields are filled only for a non-empty shippingPartnerID; the one vendor lookup
        // goes to vendorOrganization or vendorPersonal, depending on shippingPartnerType.
        if(shippingPartnerID != null && shippingPartnerID.length > 0) {
            val vendorDAO = VendorDL.getInstance()
            val partner = vendorDAO.getVendorById(shippingPartnerID)
            if(refResult.shippingPartnerType == CustomerType2.ORGANIZATION.value)
                refResult.vendorOrganization = partner
            else
                refResult.vendorPersonal = partner
            refResult.hasConnectedShippingPartner = NumberFormatter.firstNonNull(partner?.isConnected, false)
        }

        val refDetailRows = withContext(Dispatchers.IO) {
            return@withContext fragment.dataSource.getInvoiceDetails(refRefID)
        }

        // With no refDate the current date is used, so the details are matched against the
        // promotions valid today.
        val invoiceDate = refResult.refDate ?: Date()
        val promotions = PromotionManager.getPromotionDetailsByDate(invoiceDate)
        val details = InvoiceDetailUtils.buildDetailWrappers(ArrayList(refDetailRows), promotions)

        // Only lines that allow serial selection and already carry serials get a new convertRate;
        // all other lines keep theirs.
        for (item in details) {
            if(item.canSelectSerial) {
                if(item.invoiceDetail?.serials?.isNotEmpty() == true) {
                    val idDAO = InventoryItemDL()
                    val inventoryItemId = item.invoiceDetail?.inventoryItemID ?: ""
                    val inventoryItem = idDAO.getInventoryItemById(inventoryItemId)
                    if(inventoryItem != null) {
                        // The rate is looked up by the parent item's ID when one exists, so a
                        // child item uses its parent's rates for the line's unitID.
                        val checkID = inventoryItem.parentID ?: inventoryItem.inventoryItemID
                        item.invoiceDetail?.convertRate = UnitConvertDL().getConvertRate(
                            checkID,
                            item.invoiceDetail?.unitID
                        )
                    }
                }
            }

        }

        val saInvoiceData = SAInvoiceData()
        saInvoiceData.listDetailAll = details

        saInvoiceData.listPayment = ArrayList(fragment.dataSource.getInvoicePayments(refResult.refID ?: ""))
        saInvoiceData.saInvoice = refResult
        saInvoiceData.promotion = PromotionManager.getPromotionById(refResult.promotionID ?: "")
        saInvoiceData.coupon = CouponDL.getInstance().findCouponByRefId(refResult.refID ?: "")
        // The locally stored mapping is used first; the server is asked only when none is stored,
        // and a null response leaves the mapping null.
        saInvoiceData.ecomMapping = run {
            var mapping = OrderDal.getEcomMapping(refResult.refID ?: "")
            // No local mapping: ask the server for it
            if(mapping == null) {
                val res = ApiServiceImpl.getInstance().getEComMappingData(refResult.refID ?: "")
                mapping = res?.data
            }
            return@run mapping
        }


        // DELIVERY and DELIVERY_OFFLINE go to a flow block for COMPLETE_SHIP_PARTNER or
        // EDIT_ITEM_AMOUNT, or otherwise straight to processDelivery; any action not listed here
        // does nothing.
        when(this.action) {
            DeliveryInvoiceAction.DELIVERY,
            DeliveryInvoiceAction.DELIVERY_OFFLINE -> {
                if(this.flow == EDeliveryFlow.COMPLETE_SHIP_PARTNER) {
                    fragment.invoiceListView?.showWarningMessage(ResourceUtils.getString2(R.string.delivery_info_label_warning_cod_2))
                    withContext(Dispatchers.Main) {
                        FlowBlock1A().executeBlock(this@DeliveryFlowCoroutine, saInvoiceData)
                    }
                } else if(this.flow == EDeliveryFlow.EDIT_ITEM_AMOUNT) {
                    withContext(Dispatchers.Main) {
                        FlowBlock1B().executeBlock(this@DeliveryFlowCoroutine, saInvoiceData)
                    }
                } else {
                    // The offline flag given to processDelivery is true only for DELIVERY_OFFLINE.
                    if(this.action == DeliveryInvoiceAction.DELIVERY)
                        fragment.processDelivery(saInvoiceData, this.position, false)
                    else if(this.action == DeliveryInvoiceAction.DELIVERY_OFFLINE)
                        fragment.processDelivery(saInvoiceData, this.position, true)
                }
            }
            DeliveryInvoiceAction.UPDATE_DELIVERD -> {
                withContext(Dispatchers.Main) {
                    FlowBlock1C().executeBlock(this@DeliveryFlowCoroutine, saInvoiceData)
                }
            }
            DeliveryInvoiceAction.CANCEL -> {
                // The CANCEL block runs only when the presenter's invoiceListView is non-null;
                // otherwise the loaded data is dropped.
                val na = fragment.invoiceListView
                if(na != null) {
                    withContext(Dispatchers.Main) {
                        FlowBlock1D().executeBlock(this@DeliveryFlowCoroutine, na, saInvoiceData)
                    }
                }
            }
            else -> {
                // do nothing
            }
        }
    }
}
