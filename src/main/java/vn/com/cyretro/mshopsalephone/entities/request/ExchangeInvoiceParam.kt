/*
 * Carries one exchange entry, a detail reference and a quantity, both nullable and named the same
 * for ColumnMapping and Gson JSON.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ExchangeInvoiceParam {
    /*
    Hàng đổi
     */
    @ColumnMapping(columnName = "RefDetailID")
    @SerializedName("RefDetailID")
    var refDetailID:String? = null

    /*
    Số lượng đổi
     */
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity:Double? = null
}
