package vn.com.cyretro.mshopsalephone.entities.request

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * BranchID and EmployeeID are copied from SessionCache when built; later session changes do not reach
 * this object.
 */
class GetRevenueByInventoryItemParam {
    var BranchID: String? = SessionCache.branchId

    var InventoryItemCategoryID: String? = null

    var KeySearch:String? = null

    var FromDate: Date? = null

    var PageSize: Int? = null

    var PageIndex: Int? = null

    var ToDate: Date? = null

    var ReportTypeID: Int? = null

    var StaffGroup: Int? = null

    var Top: Int = Int.MAX_VALUE

    var EmployeeID: String? = SessionCache.userId
}
