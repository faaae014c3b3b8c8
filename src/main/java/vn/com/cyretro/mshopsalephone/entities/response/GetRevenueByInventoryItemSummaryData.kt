package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Each total defaults to 0.0, yet the types still allow null.
 */
data class GetRevenueByInventoryItemSummaryData(
    val SaleQuantity: Double? = 0.0,
    val TotalAmount: Double? = 0.0,
    val Revenue: Double? =0.0,
    val TaxAmount: Double? = 0.0
)
