package vn.com.cyretro.mshopsalephone.entities.response.lomas

class OpenApiSearchCustomerResult() {

    var Customer: CustomerLomasData? = null
    /**
     * Starts empty rather than null, even when Customer is null.
     */
    var CardPolicies: MutableList<OpenApiCardPolicy> = mutableListOf()
}
