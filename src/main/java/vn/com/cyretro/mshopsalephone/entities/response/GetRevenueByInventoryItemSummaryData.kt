/*
 * Holds the summary totals of a revenue-by-item reply: sale quantity, total amount, revenue and
 * tax, all nullable doubles defaulting to 0.0.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

data class GetRevenueByInventoryItemSummaryData(
    @field:ColumnMapping(columnName = "SaleQuantity") @field:SerializedName("SaleQuantity") val saleQuantity: Double? = 0.0,
    @field:ColumnMapping(columnName = "TotalAmount") @field:SerializedName("TotalAmount") val totalAmount: Double? = 0.0,
    @field:ColumnMapping(columnName = "Revenue") @field:SerializedName("Revenue") val revenue: Double? =0.0,
    @field:ColumnMapping(columnName = "TaxAmount") @field:SerializedName("TaxAmount") val taxAmount: Double? = 0.0
)
