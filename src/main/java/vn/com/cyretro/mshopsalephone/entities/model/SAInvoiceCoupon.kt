package vn.com.cyretro.mshopsalephone.entities.model

import enums.UnitPriceType
import app.util.firstNonNull
import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * A coupon applied to an invoice (SAInvoiceCoupon table, see SAInvoiceCouponBase).
 */
class SAInvoiceCoupon() : Parcelable {
    @SerializedName("SAInvoiceCouponID")
    var sAInvoiceCouponID: String? = null

    @SerializedName("RefID")
    var refID: String? = null

    @SerializedName("CouponID")
    var couponID: Int? = null

    @SerializedName("CouponCode")
    var couponCode: String? = null

    @SerializedName("DiscountPercent")
    var discountPercent: Double? = null

    @SerializedName("DiscountAmount")
    var discountAmount: Double? = null

    @SerializedName("DiscountMax")
    var discountMax: Double? = null

    @SerializedName("ApplyNumber")
    var applyNumber: Int? = null

    @SerializedName("ApplyCondition")
    var applyCondition: String? = null

    @SerializedName("ApplyConditionBy")
    var applyConditionBy: Int? = null

    @SerializedName("ApplyConditionTotalAmount")
    var applyConditionTotalAmount: Double? = null

    @SerializedName("ApplyConditionType")
    var applyConditionType: Int? = null

    @SerializedName("DiscountType")
    var discountType: Int? = null

    @IEditMode
    @IgnoreColumn
    @SerializedName("EditMode")
    var editMode: Int = 0

    @SerializedName("InvoiceDiscountAmount")
    var invoiceDiscountAmount: Double? = null

    @SerializedName("IsUnlimitedApply")
    var isUnlimitedApply: Boolean? = null

    @SerializedName("ApplyFromDate")
    var applyFromDate: Date? = null

    @SerializedName("ApplyToDate")
    var applyToDate: Date? = null

    @SerializedName("PromotionName")
    var promotionName: String? = null

    @SerializedName("CouponCodeTimeoutDateTime")
    var couponCodeTimeoutDateTime: Date? = null

    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @SerializedName("DeviceID")
    var deviceID: String? = null

    @SerializedName("InvoiceDiscountAmountBeforeTax")
    var invoiceDiscountAmountBeforeTax: Double? = null

    @IgnoreColumn
    var canEditAndDelete: Boolean = true

    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        val loader = SAInvoiceCoupon::class.java.classLoader
        sAInvoiceCouponID = parcel.readValue(loader) as String?
        refID = parcel.readValue(loader) as String?
        couponID = parcel.readValue(loader) as Int?
        couponCode = parcel.readValue(loader) as String?
        discountPercent = parcel.readValue(loader) as Double?
        discountAmount = parcel.readValue(loader) as Double?
        discountMax = parcel.readValue(loader) as Double?
        applyNumber = parcel.readValue(loader) as Int?
        applyCondition = parcel.readValue(loader) as String?
        applyConditionBy = parcel.readValue(loader) as Int?
        applyConditionTotalAmount = parcel.readValue(loader) as Double?
        applyConditionType = parcel.readValue(loader) as Int?
        discountType = parcel.readValue(loader) as Int?
        editMode = parcel.readValue(loader) as Int
        invoiceDiscountAmount = parcel.readValue(loader) as Double?
        isUnlimitedApply = parcel.readValue(loader) as Boolean?
        applyFromDate = parcel.readValue(loader) as Date?
        applyToDate = parcel.readValue(loader) as Date?
        promotionName = parcel.readValue(loader) as String?
        couponCodeTimeoutDateTime = parcel.readValue(loader) as Date?
        createdBy = parcel.readValue(loader) as String?
        createdDate = parcel.readValue(loader) as Date?
        modifiedBy = parcel.readValue(loader) as String?
        modifiedDate = parcel.readValue(loader) as Date?
        deviceID = parcel.readValue(loader) as String?
        invoiceDiscountAmountBeforeTax = parcel.readValue(loader) as Double?
        canEditAndDelete = parcel.readValue(loader) as Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(sAInvoiceCouponID)
        parcel.writeValue(refID)
        parcel.writeValue(couponID)
        parcel.writeValue(couponCode)
        parcel.writeValue(discountPercent)
        parcel.writeValue(discountAmount)
        parcel.writeValue(discountMax)
        parcel.writeValue(applyNumber)
        parcel.writeValue(applyCondition)
        parcel.writeValue(applyConditionBy)
        parcel.writeValue(applyConditionTotalAmount)
        parcel.writeValue(applyConditionType)
        parcel.writeValue(discountType)
        parcel.writeValue(editMode)
        parcel.writeValue(invoiceDiscountAmount)
        parcel.writeValue(isUnlimitedApply)
        parcel.writeValue(applyFromDate)
        parcel.writeValue(applyToDate)
        parcel.writeValue(promotionName)
        parcel.writeValue(couponCodeTimeoutDateTime)
        parcel.writeValue(createdBy)
        parcel.writeValue(createdDate)
        parcel.writeValue(modifiedBy)
        parcel.writeValue(modifiedDate)
        parcel.writeValue(deviceID)
        parcel.writeValue(invoiceDiscountAmountBeforeTax)
        parcel.writeValue(canEditAndDelete)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SAInvoiceCoupon> {
        override fun createFromParcel(parcel: Parcel): SAInvoiceCoupon {
            return SAInvoiceCoupon(parcel)
        }

        override fun newArray(size: Int): Array<SAInvoiceCoupon?> {
            return arrayOfNulls(size)
        }
    }
}


fun SAInvoiceCoupon.getInvoiceDiscountAmountDisplay(unitPriceType: Int?): Double {
    // Before-tax pricing reads the before-tax amount, falling back to invoiceDiscountAmount, then
    // 0.0.
    if (unitPriceType != null && unitPriceType == UnitPriceType.PRICE_BEFORE_TAX.value) {
        return firstNonNull(invoiceDiscountAmountBeforeTax, firstNonNull(invoiceDiscountAmount, 0.0))
    }

    return firstNonNull(invoiceDiscountAmount, 0.0)
}

fun SAInvoiceCoupon.setInvoiceDiscountAmountForInvoice(value: Double?, unitPriceType: Int?) {
    if (unitPriceType != null && unitPriceType == UnitPriceType.PRICE_BEFORE_TAX.value) {
        // Stored as given, null included; invoiceDiscountAmount is left unchanged.
        invoiceDiscountAmountBeforeTax = value
        return
    }

    invoiceDiscountAmount = firstNonNull(value, 0.0)
}
