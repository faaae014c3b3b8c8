package vn.com.cyretro.mshopsalephone.entities

/**
 * Both totals start at zero, so an empty summary reads as zero.
 */
class SummaryData {
    /// <summary>
    /// Tổng số lượt mua (mỗi lượt có thể mua số lượng 1 hoặc nhiều phần)
    /// </summary>
    var TotalQuantity: Int = 0
    /// <summary>
    /// Tổng giá trị đơn hàng
    /// </summary>
    var TotalAmount: Double = 0.toDouble()
}
