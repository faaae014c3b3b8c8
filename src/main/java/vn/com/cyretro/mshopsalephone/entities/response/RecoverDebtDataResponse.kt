package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtData

/**
 * Thông tin về Ứng khách hàng
 */
class RecoverDebtDataResponse {
    /**
     * Thông tin ứng khách hàng
     */
    var Data : RecoverDebtData? = null
    /**
     * mã lỗi
     */
    var ErrorType: Int? = null

    /**
     * Untyped key-value map kept beside the typed Data; null when absent, so check it before
     * reading.
     */
    var RawDic: HashMap<String,Any>? = null
    /**
     * Số lượng ứng khách hàng
     */
    var Total: Int? = null
    /**
     * Thành công
     */
    var Success: Boolean = false
    /**
     * Mã lỗi
     */
    var Code : Int? = null
}
