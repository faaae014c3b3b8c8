/*
 * Holds the filters for an invoice search used in exchanges: keyword, branch, cashier, date range
 * and paging. Each value is annotated with the same name for a procedure column and a JSON key.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

class GetInvoiceForExchangeParam(
    @field:ColumnMapping(columnName = "KeySearch") @field:SerializedName("KeySearch") val keySearch: String?,
    @field:ColumnMapping(columnName = "BranchID") @field:SerializedName("BranchID") val branchID: String?,
    @field:ColumnMapping(columnName = "CashierID") @field:SerializedName("CashierID") val cashierID: String?,
    @field:ColumnMapping(columnName = "FromDate") @field:SerializedName("FromDate") val fromDate: Date?,
    @field:ColumnMapping(columnName = "ToDate") @field:SerializedName("ToDate") val toDate: Date?,
    @field:ColumnMapping(columnName = "PageIndex") @field:SerializedName("PageIndex") val pageIndex: Int,
    @field:ColumnMapping(columnName = "PageSize") @field:SerializedName("PageSize") val pageSize: Int = 20
)
