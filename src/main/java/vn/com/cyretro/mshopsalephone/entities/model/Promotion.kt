/*
 * Holds one promotion programme's dates, times, weekday flags, discount values, conditions and
 * limits, and carries them between components as a Parcelable. hasLimitScope treats a missing
 * scope quantity or amount as zero and reports whether either is positive. isHasLimit returns that
 * same result, and isByPromotionEachItem maps buyItemCondition through ProductScope. writeToParcel
 * stores every field with writeValue, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same sequence with one cast each, so the two lists must change together.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.ColumnMapping
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.enums.OrderSource
import vn.com.cyretro.mshopsalephone.enums.ProductScope
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * A promotion programme (Promotion table, see PromotionBase) as the data-access layer reads it and
 * the API sends it.
 *
 * Properties are named as the callers read them; @ColumnMapping and @SerializedName keep the
 * table's column names for EntityMapper and Gson. The parcel holds every property in declaration
 * order.
 */
class Promotion() : Parcelable {
    @ColumnMapping(columnName = "PromotionID")
    @SerializedName("PromotionID")
    var promotionID: String? = null

    /**
     * promotionName starts as "" rather than null. A new object, or one parsed from JSON without
     * "PromotionName", has "" here.
     */
    @ColumnMapping(columnName = "PromotionName")
    @SerializedName("PromotionName")
    var promotionName: String? = ""

    @ColumnMapping(columnName = "PromotionType")
    @SerializedName("PromotionType")
    var promotionType: Int? = null

    /**
     * Dates and times are separate nullable Dates. fromTimeAsInt and toTimeAsInt also hold times,
     * as Ints, and nothing in this class keeps the two forms in step.
     */
    @ColumnMapping(columnName = "FromDate")
    @SerializedName("FromDate")
    var fromDate: Date? = null

    @ColumnMapping(columnName = "ToDate")
    @SerializedName("ToDate")
    var toDate: Date? = null

    @ColumnMapping(columnName = "FromTime")
    @SerializedName("FromTime")
    var fromTime: Date? = null

    @ColumnMapping(columnName = "ToTime")
    @SerializedName("ToTime")
    var toTime: Date? = null

    /**
     * The weekday flags are seven independent Booleans that all start as false. Each is written
     * and read on its own.
     */
    @ColumnMapping(columnName = "Monday")
    @SerializedName("Monday")
    var monday: Boolean = false

    @ColumnMapping(columnName = "Tuesday")
    @SerializedName("Tuesday")
    var tuesday: Boolean = false

    @ColumnMapping(columnName = "Wednesday")
    @SerializedName("Wednesday")
    var wednesday: Boolean = false

    @ColumnMapping(columnName = "Thursday")
    @SerializedName("Thursday")
    var thursday: Boolean = false

    @ColumnMapping(columnName = "Friday")
    @SerializedName("Friday")
    var friday: Boolean = false

    @ColumnMapping(columnName = "Saturday")
    @SerializedName("Saturday")
    var saturday: Boolean = false

    @ColumnMapping(columnName = "Sunday")
    @SerializedName("Sunday")
    var sunday: Boolean = false

    /**
     * The discount rate and amount are non-null and start at 0.0, unlike maximumValue and the
     * other nullable amounts below.
     */
    @ColumnMapping(columnName = "DiscountRate")
    @SerializedName("DiscountRate")
    var discountRate: Double = 0.0

    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: Double = 0.0

    @ColumnMapping(columnName = "PromotionObject")
    @SerializedName("PromotionObject")
    var promotionObject: Int? = null

    @ColumnMapping(columnName = "MemberLevelID")
    @SerializedName("MemberLevelID")
    var memberLevelID: String? = null

    @ColumnMapping(columnName = "DateApplyType")
    @SerializedName("DateApplyType")
    var dateApplyType: Int? = null

    /**
     * The fields whose names start with "e" are separate columns from their counterparts without
     * it, such as eDateApplyType and dateApplyType. Both kinds are nullable Int codes.
     */
    @ColumnMapping(columnName = "EDateApplyType")
    @SerializedName("EDateApplyType")
    var eDateApplyType: Int? = null

    @ColumnMapping(columnName = "DateApplyBefore")
    @SerializedName("DateApplyBefore")
    var dateApplyBefore: Int? = null

    @ColumnMapping(columnName = "DateApplyAfter")
    @SerializedName("DateApplyAfter")
    var dateApplyAfter: Int? = null

    /**
     * This is the code that isByPromotionEachItem passes to ProductScope.fromValue.
     */
    @ColumnMapping(columnName = "BuyItemCondition")
    @SerializedName("BuyItemCondition")
    var buyItemCondition: Int? = null

    @ColumnMapping(columnName = "EDiscountItemType")
    @SerializedName("EDiscountItemType")
    var eDiscountItemType: Int? = null

    @ColumnMapping(columnName = "GiftItemCondition")
    @SerializedName("GiftItemCondition")
    var giftItemCondition: Int? = null

    @ColumnMapping(columnName = "EGiftItemCondition")
    @SerializedName("EGiftItemCondition")
    var eGiftItemCondition: Int? = null

    @ColumnMapping(columnName = "IsAutoApplyPromotion")
    @SerializedName("IsAutoApplyPromotion")
    var isAutoApplyPromotion: Boolean = false

    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null

    @ColumnMapping(columnName = "CustomerCategoryID")
    @SerializedName("CustomerCategoryID")
    var customerCategoryID: String? = null

    @ColumnMapping(columnName = "ConditionType")
    @SerializedName("ConditionType")
    var conditionType: Int? = null

    @ColumnMapping(columnName = "ConditionAmount")
    @SerializedName("ConditionAmount")
    var conditionAmount: Double? = null

    @ColumnMapping(columnName = "ScopeOfApplication")
    @SerializedName("ScopeOfApplication")
    var scopeOfApplication: Int? = null

    @ColumnMapping(columnName = "EScopeOfApplication")
    @SerializedName("EScopeOfApplication")
    var eScopeOfApplication: Int? = null

    @ColumnMapping(columnName = "ApplyType")
    @SerializedName("ApplyType")
    var applyType: Int? = null

    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @ColumnMapping(columnName = "Priority")
    @SerializedName("Priority")
    var priority: Int? = null

    @ColumnMapping(columnName = "MemberLevelName")
    @SerializedName("MemberLevelName")
    var memberLevelName: String? = null

    @ColumnMapping(columnName = "IsApplyAllBranch")
    @SerializedName("IsApplyAllBranch")
    var isApplyAllBranch: Boolean = false

    /**
     * scopeQuantity and scopeAmount are the only inputs to hasLimitScope, where null counts as
     * 0.0.
     */
    @ColumnMapping(columnName = "ScopeQuantity")
    @SerializedName("ScopeQuantity")
    var scopeQuantity: Double? = null

    @ColumnMapping(columnName = "ScopeAmount")
    @SerializedName("ScopeAmount")
    var scopeAmount: Double? = null

    @ColumnMapping(columnName = "AmountAfterLimited")
    @SerializedName("AmountAfterLimited")
    var amountAfterLimited: Double? = null

    @ColumnMapping(columnName = "QuantityAfterLimited")
    @SerializedName("QuantityAfterLimited")
    var quantityAfterLimited: Int? = null

    @ColumnMapping(columnName = "IsAutoApplyPromotionForCustomer")
    @SerializedName("IsAutoApplyPromotionForCustomer")
    var isAutoApplyPromotionForCustomer: Boolean = false

    @ColumnMapping(columnName = "FromTimeAsInt")
    @SerializedName("FromTimeAsInt")
    var fromTimeAsInt: Int? = null

    @ColumnMapping(columnName = "ToTimeAsInt")
    @SerializedName("ToTimeAsInt")
    var toTimeAsInt: Int? = null

    /**
     * A new object, or one parsed from JSON without "ChannelType", starts with the value of
     * OrderSource.MShop. An explicit null in JSON still stores null.
     */
    @ColumnMapping(columnName = "ChannelType")
    @SerializedName("ChannelType")
    var channelType: Int? = OrderSource.MShop.value

    @ColumnMapping(columnName = "ReferenceID")
    @SerializedName("ReferenceID")
    var referenceID: String? = null

    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false

    @ColumnMapping(columnName = "MaximumValue")
    @SerializedName("MaximumValue")
    var maximumValue: Double? = null

    @ColumnMapping(columnName = "DiscountType")
    @SerializedName("DiscountType")
    var discountType: Int? = null

    @ColumnMapping(columnName = "DiscountValueType")
    @SerializedName("DiscountValueType")
    var discountValueType: Int? = null

    @ColumnMapping(columnName = "ItemGiftType")
    @SerializedName("ItemGiftType")
    var itemGiftType: Int? = null

    @ColumnMapping(columnName = "ItemGiftQuantity")
    @SerializedName("ItemGiftQuantity")
    var itemGiftQuantity: Double? = null

    @ColumnMapping(columnName = "ItemBuyQuantity")
    @SerializedName("ItemBuyQuantity")
    var itemBuyQuantity: Double? = null

    /**
     * The JSON key "editMode" is lower-case, matching PricePolicy but not InventoryItem's
     * "EditMode".
     */
    @IgnoreColumn
    @IEditMode
    @SerializedName("editMode")
    var editMode: Int = 0

    /**
     * True when the programme caps how much a customer may get (a scope quantity or amount is set),
     * so it needs a known customer.
     */
    fun hasLimitScope(): Boolean {
        // Null falls back to 0.0 before comparing. For example, scopeQuantity null and scopeAmount
        // 50000.0 gives 0.0 > 0.0 false, then 50000.0 > 0.0 true, so the result is true. Both null
        // or both 0.0 gives false, and a negative value also counts as no limit.
        return (scopeQuantity ?: 0.0) > 0.0 || (scopeAmount ?: 0.0) > 0.0
    }

    /**
     * True when the bought-item condition is set per model, so lines are matched by model rather
     * than by item.
     */
    val isByPromotionEachItem: Boolean
        get() = ProductScope.fromValue(buyItemCondition) == ProductScope.MODEL

    /** The same check as [hasLimitScope], in the property form some callers use. */
    val isHasLimit: Boolean
        get() = hasLimitScope()


    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        // readValue uses this loader to find classes it has to rebuild, such as the Serializable
        // Dates.
        val loader = Promotion::class.java.classLoader
        // Every read must match the position of its write in writeToParcel. A type mismatch fails
        // at the cast, while two same-typed fields read out of order swap silently.
        promotionID = parcel.readValue(loader) as String?
        promotionName = parcel.readValue(loader) as String?
        promotionType = parcel.readValue(loader) as Int?
        fromDate = parcel.readValue(loader) as Date?
        toDate = parcel.readValue(loader) as Date?
        fromTime = parcel.readValue(loader) as Date?
        toTime = parcel.readValue(loader) as Date?
        monday = parcel.readValue(loader) as Boolean
        // The weekday flags are read in the same Monday-to-Sunday order they are written.
        tuesday = parcel.readValue(loader) as Boolean
        wednesday = parcel.readValue(loader) as Boolean
        thursday = parcel.readValue(loader) as Boolean
        friday = parcel.readValue(loader) as Boolean
        saturday = parcel.readValue(loader) as Boolean
        sunday = parcel.readValue(loader) as Boolean
        // These non-null casts hold because writeToParcel always writes a boxed Double for
        // discountRate and discountAmount.
        discountRate = parcel.readValue(loader) as Double
        discountAmount = parcel.readValue(loader) as Double
        promotionObject = parcel.readValue(loader) as Int?
        memberLevelID = parcel.readValue(loader) as String?
        dateApplyType = parcel.readValue(loader) as Int?
        eDateApplyType = parcel.readValue(loader) as Int?
        dateApplyBefore = parcel.readValue(loader) as Int?
        dateApplyAfter = parcel.readValue(loader) as Int?
        buyItemCondition = parcel.readValue(loader) as Int?
        eDiscountItemType = parcel.readValue(loader) as Int?
        giftItemCondition = parcel.readValue(loader) as Int?
        eGiftItemCondition = parcel.readValue(loader) as Int?
        isAutoApplyPromotion = parcel.readValue(loader) as Boolean
        description = parcel.readValue(loader) as String?
        customerCategoryID = parcel.readValue(loader) as String?
        conditionType = parcel.readValue(loader) as Int?
        conditionAmount = parcel.readValue(loader) as Double?
        scopeOfApplication = parcel.readValue(loader) as Int?
        eScopeOfApplication = parcel.readValue(loader) as Int?
        applyType = parcel.readValue(loader) as Int?
        createdDate = parcel.readValue(loader) as Date?
        createdBy = parcel.readValue(loader) as String?
        modifiedDate = parcel.readValue(loader) as Date?
        modifiedBy = parcel.readValue(loader) as String?
        priority = parcel.readValue(loader) as Int?
        memberLevelName = parcel.readValue(loader) as String?
        isApplyAllBranch = parcel.readValue(loader) as Boolean
        // scopeQuantity and scopeAmount come back exactly as written, null included, so
        // hasLimitScope gives the same answer after a round trip.
        scopeQuantity = parcel.readValue(loader) as Double?
        scopeAmount = parcel.readValue(loader) as Double?
        amountAfterLimited = parcel.readValue(loader) as Double?
        quantityAfterLimited = parcel.readValue(loader) as Int?
        isAutoApplyPromotionForCustomer = parcel.readValue(loader) as Boolean
        fromTimeAsInt = parcel.readValue(loader) as Int?
        toTimeAsInt = parcel.readValue(loader) as Int?
        channelType = parcel.readValue(loader) as Int?
        referenceID = parcel.readValue(loader) as String?
        inactive = parcel.readValue(loader) as Boolean
        maximumValue = parcel.readValue(loader) as Double?
        discountType = parcel.readValue(loader) as Int?
        discountValueType = parcel.readValue(loader) as Int?
        itemGiftType = parcel.readValue(loader) as Int?
        itemGiftQuantity = parcel.readValue(loader) as Double?
        itemBuyQuantity = parcel.readValue(loader) as Double?
        editMode = parcel.readValue(loader) as Int
    }

    /**
     * flags is not used, and every field is written unconditionally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(promotionID)
        parcel.writeValue(promotionName)
        parcel.writeValue(promotionType)
        parcel.writeValue(fromDate)
        parcel.writeValue(toDate)
        parcel.writeValue(fromTime)
        parcel.writeValue(toTime)
        parcel.writeValue(monday)
        parcel.writeValue(tuesday)
        parcel.writeValue(wednesday)
        parcel.writeValue(thursday)
        parcel.writeValue(friday)
        parcel.writeValue(saturday)
        parcel.writeValue(sunday)
        parcel.writeValue(discountRate)
        parcel.writeValue(discountAmount)
        parcel.writeValue(promotionObject)
        parcel.writeValue(memberLevelID)
        parcel.writeValue(dateApplyType)
        parcel.writeValue(eDateApplyType)
        parcel.writeValue(dateApplyBefore)
        parcel.writeValue(dateApplyAfter)
        parcel.writeValue(buyItemCondition)
        parcel.writeValue(eDiscountItemType)
        parcel.writeValue(giftItemCondition)
        parcel.writeValue(eGiftItemCondition)
        parcel.writeValue(isAutoApplyPromotion)
        parcel.writeValue(description)
        parcel.writeValue(customerCategoryID)
        parcel.writeValue(conditionType)
        parcel.writeValue(conditionAmount)
        parcel.writeValue(scopeOfApplication)
        parcel.writeValue(eScopeOfApplication)
        parcel.writeValue(applyType)
        parcel.writeValue(createdDate)
        parcel.writeValue(createdBy)
        parcel.writeValue(modifiedDate)
        parcel.writeValue(modifiedBy)
        parcel.writeValue(priority)
        parcel.writeValue(memberLevelName)
        parcel.writeValue(isApplyAllBranch)
        parcel.writeValue(scopeQuantity)
        parcel.writeValue(scopeAmount)
        parcel.writeValue(amountAfterLimited)
        parcel.writeValue(quantityAfterLimited)
        parcel.writeValue(isAutoApplyPromotionForCustomer)
        parcel.writeValue(fromTimeAsInt)
        parcel.writeValue(toTimeAsInt)
        // channelType is written as it stands. A null here is read back as null rather than the
        // MShop default, because the Parcel constructor overwrites the initializer.
        parcel.writeValue(channelType)
        parcel.writeValue(referenceID)
        parcel.writeValue(inactive)
        parcel.writeValue(maximumValue)
        parcel.writeValue(discountType)
        parcel.writeValue(discountValueType)
        parcel.writeValue(itemGiftType)
        parcel.writeValue(itemGiftQuantity)
        parcel.writeValue(itemBuyQuantity)
        // editMode is written last, so the Parcel constructor reads it last as a non-null Int.
        parcel.writeValue(editMode)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR provides the static CREATOR field that Android looks up to
     * rebuild a Promotion.
     */
    companion object CREATOR : Parcelable.Creator<Promotion> {
        override fun createFromParcel(parcel: Parcel): Promotion {
            return Promotion(parcel)
        }

        /**
         * The array comes back filled with null, to be filled by the caller.
         */
        override fun newArray(size: Int): Array<Promotion?> {
            return arrayOfNulls(size)
        }
    }
}
