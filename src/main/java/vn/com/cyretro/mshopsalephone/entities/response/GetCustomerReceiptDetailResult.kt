package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit

class GetCustomerReceiptDetailResult {
    var Code: Int? = null
    var Success: Boolean = false
    var Total: Int? = null
    var Data: CustomerReceiptDetailData? = null

    class CustomerReceiptDetailData {
        /**
         * This is a mutable java.util.ArrayList and may be null.
         */
        var ListSAInvoiceDebit: java.util.ArrayList<SAInvoiceDebit>? = null
    }
}
