package vn.com.cyretro.mshopsalephone.entities.response.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

class OpenApiCardPolicy() {

    /**
     * This Id is a Long, while the CardId fields in these responses are Int.
     */
    @ColumnMapping(columnName = "Id")
    @SerializedName("Id")
    var id: Long? = null

    @ColumnMapping(columnName = "Name")
    @SerializedName("Name")
    var name: String? = null

    @ColumnMapping(columnName = "AutoGrantCard")
    @SerializedName("AutoGrantCard")
    var autoGrantCard: Boolean = false

    @ColumnMapping(columnName = "Type")
    @SerializedName("Type")
    var type: Int? = null

    /**
     * kiểu tích điểm
     */
    @ColumnMapping(columnName = "AddPointType")
    @SerializedName("AddPointType")
    var addPointType: Int = 1

    /**
     * kiểu tích điểm
     */
    @ColumnMapping(columnName = "AddPointBy")
    @SerializedName("AddPointBy")
    var addPointBy: Int = 1

    /**
     *  Tỷ lệ đổi tích điểm
     */
    @ColumnMapping(columnName = "Rate")
    @SerializedName("Rate")
    var rate: Double? = null

    /**
     * Giá trị tích điểm
     */
    @ColumnMapping(columnName = "Point")
    @SerializedName("Point")
    var point: Double? = null

    /**
     * Giá trị giới hạn
     */
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double? = null

    /**
     * có nên thay đổi giá trị tích điểm được tích theo từng thẻ hay  không
     * false : nhận giá trị vừa nhập
     */
    @ColumnMapping(columnName = "ChangePointByCard")
    @SerializedName("ChangePointByCard")
    var changePointByCard: Boolean = false

    /**
     * chính sách đặc biệt
     */
    @ColumnMapping(columnName = "SpecialPolicy")
    @SerializedName("SpecialPolicy")
    var specialPolicy: Boolean = false

    /**
     * Giá trị đặc biệt
     */
    @ColumnMapping(columnName = "SpecialAmount")
    @SerializedName("SpecialAmount")
    var specialAmount: Double? = null

    /**
     * Áp dụng từ ngày
     */
    @ColumnMapping(columnName = "SpecialApplyFrom")
    @SerializedName("SpecialApplyFrom")
    var specialApplyFrom: Date? = null

    /**
     * Đến ngày
     */
    @ColumnMapping(columnName = "SpecialApplyTo")
    @SerializedName("SpecialApplyTo")
    var specialApplyTo: Date? = null

    /**
     * Từ ngày
     */
    @ColumnMapping(columnName = "ApplyFrom")
    @SerializedName("ApplyFrom")
    var applyFrom: Date? = null

    /**
     * Áp dụng điểm đặc biệt
     */
    @ColumnMapping(columnName = "SpecialPoint")
    @SerializedName("SpecialPoint")
    var specialPoint: Double? = null

    /**
     * Tỷ lệ đặc biệt
     */
    @ColumnMapping(columnName = "SpecialRate")
    @SerializedName("SpecialRate")
    var specialRate: Double? = null

    /**
     * Giờ bắt đầu
     */
    @ColumnMapping(columnName = "SpecialTimeFrom")
    @SerializedName("SpecialTimeFrom")
    var specialTimeFrom: Int? = null

    /**
     * Giờ kết thúc
     */
    @ColumnMapping(columnName = "SpecialTimeTo")
    @SerializedName("SpecialTimeTo")
    var specialTimeTo: Int? = null

    /**
     * Kỳ hạn xét xếp hạng
     */
    @ColumnMapping(columnName = "RankDate")
    @SerializedName("RankDate")
    var rankDate: String? = null

    /**
     * Kiểu tăng lên hạng tiếp theo
     */
    @ColumnMapping(columnName = "UpgradeType")
    @SerializedName("UpgradeType")
    var upgradeType: Int? = 1

    /**
     * Kiểu xếp hạng
     */
    @ColumnMapping(columnName = "RankPolicy")
    @SerializedName("RankPolicy")
    var rankPolicy: Int? = 1

    /**
     * Like UpgradeType, RankPolicy and RankBy, this starts at 1 but its type still allows null.
     */
    @ColumnMapping(columnName = "RankCycle")
    @SerializedName("RankCycle")
    var rankCycle: Int? = 1

    /**
     * Kiểu xếp hạng
     */
    @ColumnMapping(columnName = "RankBy")
    @SerializedName("RankBy")
    var rankBy: Int? = 1

    /**
     * Kỳ hạn của xếp hạng
     */
    @ColumnMapping(columnName = "RankPeriod")
    @SerializedName("RankPeriod")
    var rankPeriod: String? = ""

    /**
     * Áp dụng đặc biệt ngày
     */
    @ColumnMapping(columnName = "SpecialApplyDay")
    @SerializedName("SpecialApplyDay")
    var specialApplyDay: String? = ""
}
