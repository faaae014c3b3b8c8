package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Outer Code and Success describe the call; DataNewCustomer holds its own nested result.
 */
class AddCustomerResponse {
    var Code: Int? = null
    var Data: DataNewCustomer? = null
    var Success: Boolean = false


    class DataNewCustomer {
        var Code: Int? = null
        var Data: DataDetailNewCustomer? = null
        var ErrorType: Int? = null
        var PimaryKeyValue: String? = null
        var Success: Boolean = false
    }

    class DataDetailNewCustomer {
        var CustomerCode: String? = null
    }
}
