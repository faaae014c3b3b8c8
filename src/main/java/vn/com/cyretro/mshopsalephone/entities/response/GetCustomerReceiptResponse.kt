package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebt

class GetCustomerReceiptResponse {
    var Code: Int? = null
    var Success: Boolean = false
    var Total: Int? = null
    var Data: CustomerReceiptData? = null

    class CustomerReceiptData {
        /**
         * The list starts empty and mutable rather than null.
         */
        var ListCustomer: java.util.ArrayList<CustomerDebt> = ArrayList<CustomerDebt>()
    }


}
