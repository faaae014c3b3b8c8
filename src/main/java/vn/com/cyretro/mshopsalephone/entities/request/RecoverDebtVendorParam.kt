package vn.com.cyretro.mshopsalephone.entities.request

import java.util.ArrayList

class RecoverDebtVendorParam {
    /**
     * Starts as an empty list, so IDs can be added without first creating one.
     */
    var ListRefID: ArrayList<String>? = ArrayList()
    var UserID: String? = null
    /**
     * Hình thức thu
     */
    var PaymentType: Int? = null
    var UserFullName: String? = null
    /**
     * Mã tài khoản
     */
    var CardID: String? = null
    /**
     * Tên tài khoản
     */
    var CardName: String? = null
}
