package vn.com.cyretro.mshopsalephone.entities.response.lomas

class GetMembershipInfoFromLomasResponse {
    var Success: Boolean = false
    /**
     * Customer may be null, and the card policies sit beside it.
     */
    var Data: OpenApiSearchCustomerResult? = null
    var Code: Int? = null
}
