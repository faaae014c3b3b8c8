package vn.com.cyretro.mshopsalephone.entities.response.lomas

import java.util.Date
import vn.com.cyretro.mshopsalephone.enums.WeekDay

class GetCouponInfoFromLomasData() {
    var Id: Int = 0

    var Code: String? = null

    var Name: String? = null

    /**
     * trạng thái coupon
     */
    var CouponStatus: Int? = null

    /** Loại giảm giá: 0: % trên tổng hóa đơn
    1: số tiền trên tổng hóa đơn
    2: số tiền cho mỗi mặt hàng */
    var DiscountType: Int? = null

    var DiscountAmount: Double? = null

    var DiscountPercent: Double? = null

    var DiscountMax: Double? = null

    var MinInvoiceValue: Double? = null

    var ApplyDays: String? = null

    /** Thời gian sử dụng tối đa trong ngày  0: vô thời hạn
    1: trong ngày
    2: trong tuần
    3: trong tháng
    4: trong quý
    5: trong năm */
    var UseInDayLimit: Int = 0

    /** Giới hạn lượt sử dụng
    0: không giới hạn
    1: toàn thời gian          sử dụng _ ngày
    2: mỗi ngày      lần
    3: mỗi tuần     lần
    4: mỗi tháng lần
    5: mỗi quý      lần
    6: mỗi năm       lần*/
    var NumberUseInDay: Int = 0

    /** Giới hạn lần sử sụng trong thời gian
    0: không giới hạn
    1: toàn thời gian     lần
    2: mỗi ngày lần
    3: mỗi tuần lần
    4: mỗi tháng lần
    5: mỗi quý lần
    6: mỗi năm lần
     */
    var UseTimeLimit: Int = 0

    var ApplyType: Int? = null

    var ApplyFromDate: Date? = null

    var ApplyFromTime: Int? = null

    var ApplyToDate: Date? = null

    var ApplyToTime: Int? = null

    var ApplyCondition: String? = null

    var ExceptDays: String? = null

    var CardId: Int? = null

    var CustomerId: Int? = null

    var FullName: String? = null

    var CustomerCode: String? = null

    var NormalizedTel: String? = null

    var Tel: String? = null

    var Email: String? = null

    var OrderApply: Int? = null

    var UnlimitedApply: Boolean = false

    var ApplyForRecipient: Boolean = false

    /**
     * Defaults to true, unlike the other booleans here, which start as false.
     */
    var AllowApplyToBranch:Boolean = true

    /**
     * Thẻ số bao nhiêu mới được áp dụng
     */
    var CardName: String? = ""

    /**
     * Starts as an empty mutable list rather than null.
     */
    var CardPolicies: MutableList<OpenApiCardPolicy> = mutableListOf()

    /**
     * Thời gian hiệu lực của mã
     */
    var CouponCodeTimeout: Int = 120

    /**
     * Kiểu nhập:
     * false : tự sinh mã
     * true : nhập mã thủ công
     */
    var IsGiven: Boolean = true

    /**
     * Xem coupon được phép gửi cho người khác hay không
     * false:
     * true:
     */
    var IsReceived: Boolean = true

    /**
     * 1 : mã mua
     */
    var Type: Int = 1

    /**
     * is coupon used
     */
    var IsUsed: Boolean = false

    // Hide code when redeem coupon
    var HideCodeForCashier: Boolean? = false

    // region Extension
    fun getApplyDaysString(): String? {
        // Keeps only digit characters, so separators are dropped and each digit becomes one day.
        // For example "2,4" gives the names for 2 and 4 joined as "A, B". A multi-digit number
        // such as "10" is split into 1 and 0, and a repeated digit repeats its name. Null
        // ApplyDays returns null, and a string with no digits returns "".
        return ApplyDays?.filter { it.isDigit() }
            ?.toCharArray()?.map {
            // For a digit character getNumericValue gives 0 to 9, and that value is what gets
            // passed to WeekDay.fromValue.
            WeekDay.fromValue(Character.getNumericValue(it)).name
        }?.joinToString(", ")
    }
    //endregion
}
