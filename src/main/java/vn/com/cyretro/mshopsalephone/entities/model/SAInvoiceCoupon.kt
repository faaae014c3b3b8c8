/*
 * Holds one coupon applied to an invoice, with its discount values, apply conditions, validity
 * dates and audit fields. It also adds two extensions that choose between the pre-tax and the
 * regular invoice discount by unit price type. The secondary constructor rebuilds an instance from
 * a parcel and writeToParcel writes it. Both use readValue and writeValue, so every nullable
 * property, including null, carries its own type tag. The two extensions share one rule: only
 * UnitPriceType.PRICE_BEFORE_TAX routes to invoiceDiscountAmountBeforeTax, and any other or null
 * type uses invoiceDiscountAmount.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import enums.UnitPriceType
import app.util.firstNonNull
import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import app.data.procedure.ColumnMapping

/**
 * A coupon applied to an invoice (SAInvoiceCoupon table, see SAInvoiceCouponBase).
 *
 * Properties are named as the callers read them; @ColumnMapping and @SerializedName keep the
 * table's column names for EntityMapper and Gson. The parcel holds every property in declaration
 * order.
 */
class SAInvoiceCoupon() : Parcelable {
    @ColumnMapping(columnName = "SAInvoiceCouponID")
    @SerializedName("SAInvoiceCouponID")
    var sAInvoiceCouponID: String? = null

    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null

    @ColumnMapping(columnName = "CouponID")
    @SerializedName("CouponID")
    var couponID: Int? = null

    @ColumnMapping(columnName = "CouponCode")
    @SerializedName("CouponCode")
    var couponCode: String? = null

    @ColumnMapping(columnName = "DiscountPercent")
    @SerializedName("DiscountPercent")
    var discountPercent: Double? = null

    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: Double? = null

    @ColumnMapping(columnName = "DiscountMax")
    @SerializedName("DiscountMax")
    var discountMax: Double? = null

    @ColumnMapping(columnName = "ApplyNumber")
    @SerializedName("ApplyNumber")
    var applyNumber: Int? = null

    @ColumnMapping(columnName = "ApplyCondition")
    @SerializedName("ApplyCondition")
    var applyCondition: String? = null

    @ColumnMapping(columnName = "ApplyConditionBy")
    @SerializedName("ApplyConditionBy")
    var applyConditionBy: Int? = null

    @ColumnMapping(columnName = "ApplyConditionTotalAmount")
    @SerializedName("ApplyConditionTotalAmount")
    var applyConditionTotalAmount: Double? = null

    @ColumnMapping(columnName = "ApplyConditionType")
    @SerializedName("ApplyConditionType")
    var applyConditionType: Int? = null

    @ColumnMapping(columnName = "DiscountType")
    @SerializedName("DiscountType")
    var discountType: Int? = null

    /**
     * Not mapped to a column, because of IgnoreColumn, but sent in JSON as EditMode. It is
     * non-null with 0 as the default, so the parcel read can cast it to a plain Int.
     */
    @IEditMode
    @IgnoreColumn
    @SerializedName("EditMode")
    var editMode: Int = 0

    @ColumnMapping(columnName = "InvoiceDiscountAmount")
    @SerializedName("InvoiceDiscountAmount")
    var invoiceDiscountAmount: Double? = null

    @ColumnMapping(columnName = "IsUnlimitedApply")
    @SerializedName("IsUnlimitedApply")
    var isUnlimitedApply: Boolean? = null

    @ColumnMapping(columnName = "ApplyFromDate")
    @SerializedName("ApplyFromDate")
    var applyFromDate: Date? = null

    @ColumnMapping(columnName = "ApplyToDate")
    @SerializedName("ApplyToDate")
    var applyToDate: Date? = null

    @ColumnMapping(columnName = "PromotionName")
    @SerializedName("PromotionName")
    var promotionName: String? = null

    @ColumnMapping(columnName = "CouponCodeTimeoutDateTime")
    @SerializedName("CouponCodeTimeoutDateTime")
    var couponCodeTimeoutDateTime: Date? = null

    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @ColumnMapping(columnName = "DeviceID")
    @SerializedName("DeviceID")
    var deviceID: String? = null

    @ColumnMapping(columnName = "InvoiceDiscountAmountBeforeTax")
    @SerializedName("InvoiceDiscountAmountBeforeTax")
    var invoiceDiscountAmountBeforeTax: Double? = null

    /**
     * IgnoreColumn keeps it out of column mapping. It defaults to true and is carried through
     * parcels like the other properties.
     */
    @IgnoreColumn
    var canEditAndDelete: Boolean = true

    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        // The class's own loader is passed to readValue for every field. The values read here are
        // strings, boxed numbers, booleans and Dates, and the Dates go through Java serialization.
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
        // From here on, the order must keep matching writeToParcel. The non-null editMode and
        // canEditAndDelete can be read with plain casts because their properties are non-null and
        // are always written as a value.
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

    /**
     * Writes each property in the order the parcel constructor reads it. If a property is inserted
     * in one list and not the other, every later readValue cast lands on the wrong value and
     * either throws ClassCastException or silently takes another field's number.
     */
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
        // writeValue has no dedicated tag for Dates, so they are serialized. A null Date is
        // written as a null tag and read back as null.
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




/**
 * Returns the discount amount to show for the invoice's price mode. Example: with the before-tax
 * type, invoiceDiscountAmountBeforeTax = null and invoiceDiscountAmount = 5000.0, the nested
 * firstNonNull calls yield 5000.0. With both amounts null they yield 0.0.
 */
fun SAInvoiceCoupon.getInvoiceDiscountAmountDisplay(unitPriceType: Int?): Double {
    // A null unitPriceType fails the first test and falls through to the regular amount, the same
    // as any type other than PRICE_BEFORE_TAX.
    if (unitPriceType != null && unitPriceType == UnitPriceType.PRICE_BEFORE_TAX.value) {
        return firstNonNull(invoiceDiscountAmountBeforeTax, firstNonNull(invoiceDiscountAmount, 0.0))
    }

    return firstNonNull(invoiceDiscountAmount, 0.0)
}

/**
 * Stores a discount in the field that matches the price mode and leaves the other field unchanged.
 * Calling getInvoiceDiscountAmountDisplay with the same type then reads back the value that was
 * set.
 */
fun SAInvoiceCoupon.setInvoiceDiscountAmountForInvoice(value: Double?, unitPriceType: Int?) {
    if (unitPriceType != null && unitPriceType == UnitPriceType.PRICE_BEFORE_TAX.value) {
        // Stored as given, so null stays null here, and the getter then falls back to
        // invoiceDiscountAmount.
        invoiceDiscountAmountBeforeTax = value
        return
    }

    // A null value becomes 0.0 here. For example, setting null with a null unit price type leaves
    // invoiceDiscountAmount at 0.0.
    invoiceDiscountAmount = firstNonNull(value, 0.0)
}
