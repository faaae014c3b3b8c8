package vn.com.cyretro.mshopsalephone.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * Both totals start at zero, so an empty summary reads as zero.
 */
class SummaryData {
    /// <summary>
    /// Tổng số lượt mua (mỗi lượt có thể mua số lượng 1 hoặc nhiều phần)
    /// </summary>
    @ColumnMapping(columnName = "TotalQuantity")
    @SerializedName("TotalQuantity")
    var totalQuantity: Int = 0
    /// <summary>
    /// Tổng giá trị đơn hàng
    /// </summary>
    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount: Double = 0.toDouble()
}
