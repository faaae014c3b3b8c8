package vn.com.cyretro.mshopsalephone.entities.response.lomas

import com.google.gson.annotations.SerializedName

import java.util.Date
import vn.com.cyretro.mshopsalephone.enums.WeekDay

class GetCouponInfoFromLomasData() {
    @SerializedName("Id")
    var id: Int = 0

    @SerializedName("Code")
    var code: String? = null

    @SerializedName("Name")
    var name: String? = null

    /**
     * trạng thái coupon
     */
    @SerializedName("CouponStatus")
    var couponStatus: Int? = null

    /** Loại giảm giá: 0: % trên tổng hóa đơn
    1: số tiền trên tổng hóa đơn
    2: số tiền cho mỗi mặt hàng */
    @SerializedName("DiscountType")
    var discountType: Int? = null

    @SerializedName("DiscountAmount")
    var discountAmount: Double? = null

    @SerializedName("DiscountPercent")
    var discountPercent: Double? = null

    @SerializedName("DiscountMax")
    var discountMax: Double? = null

    @SerializedName("MinInvoiceValue")
    var minInvoiceValue: Double? = null

    @SerializedName("ApplyDays")
    var applyDays: String? = null

    /** Thời gian sử dụng tối đa trong ngày  0: vô thời hạn
    1: trong ngày
    2: trong tuần
    3: trong tháng
    4: trong quý
    5: trong năm */
    @SerializedName("UseInDayLimit")
    var useInDayLimit: Int = 0

    /** Giới hạn lượt sử dụng
    0: không giới hạn
    1: toàn thời gian          sử dụng _ ngày
    2: mỗi ngày      lần
    3: mỗi tuần     lần
    4: mỗi tháng lần
    5: mỗi quý      lần
    6: mỗi năm       lần*/
    @SerializedName("NumberUseInDay")
    var numberUseInDay: Int = 0

    /** Giới hạn lần sử sụng trong thời gian
    0: không giới hạn
    1: toàn thời gian     lần
    2: mỗi ngày lần
    3: mỗi tuần lần
    4: mỗi tháng lần
    5: mỗi quý lần
    6: mỗi năm lần
     */
    @SerializedName("UseTimeLimit")
    var useTimeLimit: Int = 0

    @SerializedName("ApplyType")
    var applyType: Int? = null

    @SerializedName("ApplyFromDate")
    var applyFromDate: Date? = null

    @SerializedName("ApplyFromTime")
    var applyFromTime: Int? = null

    @SerializedName("ApplyToDate")
    var applyToDate: Date? = null

    @SerializedName("ApplyToTime")
    var applyToTime: Int? = null

    @SerializedName("ApplyCondition")
    var applyCondition: String? = null

    @SerializedName("ExceptDays")
    var exceptDays: String? = null

    @SerializedName("CardId")
    var cardId: Int? = null

    @SerializedName("CustomerId")
    var customerId: Int? = null

    @SerializedName("FullName")
    var fullName: String? = null

    @SerializedName("CustomerCode")
    var customerCode: String? = null

    @SerializedName("NormalizedTel")
    var normalizedTel: String? = null

    @SerializedName("Tel")
    var tel: String? = null

    @SerializedName("Email")
    var email: String? = null

    @SerializedName("OrderApply")
    var orderApply: Int? = null

    @SerializedName("UnlimitedApply")
    var unlimitedApply: Boolean = false

    @SerializedName("ApplyForRecipient")
    var applyForRecipient: Boolean = false

    /**
     * Defaults to true, unlike the other booleans here, which start as false.
     */
    @SerializedName("AllowApplyToBranch")
    var allowApplyToBranch:Boolean = true

    /**
     * Thẻ số bao nhiêu mới được áp dụng
     */
    @SerializedName("CardName")
    var cardName: String? = ""

    /**
     * Starts as an empty mutable list rather than null.
     */
    @SerializedName("CardPolicies")
    var cardPolicies: MutableList<OpenApiCardPolicy> = mutableListOf()

    /**
     * Thời gian hiệu lực của mã
     */
    @SerializedName("CouponCodeTimeout")
    var couponCodeTimeout: Int = 120

    /**
     * Kiểu nhập:
     * false : tự sinh mã
     * true : nhập mã thủ công
     */
    @SerializedName("IsGiven")
    var isGiven: Boolean = true

    /**
     * Xem coupon được phép gửi cho người khác hay không
     * false:
     * true:
     */
    @SerializedName("IsReceived")
    var isReceived: Boolean = true

    /**
     * 1 : mã mua
     */
    @SerializedName("Type")
    var type: Int = 1

    /**
     * is coupon used
     */
    @SerializedName("IsUsed")
    var isUsed: Boolean = false

    // Hide code when redeem coupon
    @SerializedName("HideCodeForCashier")
    var hideCodeForCashier: Boolean? = false

    // region Extension
    fun getApplyDaysString(): String? {
        // Keeps only digit characters, so separators are dropped and each digit becomes one day.
        // For example "2,4" gives the names for 2 and 4 joined as "A, B". A multi-digit number
        // such as "10" is split into 1 and 0, and a repeated digit repeats its name. Null
        // ApplyDays returns null, and a string with no digits returns "".
        return applyDays?.filter { it.isDigit() }
            ?.toCharArray()?.map {
            // For a digit character getNumericValue gives 0 to 9, and that value is what gets
            // passed to WeekDay.fromValue.
            WeekDay.fromValue(Character.getNumericValue(it)).name
        }?.joinToString(", ")
    }
    //endregion
}
