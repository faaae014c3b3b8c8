/*
 * Holds one promotion record (date and time window, weekday flags, discount values, conditions and
 * audit fields) and moves it in two ways. Gson reads and writes the mutable properties through
 * their @SerializedName keys. Android's Parcelable contract copies the object between components:
 * writeToParcel flattens every property into a Parcel in declaration order, and
 * CREATOR.createFromParcel rebuilds it by passing the values back to the primary constructor by
 * position. The constructor, writeToParcel and createFromParcel must stay in step, so adding,
 * removing or reordering a property means changing all three together.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Constructor parameters are plain values, not properties; each one only seeds the annotated var
 * of the same name below, so the Gson annotations sit on the backing fields. Because every
 * parameter has a default, Kotlin also emits a no-argument JVM constructor, which leaves each
 * field at null, 0, 0.0 or false.
 */
@Suppress("unused")
class PromotionWrapperForConsultant(
    promotionID: String? = null,
    promotionName: String? = null,
    promotionType: Int = 0,
    fromDate: Date? = null,
    toDate: Date? = null,
    fromTime: Date? = null,
    toTime: Date? = null,
    fromTimeAsInt: Int = 0,
    toTimeAsInt: Int = 0,
    isMonday: Boolean = false,
    isTuesday: Boolean = false,
    isWednesday: Boolean = false,
    isThursday: Boolean = false,
    isFriday: Boolean = false,
    isSaturday: Boolean = false,
    isSunday: Boolean = false,
    discountRate: Double = 0.0,
    discountAmount: Double = 0.0,
    promotionObject: Int = 0,
    memberLevelID: String? = null,
    dateApplyType: Int = 0,
    dateApplyBefore: Int = 0,
    dateApplyAfter: Int = 0,
    buyItemCondition: Int = 0,
    giftItemCondition: Int = 0,
    isAutoApplyPromotion: Boolean = false,
    description: String? = null,
    customerCategoryID: String? = null,
    conditionType: Int = 0,
    conditionAmount: Double = 0.0,
    scopeOfApplication: Int = 0,
    applyType: Int = 0,
    createdDate: Date? = null,
    createdBy: String? = null,
    modifiedDate: Date? = null,
    modifiedBy: String? = null,
    priority: Int = 0,
    isChecked: Boolean = false,
    memberLevelName: String? = null,
    itemDiscountRate: Double = 0.0,
    itemDiscountAmount: Double = 0.0,
    isConditionQuantity: Boolean = false,
    customerCategoryName: String? = null,
    inactive: Boolean = false
) : Parcelable {
    @SerializedName("PromotionID")
    var promotionID: String? = promotionID

    @SerializedName("PromotionName")
    var promotionName: String? = promotionName

    @SerializedName("PromotionType")
    var promotionType: Int = promotionType

    @SerializedName("FromDate")
    var fromDate: Date? = fromDate

    @SerializedName("ToDate")
    var toDate: Date? = toDate

    @SerializedName("FromTime")
    var fromTime: Date? = fromTime

    @SerializedName("ToTime")
    var toTime: Date? = toTime

    /**
     * Thời gian bắt đầu của khung giờ
     */
    @SerializedName("FromTimeAsInt")
    var fromTimeAsInt: Int = fromTimeAsInt

    /**
     * Thời gian kết thúc của khung giờ
     */
    @SerializedName("ToTimeAsInt")
    var toTimeAsInt: Int = toTimeAsInt

    /**
     * The seven weekday flags are independent booleans, written to the Parcel in Monday-to-Sunday
     * order as separate Ints.
     */
    @SerializedName("IsMonday")
    var isMonday: Boolean = isMonday

    @SerializedName("IsTuesday")
    var isTuesday: Boolean = isTuesday

    @SerializedName("IsWednesday")
    var isWednesday: Boolean = isWednesday

    @SerializedName("IsThursday")
    var isThursday: Boolean = isThursday

    @SerializedName("IsFriday")
    var isFriday: Boolean = isFriday

    @SerializedName("IsSaturday")
    var isSaturday: Boolean = isSaturday

    @SerializedName("IsSunday")
    var isSunday: Boolean = isSunday

    @SerializedName("DiscountRate")
    var discountRate: Double = discountRate

    @SerializedName("DiscountAmount")
    var discountAmount: Double = discountAmount

    @SerializedName("PromotionObject")
    var promotionObject: Int = promotionObject

    @SerializedName("MemberLevelID")
    var memberLevelID: String? = memberLevelID

    @SerializedName("DateApplyType")
    var dateApplyType: Int = dateApplyType

    @SerializedName("DateApplyBefore")
    var dateApplyBefore: Int = dateApplyBefore

    @SerializedName("DateApplyAfter")
    var dateApplyAfter: Int = dateApplyAfter

    @SerializedName("BuyItemCondition")
    var buyItemCondition: Int = buyItemCondition

    @SerializedName("GiftItemCondition")
    var giftItemCondition: Int = giftItemCondition

    @SerializedName("IsAutoApplyPromotion")
    var isAutoApplyPromotion: Boolean = isAutoApplyPromotion

    @SerializedName("Description")
    var description: String? = description

    @SerializedName("CustomerCategoryID")
    var customerCategoryID: String? = customerCategoryID

    /**
     * loại điều kiện của ctkm
     */
    @SerializedName("ConditionType")
    var conditionType: Int = conditionType

    /**
     * giá trị điều kiện
     */
    @SerializedName("ConditionAmount")
    var conditionAmount: Double = conditionAmount

    /**
     * phạm vi áp dụng
     */
    @SerializedName("ScopeOfApplication")
    var scopeOfApplication: Int = scopeOfApplication

    /**
     * Loại áp dụng
     */
    @SerializedName("ApplyType")
    var applyType: Int = applyType

    @SerializedName("CreatedDate")
    var createdDate: Date? = createdDate

    @SerializedName("CreatedBy")
    var createdBy: String? = createdBy

    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = modifiedDate

    @SerializedName("ModifiedBy")
    var modifiedBy: String? = modifiedBy

    @SerializedName("Priority")
    var priority: Int = priority

    @SerializedName("IsChecked")
    var isChecked: Boolean = isChecked

    @SerializedName("MemberLevelName")
    var memberLevelName: String? = memberLevelName

    @SerializedName("ItemDiscountRate")
    var itemDiscountRate: Double = itemDiscountRate

    @SerializedName("ItemDiscountAmount")
    var itemDiscountAmount: Double = itemDiscountAmount

    @SerializedName("IsConditionQuantity")
    var isConditionQuantity: Boolean = isConditionQuantity

    @SerializedName("CustomerCategoryName")
    var customerCategoryName: String? = customerCategoryName

    @SerializedName("Inactive")
    var inactive: Boolean = inactive

    /**
     * Writes all 44 properties in constructor-parameter order using only writeString, writeInt,
     * writeDouble and writeSerializable. The Parcel carries no field names or tags, so the reader
     * depends purely on position and on using the matching reader for each slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promotionID)
        parcel.writeString(promotionName)
        parcel.writeInt(promotionType)
        // Dates go through Java serialization, which accepts null, so a missing date is written as
        // null and comes back as null from readSerializable.
        parcel.writeSerializable(fromDate)
        parcel.writeSerializable(toDate)
        parcel.writeSerializable(fromTime)
        parcel.writeSerializable(toTime)
        parcel.writeInt(fromTimeAsInt)
        parcel.writeInt(toTimeAsInt)
        // Booleans are encoded as 1 or 0 and decoded with != 0, so isMonday = true is written as 1
        // and read back as true.
        parcel.writeInt(if (isMonday) 1 else 0)
        parcel.writeInt(if (isTuesday) 1 else 0)
        parcel.writeInt(if (isWednesday) 1 else 0)
        parcel.writeInt(if (isThursday) 1 else 0)
        parcel.writeInt(if (isFriday) 1 else 0)
        parcel.writeInt(if (isSaturday) 1 else 0)
        parcel.writeInt(if (isSunday) 1 else 0)
        parcel.writeDouble(discountRate)
        parcel.writeDouble(discountAmount)
        parcel.writeInt(promotionObject)
        parcel.writeString(memberLevelID)
        parcel.writeInt(dateApplyType)
        parcel.writeInt(dateApplyBefore)
        parcel.writeInt(dateApplyAfter)
        parcel.writeInt(buyItemCondition)
        parcel.writeInt(giftItemCondition)
        parcel.writeInt(if (isAutoApplyPromotion) 1 else 0)
        parcel.writeString(description)
        parcel.writeString(customerCategoryID)
        parcel.writeInt(conditionType)
        parcel.writeDouble(conditionAmount)
        parcel.writeInt(scopeOfApplication)
        parcel.writeInt(applyType)
        // The audit block alternates serializable Date and String values (createdDate, createdBy,
        // modifiedDate, modifiedBy), and the reader must follow the same alternation.
        parcel.writeSerializable(createdDate)
        parcel.writeString(createdBy)
        parcel.writeSerializable(modifiedDate)
        parcel.writeString(modifiedBy)
        parcel.writeInt(priority)
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeString(memberLevelName)
        parcel.writeDouble(itemDiscountRate)
        parcel.writeDouble(itemDiscountAmount)
        parcel.writeInt(if (isConditionQuantity) 1 else 0)
        parcel.writeString(customerCategoryName)
        parcel.writeInt(if (inactive) 1 else 0)
    }

    /**
     * Returns 0 because none of the written values is a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR: Android looks up a static field of that name on a
     * Parcelable class to rebuild instances, and Kotlin exposes a named companion as that static
     * field.
     */
    companion object CREATOR : Parcelable.Creator<PromotionWrapperForConsultant> {
        /**
         * Each slot uses the reader that matches its writer, casts the serializable dates back to
         * nullable Date and turns the 1/0 ints into booleans. One read out of step would shift
         * every later value into the wrong parameter or fail on a type mismatch.
         */
        override fun createFromParcel(parcel: Parcel): PromotionWrapperForConsultant {
            // Arguments are read in the same order as writeToParcel writes them
            return PromotionWrapperForConsultant(
                parcel.readString(), parcel.readString(), parcel.readInt(),
                parcel.readSerializable() as Date?, parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?, parcel.readSerializable() as Date?, parcel.readInt(),
                parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readDouble(), parcel.readDouble(), parcel.readInt(), parcel.readString(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt() != 0,
                parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readDouble(), parcel.readInt(),
                parcel.readInt(), parcel.readSerializable() as Date?, parcel.readString(),
                parcel.readSerializable() as Date?, parcel.readString(), parcel.readInt(), parcel.readInt() != 0,
                parcel.readString(), parcel.readDouble(), parcel.readDouble(), parcel.readInt() != 0,
                parcel.readString(), parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for the Parcelable machinery
         * when it needs a typed array of these objects.
         */
        override fun newArray(size: Int): Array<PromotionWrapperForConsultant?> {
            return arrayOfNulls(size)
        }
    }
}
