/*
 * Wraps one sale invoice line (SAInvoiceDetail) together with its promotion, combo children, tags
 * and selection flags, and forwards unit and quantity edits to that line. The quantity setter
 * fixes the sign by item type and rescales every combo child in proportion. Three comparison
 * methods check this wrapper's line against a later wrapper's line, each only for its own kind of
 * promotion. Parceling carries only isChecked, so every other field is at its default after
 * unparceling.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.abs

import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.ProductScope
import vn.com.cyretro.mshopsalephone.enums.PromotionType2
import vn.com.cyretro.mshopsalephone.worker.printer.entities.SaleItem

class SAInvoiceDetailWrapper() : Parcelable {
    var stt: Int = 0
    var canSelectSerial: Boolean = false
    var canSelectLot: Boolean = false
    var invoiceDetail: SAInvoiceDetail? = null
    var promotionDetail: PromotionDetail? = null
    var newPromotionDetail: PromotionDetail? = null
    var next: SAInvoiceDetailWrapper? = null
    var listChildInCombo: ArrayList<SAInvoiceDetail>? = null
    var listItemAttributes: MutableList<SaleItem>? = null
    var giftQuantity = 0.0
    var listTagSelected: ArrayList<String> = ArrayList()
    var isChecked = false
    var lastItem: Boolean = false

    /**
     * Does nothing when the unit is unchanged or invoiceDetail is null; a null new price sets the
     * unit price to 0.0, while a null convert rate keeps the old one.
     */
    fun changeUnitInfo(unitConvert: UnitConvert) {
        if (invoiceDetail?.unitID != unitConvert.unitID) {
            invoiceDetail?.unitPrice = unitConvert.newPrice ?: 0.0
            invoiceDetail?.unitID = unitConvert.unitID
            invoiceDetail?.unitName = unitConvert.unitName
            unitConvert.convertRate?.let {
                invoiceDetail?.convertRate = it.toDouble()
            }
        }
    }

    fun hasApplyPromotion(): Boolean {
        return invoiceDetail?.hasApplyPromotion() == true
    }

    /**
     * Applies only when the current promotion has a limit, and returns true at the first of
     * promotion ID, quantity, unit price or unit that differs; a null after-wrapper compares
     * against nulls, so any non-null field counts as changed.
     */
    fun isChangedDataWhenHasLimit(afterSAInvoiceDetailWrapper: SAInvoiceDetailWrapper?): Boolean {
//        sp giảm giá (limit) SL, đơn giá bán, DVT
        if (promotionDetail != null && promotionDetail?.promotion?.isHasLimit == true) {
            if (invoiceDetail?.promotionID != afterSAInvoiceDetailWrapper?.invoiceDetail?.promotionID) {
                return true
            }
            if (invoiceDetail?.quantity != afterSAInvoiceDetailWrapper?.invoiceDetail?.quantity) {
                return true
            }
            if (invoiceDetail?.unitPrice != afterSAInvoiceDetailWrapper?.invoiceDetail?.unitPrice) {
                return true
            }
            if (invoiceDetail?.unitID != afterSAInvoiceDetailWrapper?.invoiceDetail?.unitID) {
                return true
            }
        }
        return false
    }

    /**
     * For level promotions a changed promotion ID always counts, but when the buy condition is
     * category scope a unit change is ignored.
     */
    fun isChangedDataWithLevel(afterSAInvoiceDetailWrapper: SAInvoiceDetailWrapper?): Boolean {
//        sp theo cấp bậc
        if (promotionDetail?.promotion?.promotionType == PromotionType2.BY_LEVEL.value) {
            if (invoiceDetail?.promotionID != afterSAInvoiceDetailWrapper?.invoiceDetail?.promotionID) {
                return true
            }
            if (promotionDetail?.promotion?.buyItemCondition == ProductScope.CATEGORY.value) {
                return false
            }
            if (invoiceDetail?.unitID != afterSAInvoiceDetailWrapper?.invoiceDetail?.unitID) {
                return true
            }
        }
        return false
    }

    /**
     * Buy-M-get-N promotions count only a changed promotion ID or quantity.
     */
    fun isChangedDataWithItemN(afterSAInvoiceDetailWrapper: SAInvoiceDetailWrapper?): Boolean {
//        sp mua m tặng n, số lượng
        if (promotionDetail?.promotion?.promotionType == PromotionType2.BUY_M_GET_N.value) {
            if (invoiceDetail?.promotionID != afterSAInvoiceDetailWrapper?.invoiceDetail?.promotionID) {
                return true
            }
            if (invoiceDetail?.quantity != afterSAInvoiceDetailWrapper?.invoiceDetail?.quantity) {
                return true
            }
        }
        return false
    }

    /**
     * Xoá CTKM
     */
    fun removePromotion() {
        // Only promotionDetail is cleared here; newPromotionDetail keeps its value.
        promotionDetail = null
        invoiceDetail?.removePromotion()
    }

    /**
     * The line's quantity: reading gives the detail's own, setting also rescales the combo children.
     */
    var quantity: Double
        get() = invoiceDetail?.quantity ?: 0.0
        set(quantity) {
        // The sign comes from the item type, not the input: on a return line both 3 and -3 store
        // -3, and on other lines both store 3.
        var newQuantity = if (invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value) {
            abs(quantity) * -1
        } else {
            abs(quantity)
        }
        // Read before the detail is overwritten below, so each child is scaled from the old parent
        // quantity.
        val tempInvoiceQuantity = invoiceDetail?.quantity
        listChildInCombo?.forEach {
            // Each child keeps its per-parent ratio, e.g. parent 2, child 6 gives ratio 3, so new
            // quantity 4 gives child 12. A null or zero parent quantity divides by 1.
            val child = (it.quantity ?: 0.0) / (tempInvoiceQuantity?.takeIf { q -> q != 0.0 } ?: 1.0)
            it.quantity = child * newQuantity
        }
        // Must stay after the child loop, or the ratios would be taken against the new quantity.
        invoiceDetail?.quantity = newQuantity
    }

    constructor(parcel: Parcel) : this() {
        // The read must match the single writeValue in writeToParcel; any field added to one side
        // needs the same order on the other.
        isChecked = parcel.readValue(Boolean::class.java.classLoader) as Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(isChecked)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild wrappers from a Parcel, each holding only isChecked.
     */
    companion object CREATOR : Parcelable.Creator<SAInvoiceDetailWrapper> {
        override fun createFromParcel(parcel: Parcel): SAInvoiceDetailWrapper {
            return SAInvoiceDetailWrapper(parcel)
        }

        override fun newArray(size: Int): Array<SAInvoiceDetailWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
