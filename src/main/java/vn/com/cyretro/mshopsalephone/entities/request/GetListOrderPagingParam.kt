/*
 * Paging request for an order list in which only orderStatus is required. The other fields default
 * to page 1 of size 20, the date range and period of EtimeType.TODAY, no keyword or channel, and
 * the session branch. As a data class it supports copy, so the next page is copy(pageIndex =
 * pageIndex + 1).
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.enums.EtimeType

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Default expressions are evaluated at each construction, so the dates and branchID are read from
 * EtimeType.TODAY and SessionCache at that moment.
 */
data class GetListOrderPagingParam(
    @field:ColumnMapping(columnName = "OrderStatus") @field:SerializedName("OrderStatus") var orderStatus: Int,

    @field:ColumnMapping(columnName = "PageSize") @field:SerializedName("PageSize") var pageSize: Int = 20,

    @field:ColumnMapping(columnName = "PageIndex") @field:SerializedName("PageIndex") var pageIndex: Int = 1,

    @field:ColumnMapping(columnName = "FromDate") @field:SerializedName("FromDate") var fromDate: Date? = EtimeType.TODAY.fromDateAndToDate.fromDate,

    @field:ColumnMapping(columnName = "ToDate") @field:SerializedName("ToDate") var toDate: Date? = EtimeType.TODAY.fromDateAndToDate.toDate,

    @field:ColumnMapping(columnName = "Keyword") @field:SerializedName("Keyword") var keyword: String? = null,

    @field:ColumnMapping(columnName = "Period") @field:SerializedName("Period") var period: Int = EtimeType.TODAY.value,

    @field:ColumnMapping(columnName = "OCMChannelID") @field:SerializedName("OCMChannelID") var ocmChannelID: String? = null,

    @field:ColumnMapping(columnName = "BranchID") @field:SerializedName("BranchID") var branchID: String? = SessionCache.branchId,
)
