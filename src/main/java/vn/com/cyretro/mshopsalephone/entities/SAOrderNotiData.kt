/*
 * Holds an order notification's IDs, numbers and status, filled by column name or by Gson from
 * JSON keys of the same names.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus

class SAOrderNotiData {
    @ColumnMapping(columnName = "OrderID")
    @SerializedName("OrderID")
    var orderID: String? = null
    @ColumnMapping(columnName = "OrderNo")
    @SerializedName("OrderNo")
    var orderNo: String? = null
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = null
    /**
     * Starts as InvoiceStatus.WAIT_FOR_DELIVERY.value, so a record whose source leaves out Status
     * keeps that value.
     */
    @ColumnMapping(columnName = "Status")
    @SerializedName("Status")
    var status:Int? = InvoiceStatus.WAIT_FOR_DELIVERY.value

}
