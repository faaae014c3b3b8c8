package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.SASollaLio
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/**
 * Đối tượng trả về từ API getSaInvoiceDetail
 * */
class GetSAInvoiceDetailReturnData {
    @ColumnMapping(columnName = "Invoice")
    @SerializedName("Invoice")
    val invoice: SAInvoice? = null
    @ColumnMapping(columnName = "InvoiceDetails")
    @SerializedName("InvoiceDetails")
    val invoiceDetails: ArrayList<SAInvoiceDetail>? = null
    @ColumnMapping(columnName = "InvoicePayments")
    @SerializedName("InvoicePayments")
    val invoicePayments: List<SAInvoicePayment>? = null

    /** Converts the invoice to [SASollaLio] through a JSON round trip. */
    fun getSASollaLio(): SASollaLio? = invoice?.let {
        val gson = GsonHelper.instance.getGson()
        // Serializing and parsing again copies matching property names into a new SASollaLio,
        // and Gson drops the fields that type lacks. A null Invoice returns null.
        gson.fromJson(gson.toJson(it), SASollaLio::class.java)
    }
}
