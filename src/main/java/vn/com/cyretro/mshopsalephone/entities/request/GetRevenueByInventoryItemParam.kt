/*
 * Filter set for a revenue request by inventory item. Category, search key, date range, paging,
 * report type and staff group all start null and are left for the caller to fill; each property
 * has matching ColumnMapping and Gson keys.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * BranchID and EmployeeID are copied from SessionCache when built; later session changes do not reach
 * this object.
 */
class GetRevenueByInventoryItemParam {
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = SessionCache.branchId

    @ColumnMapping(columnName = "InventoryItemCategoryID")
    @SerializedName("InventoryItemCategoryID")
    var inventoryItemCategoryID: String? = null

    @ColumnMapping(columnName = "KeySearch")
    @SerializedName("KeySearch")
    var keySearch:String? = null

    @ColumnMapping(columnName = "FromDate")
    @SerializedName("FromDate")
    var fromDate: Date? = null

    /**
     * PageSize and PageIndex have no defaults, unlike the order paging request's 20 and 1, so a
     * caller that wants paging must set both.
     */
    @ColumnMapping(columnName = "PageSize")
    @SerializedName("PageSize")
    var pageSize: Int? = null

    @ColumnMapping(columnName = "PageIndex")
    @SerializedName("PageIndex")
    var pageIndex: Int? = null

    @ColumnMapping(columnName = "ToDate")
    @SerializedName("ToDate")
    var toDate: Date? = null

    @ColumnMapping(columnName = "ReportTypeID")
    @SerializedName("ReportTypeID")
    var reportTypeID: Int? = null

    @ColumnMapping(columnName = "StaffGroup")
    @SerializedName("StaffGroup")
    var staffGroup: Int? = null

    /**
     * Top is the only non-null number here; unset, it sends Int.MAX_VALUE, not null or zero.
     */
    @ColumnMapping(columnName = "Top")
    @SerializedName("Top")
    var top: Int = Int.MAX_VALUE

    @ColumnMapping(columnName = "EmployeeID")
    @SerializedName("EmployeeID")
    var employeeID: String? = SessionCache.userId
}
