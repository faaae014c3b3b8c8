/*
 * Declares what a sale-invoice presenter offers. It edits invoice lines through their quantity,
 * price, unit, amount, discount, lots and serials. It picks the customer, employee, price policy
 * and promotions, and it saves the receipt or a delivery. The suspend save methods must be called
 * from a coroutine. validateSaveDeliveryInvoice reports its outcome through a callback rather than
 * a return value.
 */
package h.a.a.a.invoice

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.business.ISaveDataSuccess
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.Employee
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.DeliveryDepositInfoOld
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ActionResult
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.PricePolicyMode

interface SaleInvoiceView : Presenter {

    fun initData()
    fun getWarningMessages(): List<String>
    fun startSaleFlow(saleInvoiceData: SAInvoiceData, saleFlow: ESaleFlow)
    fun hasCustomer(): Boolean
    fun setSaveEnabled(saveEnabled: Boolean)
    /**
     * Takes the invoice data explicitly, whereas applyPolicy takes only the policy.
     */
    fun applyPricePolicy(pricePolicy: PricePolicy, saleInvoiceData: SAInvoiceData)
    fun isDeliveryEnabled(): Boolean
    fun updateDetailUnitName(detailWrapper: SAInvoiceDetailWrapper, pos: Int, strUnit: String, isRecalculate: Boolean)
    fun updateDetailPrice(detailWrapper: SAInvoiceDetailWrapper, newPrice: Double, pos: Int)
    fun isInvoiceValid(): Boolean
    fun resetInvoice()
    /**
     * Returns a non-null deposit info of the same type that saveReceiptData expects as
     * deliveryInfo.
     */
    fun getDeliveryDepositInfo(): DeliveryDepositInfoOld
    fun refreshCustomerView()
    fun startDeliveryFlow(saleInvoiceData: SAInvoiceData, eDeliveryFlow: EDeliveryFlow)
    fun setPricePolicyBL(pricePolicyBL: PricePolicyBL)
    /**
     * The result is nullable, so callers must handle the case where no customer is returned.
     */
    fun getCustomer(): Customer?
    fun getUnitConverts(detailWrapper: SAInvoiceDetailWrapper): ArrayList<UnitConvert>
    fun setDeliveryChecked(isChecked: Boolean)
    fun removeDetail(detailWrapper: SAInvoiceDetailWrapper, pos: Int)
    fun getSaleFlow(): ESaleFlow
    /**
     * Elements of the returned list may be null, so callers must skip or handle null entries.
     */
    fun getPricePolicies(): List<PricePolicy?>
    /**
     * Takes an Int quantity and no row index, unlike updateDetailQuantityValue, which takes a
     * Double and a position.
     */
    fun updateDetailQuantity(detailWrapper: SAInvoiceDetailWrapper, newQuantity: Int, isRecalculate: Boolean)
    fun updateDetailQuantityAndPrice(detailWrapper: SAInvoiceDetailWrapper, newPrice: Double, newQuantity: Int, isRecalculate: Boolean)
    /**
     * The defaults let a caller pass just a customer, or null, leaving pricePolicy null and
     * isPricePolicy false.
     */
    fun updateCustomer(customer: Customer?, pricePolicy: PricePolicy? = null, isPricePolicy: Boolean = false)
    fun showLotInfo(detailWrapper: SAInvoiceDetailWrapper, lotInfo: LotInfo)
    fun setAutoPromotion(autoPromotion: AutoPromotionBL)
    fun validatePricePolicy(pricePolicy: PricePolicy, saleInvoiceData: SAInvoiceData): Boolean
    fun getInvoiceData(): SAInvoiceData
    fun setEmployee2(employeeInCharge: Employee)
    fun addPromotion(promotion: Promotion)
    fun clearPromotions()
    fun getInvoiceNumber(): String?
    suspend fun saveReceipt(isSyncData: Boolean): DeliveryBL.Result<ISaveDataSuccess>
    fun getAutoPromotion(): AutoPromotionBL
    fun isSerialEnabled(): Boolean
    fun bindInvoiceData(saleInvoiceData: SAInvoiceData)
    fun setLoading(isLoad: Boolean)
    fun showProgress()
    /**
     * Unlike saveReceipt, this returns a nullable Result whose payload is also nullable, so both
     * levels need null checks; isCreate defaults to false.
     */
    suspend fun saveReceiptData(deliveryInfo: DeliveryDepositInfoOld, dto: SAInvoice, saveToDelivery: Boolean, isCreate: Boolean = false): DeliveryBL.Result<ISaveDataSuccess?>?
    fun updateDetailUnit(sadw: SAInvoiceDetailWrapper, unitConvert: UnitConvert, pos: Int, isRefresh: Boolean)
    /**
     * The result is nullable, so callers must handle the case where no policy is returned.
     */
    fun getPricePolicy(): PricePolicy?
    fun updateDetailAmount(detailWrapper: SAInvoiceDetailWrapper, newAmount: Double, pos: Int, isRecalculate: Boolean)
    fun updateDetailDiscount(detailWrapper: SAInvoiceDetailWrapper, pos: Int, isRecalculate: Boolean)
    /**
     * The returned elements may be null, while setSerialInfos accepts only non-null SerialInfo
     * values, so a list read here must have its nulls filtered out before it is passed back.
     */
    fun getSerialInfos(sadw: SAInvoiceDetailWrapper): List<SerialInfo?>
    fun setSerialInfos(sadw: SAInvoiceDetailWrapper, serialInfos: List<SerialInfo>, isRefresh: Boolean)
    fun getSelectedPosition(): Int
    fun hideKeyboard()
    fun getItemCount(): Int
    fun removeItemAt(detailWrapper: SAInvoiceDetailWrapper, pos: Int)
    /**
     * pricePolicyMode defaults to UPDATE_PRICE_POLICY when omitted, but it can also be passed as
     * null explicitly.
     */
    fun validateCustomerApplyPricePolicy(pricePolicy: PricePolicy, saleInvoiceData: SAInvoiceData, pricePolicyMode: PricePolicyMode? = PricePolicyMode.UPDATE_PRICE_POLICY): Boolean
    /**
     * Double counterpart of updateDetailQuantity, which also takes the row position.
     */
    fun updateDetailQuantityValue(detailWrapper: SAInvoiceDetailWrapper, newQuantityValue: Double, pos: Int)
    fun refreshView()
    fun isPricePolicyEnabled(): Boolean
    fun setSaleMode(eActionResult: ActionResult)
    fun getTotalAmount2(): Double
    fun applyPolicy(pricePolicy: PricePolicy)
    fun clearInput()
    /**
     * As with getSerialInfos, the returned lot entries may be null.
     */
    fun getLotInfos(sadw: SAInvoiceDetailWrapper): List<LotInfo?>
    fun updateDetailUnitConvert(sadw: SAInvoiceDetailWrapper, unitConvert: UnitConvert, pos: Int)
    fun resetDelivery()
    /**
     * Returns PricePolicyBL? even though setPricePolicyBL takes only a non-null value, so callers
     * must still handle null.
     */
    fun getPricePolicyBL(): PricePolicyBL?
    fun validateSaveDeliveryInvoice(errors: List<InvoiceValidator.ValidationError> = ArrayList(), callback: (Boolean) -> Unit)
}
