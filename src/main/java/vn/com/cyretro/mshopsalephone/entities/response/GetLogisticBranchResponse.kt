package vn.com.cyretro.mshopsalephone.entities.response

class GetLogisticBranchResponse {
    var Code: Int? = null
    var Total: Int? = null
    /**
     * Data starts as an empty mutable list, so entries can be appended directly.
     */
    var Data: ArrayList<LogisticBranchFromShopee> = arrayListOf()
    var Success: Boolean? = false
}
