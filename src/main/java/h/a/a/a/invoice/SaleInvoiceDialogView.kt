package h.a.a.a.invoice

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.business.InvoiceConflictHandler
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.PricePolicyMode

/**
 * Display contract for the sale invoice dialog. Every method here shows, hides, dismisses or asks
 * for confirmation.
 */
interface SaleInvoiceDialogView : MvpView {

    fun showLoading2()
    fun hideLoading2()
    fun showError()
    fun showSaveError()
    fun showSaveSuccess()
    fun showSaveLoading()
    fun hideSaveLoading()

    fun showLotResult(result: CheckItemInStockBL.CheckResult.LotResult)

    fun showSaleFlow(data: SAInvoiceData, flow: ESaleFlow)
    fun showMessage(message: String)
    fun showWarning(message: String)
    fun showToast(message: String)
    fun dismissDialog()
    fun showConfirmDialog(message: String, showCancel: Boolean)
    /** Asks before [policy] reprices [data]; the answer goes to [callback]. */
    fun showPricePolicyConfirm(
        callback: (Boolean) -> Unit,
        policy: PricePolicy,
        data: SAInvoiceData
    )
    fun refreshInvoice()
    fun showInvoice(saleInvoiceData: SAInvoiceData)
    fun clearInvoice()
    fun showEmptyInvoice()
    fun showDetailList(sadwList: List<SAInvoiceDetailWrapper>)
    fun showItemCount(position: Int)
    fun showPricePolicyInvoiceConflict(pricePolicy: PricePolicy, saleInvoiceData: SAInvoiceData)
    /** The policy conflicts with the promotion of a line ([conflict]); the user may apply it anyway. */
    fun showPolicyConflict(conflict: InvoiceConflictHandler.PromotionConflictResult, pricePolicy: PricePolicy, saleInvoiceData: SAInvoiceData)
    /** The policy is limited to customer groups and the invoice has no customer yet. */
    fun showSelectCustomerForPricePolicy(pricePolicy: PricePolicy, saleInvoiceData: SAInvoiceData)
    /** Repricing left promotion conflicts: the policy of [saleInvoiceData] is shown again. */
    fun showPolicyDetailFor(saleInvoiceData: SAInvoiceData)
    fun showPolicyDetail(pricePolicy: PricePolicy)
    fun showCustomerNotMatchPricePolicy(pricePolicy: PricePolicy, saleInvoiceData: SAInvoiceData, mode: PricePolicyMode?)
    fun showPricePolicy(pricePolicy: PricePolicy, saleInvoiceData: SAInvoiceData)
    fun showNoPricePolicy()
    /**
     * The promotion list may contain nulls; the customer and price policy may be null too.
     */
    fun showPromotions(promotions: List<Promotion?>, emCustomer: Customer?, pricePolicy: PricePolicy?)
    fun showPromotion(imgPath: String, promotion: Promotion)
    /**
     * The conflict warning arrives as a String and pos is the new unit price. position is the Int
     * row index.
     */
    fun showChangePriceConflict(newPrice: String, sadw: SAInvoiceDetailWrapper, pos: Double, position: Int)
    /**
     * currentQty is the conflict warning text while newQuantity is a Double.
     */
    fun showChangeQuantityConflict(currentQty: String, sadw: SAInvoiceDetailWrapper, newQuantity: Double, position: Int)
    fun showDetailLot(currentLot: String, sadw: SAInvoiceDetailWrapper, position: Int)
    fun showDetailUnit(currentUnit: String, sadw: SAInvoiceDetailWrapper, position: Int)
    fun showDetailSerial(serial: String, sadw: SAInvoiceDetailWrapper, position: Int, type: String)
    fun showChangeUnitConflict(currentUnit: String, sadw: SAInvoiceDetailWrapper, unit: UnitConvert, position: Int)
    /**
     * Each conflict below carries the warning [message]; a confirmation makes the change again
     * with the conflict accepted.
     */
    fun showRemoveSerialConflict(message: String, sadw: SAInvoiceDetailWrapper, position: Int, serial: String)
    fun showChangePromotionConflict(message: String, sadw: SAInvoiceDetailWrapper, position: Int)
    fun showDeleteItemConflict(message: String, sadw: SAInvoiceDetailWrapper, position: Int)
    fun showChangeSerialConflict(message: String, sadw: SAInvoiceDetailWrapper, serialInfos: List<SerialInfo>)
    /** A validation message (lots, serials) the user must read. */
    fun showValidateMessage(message: String)
    /** The line at [position] left the invoice. */
    fun onDetailRemoved(position: Int)
    /** The lines changed: the list and totals are drawn again. */
    fun refreshDetailList()
    fun showSerials(tag: String, sadw: SAInvoiceDetailWrapper, serialInfos: List<SerialInfo?>)
    /**
     * Without an argument the delivery screen opens in EDeliveryFlow.NORMAL.
     */
    fun showDeliveryScreen(flow: EDeliveryFlow = EDeliveryFlow.NORMAL)
    /**
     * Confirm and cancel come back through separate callbacks, and each receives a Boolean.
     */
    fun confirmAction(onConfirm: (Boolean) -> Unit, onCancel: (Boolean) -> Unit)
}
