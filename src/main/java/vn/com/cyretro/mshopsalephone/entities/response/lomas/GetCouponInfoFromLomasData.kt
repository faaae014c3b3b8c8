package vn.com.cyretro.mshopsalephone.entities.response.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.enums.WeekDay

class GetCouponInfoFromLomasData() {
    @ColumnMapping(columnName = "Id")
    @SerializedName("Id")
    var id: Int = 0

    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: String? = null

    @ColumnMapping(columnName = "Name")
    @SerializedName("Name")
    var name: String? = null

    /**
     * trạng thái coupon
     */
    @ColumnMapping(columnName = "CouponStatus")
    @SerializedName("CouponStatus")
    var couponStatus: Int? = null

    /** Loại giảm giá: 0: % trên tổng hóa đơn
    1: số tiền trên tổng hóa đơn
    2: số tiền cho mỗi mặt hàng */
    @ColumnMapping(columnName = "DiscountType")
    @SerializedName("DiscountType")
    var discountType: Int? = null

    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: Double? = null

    @ColumnMapping(columnName = "DiscountPercent")
    @SerializedName("DiscountPercent")
    var discountPercent: Double? = null

    @ColumnMapping(columnName = "DiscountMax")
    @SerializedName("DiscountMax")
    var discountMax: Double? = null

    @ColumnMapping(columnName = "MinInvoiceValue")
    @SerializedName("MinInvoiceValue")
    var minInvoiceValue: Double? = null

    @ColumnMapping(columnName = "ApplyDays")
    @SerializedName("ApplyDays")
    var applyDays: String? = null

    /** Thời gian sử dụng tối đa trong ngày  0: vô thời hạn
    1: trong ngày
    2: trong tuần
    3: trong tháng
    4: trong quý
    5: trong năm */
    @ColumnMapping(columnName = "UseInDayLimit")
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
    @ColumnMapping(columnName = "NumberUseInDay")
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
    @ColumnMapping(columnName = "UseTimeLimit")
    @SerializedName("UseTimeLimit")
    var useTimeLimit: Int = 0

    @ColumnMapping(columnName = "ApplyType")
    @SerializedName("ApplyType")
    var applyType: Int? = null

    @ColumnMapping(columnName = "ApplyFromDate")
    @SerializedName("ApplyFromDate")
    var applyFromDate: Date? = null

    @ColumnMapping(columnName = "ApplyFromTime")
    @SerializedName("ApplyFromTime")
    var applyFromTime: Int? = null

    @ColumnMapping(columnName = "ApplyToDate")
    @SerializedName("ApplyToDate")
    var applyToDate: Date? = null

    @ColumnMapping(columnName = "ApplyToTime")
    @SerializedName("ApplyToTime")
    var applyToTime: Int? = null

    @ColumnMapping(columnName = "ApplyCondition")
    @SerializedName("ApplyCondition")
    var applyCondition: String? = null

    @ColumnMapping(columnName = "ExceptDays")
    @SerializedName("ExceptDays")
    var exceptDays: String? = null

    @ColumnMapping(columnName = "CardId")
    @SerializedName("CardId")
    var cardId: Int? = null

    @ColumnMapping(columnName = "CustomerId")
    @SerializedName("CustomerId")
    var customerId: Int? = null

    @ColumnMapping(columnName = "FullName")
    @SerializedName("FullName")
    var fullName: String? = null

    @ColumnMapping(columnName = "CustomerCode")
    @SerializedName("CustomerCode")
    var customerCode: String? = null

    @ColumnMapping(columnName = "NormalizedTel")
    @SerializedName("NormalizedTel")
    var normalizedTel: String? = null

    @ColumnMapping(columnName = "Tel")
    @SerializedName("Tel")
    var tel: String? = null

    @ColumnMapping(columnName = "Email")
    @SerializedName("Email")
    var email: String? = null

    @ColumnMapping(columnName = "OrderApply")
    @SerializedName("OrderApply")
    var orderApply: Int? = null

    @ColumnMapping(columnName = "UnlimitedApply")
    @SerializedName("UnlimitedApply")
    var unlimitedApply: Boolean = false

    @ColumnMapping(columnName = "ApplyForRecipient")
    @SerializedName("ApplyForRecipient")
    var applyForRecipient: Boolean = false

    /**
     * Defaults to true, unlike the other booleans here, which start as false.
     */
    @ColumnMapping(columnName = "AllowApplyToBranch")
    @SerializedName("AllowApplyToBranch")
    var allowApplyToBranch:Boolean = true

    /**
     * Thẻ số bao nhiêu mới được áp dụng
     */
    @ColumnMapping(columnName = "CardName")
    @SerializedName("CardName")
    var cardName: String? = ""

    /**
     * Starts as an empty mutable list rather than null.
     */
    @ColumnMapping(columnName = "CardPolicies")
    @SerializedName("CardPolicies")
    var cardPolicies: MutableList<OpenApiCardPolicy> = mutableListOf()

    /**
     * Thời gian hiệu lực của mã
     */
    @ColumnMapping(columnName = "CouponCodeTimeout")
    @SerializedName("CouponCodeTimeout")
    var couponCodeTimeout: Int = 120

    /**
     * Kiểu nhập:
     * false : tự sinh mã
     * true : nhập mã thủ công
     */
    @ColumnMapping(columnName = "IsGiven")
    @SerializedName("IsGiven")
    var isGiven: Boolean = true

    /**
     * Xem coupon được phép gửi cho người khác hay không
     * false:
     * true:
     */
    @ColumnMapping(columnName = "IsReceived")
    @SerializedName("IsReceived")
    var isReceived: Boolean = true

    /**
     * 1 : mã mua
     */
    @ColumnMapping(columnName = "Type")
    @SerializedName("Type")
    var type: Int = 1

    /**
     * is coupon used
     */
    @ColumnMapping(columnName = "IsUsed")
    @SerializedName("IsUsed")
    var isUsed: Boolean = false

    // Hide code when redeem coupon
    @ColumnMapping(columnName = "HideCodeForCashier")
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
