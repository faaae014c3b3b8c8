/*
 * Holds a sale price with and without the pricing policy, both nullable.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class PriceSAInvoiceWithPolicy (
        @field:ColumnMapping(columnName = "SalePrice") @field:SerializedName("SalePrice") var salePrice: Double? = null,
        @field:ColumnMapping(columnName = "SalePriceNotPolicy") @field:SerializedName("SalePriceNotPolicy") var salePriceNotPolicy: Double? = null
) {
}
