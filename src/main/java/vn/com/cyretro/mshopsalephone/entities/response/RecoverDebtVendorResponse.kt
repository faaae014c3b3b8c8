package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class RecoverDebtVendorResponse{

    /**
     * Nothing here ties Total to the size of Data.
     */
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total : Int? = null
    /**
     * thông tin thu của từng đơn vị vận chuyển
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data : List<RecoverDebtVendorData>? = null
    /**
     * kết quả trả về
     */
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    /**
     * mã trả về
     */
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code : Int? = null
}
