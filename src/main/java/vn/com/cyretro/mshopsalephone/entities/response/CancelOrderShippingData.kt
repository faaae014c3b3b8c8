/*
 * Payload of a shipping-cancellation reply, read into CancelOrderShippingResponse.data.
 * BusinessCode stays null when the key is absent.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class CancelOrderShippingData {
    @ColumnMapping(columnName = "BusinessCode")
    @SerializedName("BusinessCode")
    var businessCode: String? = null
}
