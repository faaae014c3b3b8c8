package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Company, branch and paging all start null and are not taken from the session.
 */
class GetCustomerReceiptParam {
    var CompanyCode:String? = null
    var BranchID: String? = null
    var Keyword: String? = null
    var OrderType: Int? = null
    var PageIndex: Int? = null
    var PageSize: Int? = null

}
