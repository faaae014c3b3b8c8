package vn.com.cyretro.mshopsalephone.entities.response.lomas

import java.util.Date

class OpenApiCardPolicy() {

    /**
     * This Id is a Long, while the CardId fields in these responses are Int.
     */
    var Id: Long? = null

    var Name: String? = null

    var AutoGrantCard: Boolean = false

    var Type: Int? = null

    /**
     * kiểu tích điểm
     */
    var AddPointType: Int = 1

    /**
     * kiểu tích điểm
     */
    var AddPointBy: Int = 1

    /**
     *  Tỷ lệ đổi tích điểm
     */
    var Rate: Double? = null

    /**
     * Giá trị tích điểm
     */
    var Point: Double? = null

    /**
     * Giá trị giới hạn
     */
    var Amount: Double? = null

    /**
     * có nên thay đổi giá trị tích điểm được tích theo từng thẻ hay  không
     * false : nhận giá trị vừa nhập
     */
    var ChangePointByCard: Boolean = false

    /**
     * chính sách đặc biệt
     */
    var SpecialPolicy: Boolean = false

    /**
     * Giá trị đặc biệt
     */
    var SpecialAmount: Double? = null

    /**
     * Áp dụng từ ngày
     */
    var SpecialApplyFrom: Date? = null

    /**
     * Đến ngày
     */
    var SpecialApplyTo: Date? = null

    /**
     * Từ ngày
     */
    var ApplyFrom: Date? = null

    /**
     * Áp dụng điểm đặc biệt
     */
    var SpecialPoint: Double? = null

    /**
     * Tỷ lệ đặc biệt
     */
    var SpecialRate: Double? = null

    /**
     * Giờ bắt đầu
     */
    var SpecialTimeFrom: Int? = null

    /**
     * Giờ kết thúc
     */
    var SpecialTimeTo: Int? = null

    /**
     * Kỳ hạn xét xếp hạng
     */
    var RankDate: String? = null

    /**
     * Kiểu tăng lên hạng tiếp theo
     */
    var UpgradeType: Int? = 1

    /**
     * Kiểu xếp hạng
     */
    var RankPolicy: Int? = 1

    /**
     * Like UpgradeType, RankPolicy and RankBy, this starts at 1 but its type still allows null.
     */
    var RankCycle: Int? = 1

    /**
     * Kiểu xếp hạng
     */
    var RankBy: Int? = 1

    /**
     * Kỳ hạn của xếp hạng
     */
    var RankPeriod: String? = ""

    /**
     * Áp dụng đặc biệt ngày
     */
    var SpecialApplyDay: String? = ""
}
