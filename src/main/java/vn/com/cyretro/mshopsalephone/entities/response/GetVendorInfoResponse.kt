package vn.com.cyretro.mshopsalephone.entities.response

class GetVendorInfoResponse {
    var Code: Int? = null
    var Success: Boolean = false
    var Total: Int? = null
    /**
     * Defaults to empty, so a response without services yields zero entries.
     */
    var Data: List<VendorConnectedService> = ArrayList()
}
