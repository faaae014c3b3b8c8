package vn.com.cyretro.mshopsalephone.entities.response

class RecoverDebtVendorResponse{

    /**
     * Nothing here ties Total to the size of Data.
     */
    var Total : Int? = null
    /**
     * thông tin thu của từng đơn vị vận chuyển
     */
    var Data : List<RecoverDebtVendorData>? = null
    /**
     * kết quả trả về
     */
    var Success: Boolean = false
    /**
     * mã trả về
     */
    var Code : Int? = null
}
