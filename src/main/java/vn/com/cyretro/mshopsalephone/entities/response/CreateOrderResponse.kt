package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail

/**
 * Data holds the created order with its detail lines, alongside branch, company and user
 * identifiers.
 */
class CreateOrderResponse {
    var Code: Int? = null
    var Success: Boolean = false
    var Data: CreateOrderResponseData? = null
    var Total: Int? = null

    class CreateOrderResponseData {
        var Order: SAOrder? = null
        /**
         * Both the list and its entries are nullable, so each detail line needs its own null
         * check.
         */
        var OrderDetails: List<SAOrderDetail?>? = null
        var OrderSourceInfo: Int = 0
        var X_MISA_BranchID: String? = null
        var X_MISA_CompanyCode: String? = null
        var X_MISA_UserID: String? = null
    }

}
