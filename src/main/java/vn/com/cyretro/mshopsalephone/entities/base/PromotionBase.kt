package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.enums.OrderSource
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and an instance can be created empty and then filled field by field. A fresh instance has every
 * weekday flag false, zero DiscountRate and DiscountAmount, and an empty PromotionName rather than
 * null. ChannelType is preset to OrderSource.MShop.value instead of null, so a null check cannot
 * tell an unset channel from that one. The coded Int fields, such as PromotionType, ConditionType
 * and ScopeOfApplication, have no defaults and stay null until assigned. This is not a data class,
 * so equals and hashCode compare by reference: two instances with the same PromotionID are
 * distinct entries in sets and map keys. editMode starts at 0 and carries IgnoreColumn and
 * IEditMode on its backing field, unlike every other property here.
 */
class PromotionBase(
        /**
         * id,
         */
        @field:ColumnMapping(columnName = "PromotionID") @field:SerializedName("PromotionID") var promotionID: String? = null,
        @field:ColumnMapping(columnName = "PromotionName") @field:SerializedName("PromotionName") var promotionName: String? = "",
        /**
         * loại cttt: 0: theo đơn hàng, 1: theo phiếu,
         */
        @field:ColumnMapping(columnName = "PromotionType") @field:SerializedName("PromotionType") var promotionType: Int? = null,
        @field:ColumnMapping(columnName = "FromDate") @field:SerializedName("FromDate") var fromDate: Date? = null,
        @field:ColumnMapping(columnName = "ToDate") @field:SerializedName("ToDate") var toDate: Date? = null,
        @field:ColumnMapping(columnName = "FromTime") @field:SerializedName("FromTime") var fromTime: Date? = null,
        @field:ColumnMapping(columnName = "ToTime") @field:SerializedName("ToTime") var toTime: Date? = null,

        @field:ColumnMapping(columnName = "Monday") @field:SerializedName("Monday") var monday: Boolean = false,
        @field:ColumnMapping(columnName = "Tuesday") @field:SerializedName("Tuesday") var tuesday: Boolean = false,
        @field:ColumnMapping(columnName = "Wednesday") @field:SerializedName("Wednesday") var wednesday: Boolean = false,
        @field:ColumnMapping(columnName = "Thursday") @field:SerializedName("Thursday") var thursday: Boolean = false,
        @field:ColumnMapping(columnName = "Friday") @field:SerializedName("Friday") var friday: Boolean = false,
        @field:ColumnMapping(columnName = "Saturday") @field:SerializedName("Saturday") var saturday: Boolean = false,
        @field:ColumnMapping(columnName = "Sunday") @field:SerializedName("Sunday") var sunday: Boolean = false,


        @field:ColumnMapping(columnName = "DiscountRate") @field:SerializedName("DiscountRate") var discountRate: Double = 0.0,
        @field:ColumnMapping(columnName = "DiscountAmount") @field:SerializedName("DiscountAmount") var discountAmount: Double = 0.0,
        /**
         * Đối tượng kh được áp dụng: 0: tất cả, 1: cụ thể
         */
        @field:ColumnMapping(columnName = "PromotionObject") @field:SerializedName("PromotionObject") var promotionObject: Int? = null,
        @field:ColumnMapping(columnName = "MemberLevelID") @field:SerializedName("MemberLevelID") var memberLevelID: String? = null,
        /**
         * Loại ngày áp dụng: 0: lịch dương, 1; sinh nhật
         */
        @field:ColumnMapping(columnName = "DateApplyType") @field:SerializedName("DateApplyType") var dateApplyType: Int? = null,
        /**
         * Loại ngày hết hạn áp dụng: 0: lịch dương, 1; sinh nhật
         */
        @field:ColumnMapping(columnName = "EDateApplyType") @field:SerializedName("EDateApplyType") var eDateApplyType: Int? = null,
        /**
         * Số ngày kể từ sau sinh nhật
         */
        @field:ColumnMapping(columnName = "DateApplyBefore") @field:SerializedName("DateApplyBefore") var dateApplyBefore: Int? = null,
        /**
         * Số ngày kể cả trước sinh nhật
         */
        @field:ColumnMapping(columnName = "DateApplyAfter") @field:SerializedName("DateApplyAfter") var dateApplyAfter: Int? = null,
        /**
         * Điều kiền mua hàng: 0: hàng, 1: nhóm hàng
         */
        @field:ColumnMapping(columnName = "BuyItemCondition") @field:SerializedName("BuyItemCondition") var buyItemCondition: Int? = null,
        /**
         * Loại chiết khấu: 0: theo hàng, 1: theo đơn hàng
         */
        @field:ColumnMapping(columnName = "EDiscountItemType") @field:SerializedName("EDiscountItemType") var eDiscountItemType: Int? = null,
        /**
         * Loại điều kiện hàng khuyến mại: 0: hàng, 1: nhóm hàng
         */
        @field:ColumnMapping(columnName = "GiftItemCondition") @field:SerializedName("GiftItemCondition") var giftItemCondition: Int? = null,


        @field:ColumnMapping(columnName = "EGiftItemCondition") @field:SerializedName("EGiftItemCondition") var eGiftItemCondition: Int? = null,

        @field:ColumnMapping(columnName = "IsAutoApplyPromotion") @field:SerializedName("IsAutoApplyPromotion") var isAutoApplyPromotion: Boolean = false,

        /**
         * description
         */
        @field:ColumnMapping(columnName = "Description") @field:SerializedName("Description") var description: String? = null,

        /**
         * Nhóm khách hàng áp dụng
         */
        @field:ColumnMapping(columnName = "CustomerCategoryID") @field:SerializedName("CustomerCategoryID") var customerCategoryID: String? = null,

        /**
         * điều kiện áp dụng; 0: tất cả , 1: mua hàng,  2: mua hàng + đạt định mức
         */
        @field:ColumnMapping(columnName = "ConditionType") @field:SerializedName("ConditionType") var conditionType: Int? = null,

        /**
         * giá trị điều kiện tối thiểu để áp dụng phiếu ghi
         */
        @field:ColumnMapping(columnName = "ConditionAmount") @field:SerializedName("ConditionAmount") var conditionAmount: Double? = null,

        /**
         * 0 = All phạm vi áp dụng
         * 1 = Tổng bán hàng
         * 2 = Nhóm hàng
         */
        @field:ColumnMapping(columnName = "ScopeOfApplication") @field:SerializedName("ScopeOfApplication") var scopeOfApplication: Int? = null,
        @field:ColumnMapping(columnName = "EScopeOfApplication") @field:SerializedName("EScopeOfApplication") var eScopeOfApplication: Int? = null,


        @field:ColumnMapping(columnName = "ApplyType") @field:SerializedName("ApplyType") var applyType: Int? = null,
        /**
         * created_date
         */
        @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate: Date? = null,
        /**
         * created_by
         */
        @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy: String? = null,
        /**
         * modified_date
         */
        @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate: Date? = null,
        /**
         * modified_by
         */
        @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy: String? = null,
        /**
         * Độ ưu tiên
         */
        @field:ColumnMapping(columnName = "Priority") @field:SerializedName("Priority") var priority: Int? = null,

        /**
         * Tên hạng thành viên
         */
        @field:ColumnMapping(columnName = "MemberLevelName") @field:SerializedName("MemberLevelName") var memberLevelName: String? = null,
        /**
         * Áp dụng cho toàn hệ thống hay không
         */
        @field:ColumnMapping(columnName = "IsApplyAllBranch") @field:SerializedName("IsApplyAllBranch") var isApplyAllBranch: Boolean = false,
        /**
         * Số lượng áp dụng
         */
        @field:ColumnMapping(columnName = "ScopeQuantity") @field:SerializedName("ScopeQuantity") var scopeQuantity: Double? = null,
        /**
         * Số tiền áp dụng
         */
        @field:ColumnMapping(columnName = "ScopeAmount") @field:SerializedName("ScopeAmount") var scopeAmount: Double? = null,

        /**
         *  Số tiền ưu đãi tối đa
         */
        @field:ColumnMapping(columnName = "AmountAfterLimited") @field:SerializedName("AmountAfterLimited") var amountAfterLimited: Double? = null,

        /**
         *  Số lượng ưu đãi tối đa
         */
        @field:ColumnMapping(columnName = "QuantityAfterLimited") @field:SerializedName("QuantityAfterLimited") var quantityAfterLimited: Int? = null,

        /**
         * autoapplyforcustomer
         */
        @field:ColumnMapping(columnName = "IsAutoApplyPromotionForCustomer") @field:SerializedName("IsAutoApplyPromotionForCustomer") var isAutoApplyPromotionForCustomer: Boolean = false,


        /**
         * Thời gian bắt đầu từ
         */
        @field:ColumnMapping(columnName = "FromTimeAsInt") @field:SerializedName("FromTimeAsInt") var fromTimeAsInt: Int? = null,

        /**
         * Thời gian bắt đầu đến
         */
        @field:ColumnMapping(columnName = "ToTimeAsInt") @field:SerializedName("ToTimeAsInt") var toTimeAsInt: Int? = null,

        /**
         * Kênh áp dụng
         */
        @field:ColumnMapping(columnName = "ChannelType") @field:SerializedName("ChannelType") var channelType: Int? = OrderSource.MShop.value,

        /**
         * Áp dụng theo cttt
         */
        @field:ColumnMapping(columnName = "ReferenceID") @field:SerializedName("ReferenceID") var referenceID: String? = null,

        /**
         * Trạng thái hoạt động
         */
        @field:ColumnMapping(columnName = "Inactive") @field:SerializedName("Inactive") var inactive: Boolean = false,

        /**
         * Giá trị tối đa
         */
        @field:ColumnMapping(columnName = "MaximumValue") @field:SerializedName("MaximumValue") var maximumValue: Double? = null,

        /**
         * Loại chiết khấu hàng hóa
         */
        @field:ColumnMapping(columnName = "DiscountType") @field:SerializedName("DiscountType") var discountType: Int? = null,

        /**
         * Loại discountVAl
         */
        @field:ColumnMapping(columnName = "DiscountValueType") @field:SerializedName("DiscountValueType") var discountValueType: Int? = null,

        /**
         * Loại ITEM_GIFT_Type
         */
        @field:ColumnMapping(columnName = "ItemGiftType") @field:SerializedName("ItemGiftType") var itemGiftType: Int? = null,

        /**
         * số lượng hàng tặng
         */
        @field:ColumnMapping(columnName = "ItemGiftQuantity") @field:SerializedName("ItemGiftQuantity") var itemGiftQuantity: Double? = null,

        /**
         * số hàng mua
         */
        @field:ColumnMapping(columnName = "ItemBuyQuantity") @field:SerializedName("ItemBuyQuantity") var itemBuyQuantity: Double? = null,

        @field:IgnoreColumn
        @field:IEditMode var editMode: Int = 0
)
