package vn.com.cyretro.mshopsalephone.entities.base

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
        var PromotionID: String? = null,
        var PromotionName: String? = "",
        /**
         * loại cttt: 0: theo đơn hàng, 1: theo phiếu,
         */
        var PromotionType: Int? = null,
        var FromDate: Date? = null,
        var ToDate: Date? = null,
        var FromTime: Date? = null,
        var ToTime: Date? = null,

        var Monday: Boolean = false,
        var Tuesday: Boolean = false,
        var Wednesday: Boolean = false,
        var Thursday: Boolean = false,
        var Friday: Boolean = false,
        var Saturday: Boolean = false,
        var Sunday: Boolean = false,


        var DiscountRate: Double = 0.0,
        var DiscountAmount: Double = 0.0,
        /**
         * Đối tượng kh được áp dụng: 0: tất cả, 1: cụ thể
         */
        var PromotionObject: Int? = null,
        var MemberLevelID: String? = null,
        /**
         * Loại ngày áp dụng: 0: lịch dương, 1; sinh nhật
         */
        var DateApplyType: Int? = null,
        /**
         * Loại ngày hết hạn áp dụng: 0: lịch dương, 1; sinh nhật
         */
        var EDateApplyType: Int? = null,
        /**
         * Số ngày kể từ sau sinh nhật
         */
        var DateApplyBefore: Int? = null,
        /**
         * Số ngày kể cả trước sinh nhật
         */
        var DateApplyAfter: Int? = null,
        /**
         * Điều kiền mua hàng: 0: hàng, 1: nhóm hàng
         */
        var BuyItemCondition: Int? = null,
        /**
         * Loại chiết khấu: 0: theo hàng, 1: theo đơn hàng
         */
        var EDiscountItemType: Int? = null,
        /**
         * Loại điều kiện hàng khuyến mại: 0: hàng, 1: nhóm hàng
         */
        var GiftItemCondition: Int? = null,


        var EGiftItemCondition: Int? = null,

        var IsAutoApplyPromotion: Boolean = false,

        /**
         * description
         */
        var Description: String? = null,

        /**
         * Nhóm khách hàng áp dụng
         */
        var CustomerCategoryID: String? = null,

        /**
         * điều kiện áp dụng; 0: tất cả , 1: mua hàng,  2: mua hàng + đạt định mức
         */
        var ConditionType: Int? = null,

        /**
         * giá trị điều kiện tối thiểu để áp dụng phiếu ghi
         */
        var ConditionAmount: Double? = null,

        /**
         * 0 = All phạm vi áp dụng
         * 1 = Tổng bán hàng
         * 2 = Nhóm hàng
         */
        var ScopeOfApplication: Int? = null,
        var EScopeOfApplication: Int? = null,


        var ApplyType: Int? = null,
        /**
         * created_date
         */
        var CreatedDate: Date? = null,
        /**
         * created_by
         */
        var CreatedBy: String? = null,
        /**
         * modified_date
         */
        var ModifiedDate: Date? = null,
        /**
         * modified_by
         */
        var ModifiedBy: String? = null,
        /**
         * Độ ưu tiên
         */
        var Priority: Int? = null,

        /**
         * Tên hạng thành viên
         */
        var MemberLevelName: String? = null,
        /**
         * Áp dụng cho toàn hệ thống hay không
         */
        var IsApplyAllBranch: Boolean = false,
        /**
         * Số lượng áp dụng
         */
        var ScopeQuantity: Double? = null,
        /**
         * Số tiền áp dụng
         */
        var ScopeAmount: Double? = null,

        /**
         *  Số tiền ưu đãi tối đa
         */
        var AmountAfterLimited: Double? = null,

        /**
         *  Số lượng ưu đãi tối đa
         */
        var QuantityAfterLimited: Int? = null,

        /**
         * autoapplyforcustomer
         */
        var IsAutoApplyPromotionForCustomer: Boolean = false,


        /**
         * Thời gian bắt đầu từ
         */
        var FromTimeAsInt: Int? = null,

        /**
         * Thời gian bắt đầu đến
         */
        var ToTimeAsInt: Int? = null,

        /**
         * Kênh áp dụng
         */
        var ChannelType: Int? = OrderSource.MShop.value,

        /**
         * Áp dụng theo cttt
         */
        var ReferenceID: String? = null,

        /**
         * Trạng thái hoạt động
         */
        var Inactive: Boolean = false,

        /**
         * Giá trị tối đa
         */
        var MaximumValue: Double? = null,

        /**
         * Loại chiết khấu hàng hóa
         */
        var DiscountType: Int? = null,

        /**
         * Loại discountVAl
         */
        var DiscountValueType: Int? = null,

        /**
         * Loại ITEM_GIFT_Type
         */
        var ItemGiftType: Int? = null,

        /**
         * số lượng hàng tặng
         */
        var ItemGiftQuantity: Double? = null,

        /**
         * số hàng mua
         */
        var ItemBuyQuantity: Double? = null,

        @field:IgnoreColumn
        @field:IEditMode var editMode: Int = 0
)
