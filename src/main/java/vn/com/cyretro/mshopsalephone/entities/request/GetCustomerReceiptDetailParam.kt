package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Unlike GetCouponParam, company and branch are not filled from the session here.
 */
class GetCustomerReceiptDetailParam {
    var CompanyCode: String? = null
    var BranchID: String? = null
    var CustomerID: String? = null
}
