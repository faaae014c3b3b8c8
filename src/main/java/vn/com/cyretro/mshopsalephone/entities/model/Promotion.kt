package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.enums.OrderSource
import vn.com.cyretro.mshopsalephone.enums.ProductScope
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * A promotion programme (Promotion table, see PromotionBase) as the data-access layer reads it and
 * the API sends it.
 */
class Promotion() : Parcelable {
    @SerializedName("PromotionID")
    var promotionID: String? = null

    @SerializedName("PromotionName")
    var promotionName: String? = ""

    @SerializedName("PromotionType")
    var promotionType: Int? = null

    @SerializedName("FromDate")
    var fromDate: Date? = null

    @SerializedName("ToDate")
    var toDate: Date? = null

    @SerializedName("FromTime")
    var fromTime: Date? = null

    @SerializedName("ToTime")
    var toTime: Date? = null

    @SerializedName("Monday")
    var monday: Boolean = false

    @SerializedName("Tuesday")
    var tuesday: Boolean = false

    @SerializedName("Wednesday")
    var wednesday: Boolean = false

    @SerializedName("Thursday")
    var thursday: Boolean = false

    @SerializedName("Friday")
    var friday: Boolean = false

    @SerializedName("Saturday")
    var saturday: Boolean = false

    @SerializedName("Sunday")
    var sunday: Boolean = false

    @SerializedName("DiscountRate")
    var discountRate: Double = 0.0

    @SerializedName("DiscountAmount")
    var discountAmount: Double = 0.0

    @SerializedName("PromotionObject")
    var promotionObject: Int? = null

    @SerializedName("MemberLevelID")
    var memberLevelID: String? = null

    @SerializedName("DateApplyType")
    var dateApplyType: Int? = null

    @SerializedName("EDateApplyType")
    var eDateApplyType: Int? = null

    @SerializedName("DateApplyBefore")
    var dateApplyBefore: Int? = null

    @SerializedName("DateApplyAfter")
    var dateApplyAfter: Int? = null

    @SerializedName("BuyItemCondition")
    var buyItemCondition: Int? = null

    @SerializedName("EDiscountItemType")
    var eDiscountItemType: Int? = null

    @SerializedName("GiftItemCondition")
    var giftItemCondition: Int? = null

    @SerializedName("EGiftItemCondition")
    var eGiftItemCondition: Int? = null

    @SerializedName("IsAutoApplyPromotion")
    var isAutoApplyPromotion: Boolean = false

    @SerializedName("Description")
    var description: String? = null

    @SerializedName("CustomerCategoryID")
    var customerCategoryID: String? = null

    @SerializedName("ConditionType")
    var conditionType: Int? = null

    @SerializedName("ConditionAmount")
    var conditionAmount: Double? = null

    @SerializedName("ScopeOfApplication")
    var scopeOfApplication: Int? = null

    @SerializedName("EScopeOfApplication")
    var eScopeOfApplication: Int? = null

    @SerializedName("ApplyType")
    var applyType: Int? = null

    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @SerializedName("Priority")
    var priority: Int? = null

    @SerializedName("MemberLevelName")
    var memberLevelName: String? = null

    @SerializedName("IsApplyAllBranch")
    var isApplyAllBranch: Boolean = false

    @SerializedName("ScopeQuantity")
    var scopeQuantity: Double? = null

    @SerializedName("ScopeAmount")
    var scopeAmount: Double? = null

    @SerializedName("AmountAfterLimited")
    var amountAfterLimited: Double? = null

    @SerializedName("QuantityAfterLimited")
    var quantityAfterLimited: Int? = null

    @SerializedName("IsAutoApplyPromotionForCustomer")
    var isAutoApplyPromotionForCustomer: Boolean = false

    @SerializedName("FromTimeAsInt")
    var fromTimeAsInt: Int? = null

    @SerializedName("ToTimeAsInt")
    var toTimeAsInt: Int? = null

    @SerializedName("ChannelType")
    var channelType: Int? = OrderSource.MShop.value

    @SerializedName("ReferenceID")
    var referenceID: String? = null

    @SerializedName("Inactive")
    var inactive: Boolean = false

    @SerializedName("MaximumValue")
    var maximumValue: Double? = null

    @SerializedName("DiscountType")
    var discountType: Int? = null

    @SerializedName("DiscountValueType")
    var discountValueType: Int? = null

    @SerializedName("ItemGiftType")
    var itemGiftType: Int? = null

    @SerializedName("ItemGiftQuantity")
    var itemGiftQuantity: Double? = null

    @SerializedName("ItemBuyQuantity")
    var itemBuyQuantity: Double? = null

    @IgnoreColumn
    @IEditMode
    @SerializedName("editMode")
    var editMode: Int = 0

    /**
     * True when the programme caps how much a customer may get (a scope quantity or amount is set),
     * so it needs a known customer.
     */
    fun hasLimitScope(): Boolean {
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
        val loader = Promotion::class.java.classLoader
        promotionID = parcel.readValue(loader) as String?
        promotionName = parcel.readValue(loader) as String?
        promotionType = parcel.readValue(loader) as Int?
        fromDate = parcel.readValue(loader) as Date?
        toDate = parcel.readValue(loader) as Date?
        fromTime = parcel.readValue(loader) as Date?
        toTime = parcel.readValue(loader) as Date?
        monday = parcel.readValue(loader) as Boolean
        tuesday = parcel.readValue(loader) as Boolean
        wednesday = parcel.readValue(loader) as Boolean
        thursday = parcel.readValue(loader) as Boolean
        friday = parcel.readValue(loader) as Boolean
        saturday = parcel.readValue(loader) as Boolean
        sunday = parcel.readValue(loader) as Boolean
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
        parcel.writeValue(channelType)
        parcel.writeValue(referenceID)
        parcel.writeValue(inactive)
        parcel.writeValue(maximumValue)
        parcel.writeValue(discountType)
        parcel.writeValue(discountValueType)
        parcel.writeValue(itemGiftType)
        parcel.writeValue(itemGiftQuantity)
        parcel.writeValue(itemBuyQuantity)
        parcel.writeValue(editMode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Promotion> {
        override fun createFromParcel(parcel: Parcel): Promotion {
            return Promotion(parcel)
        }

        override fun newArray(size: Int): Array<Promotion?> {
            return arrayOfNulls(size)
        }
    }
}
