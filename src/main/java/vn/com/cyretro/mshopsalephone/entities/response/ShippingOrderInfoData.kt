/*
 * Holds a shipping order's reference, code and status values, with the annotations placed on the
 * backing fields so that Gson and ColumnMapping both read the capitalised key names.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and a key that is
 * absent keeps its null.
 */
class ShippingOrderInfoData (
        @field:ColumnMapping(columnName = "RefId") @field:SerializedName("RefId") var refId: String? = null,
        @field:ColumnMapping(columnName = "OrderCode") @field:SerializedName("OrderCode") var orderCode: String? = null,
        @field:ColumnMapping(columnName = "IADStatus") @field:SerializedName("IADStatus") var iadStatus: Int? = null,
        @field:ColumnMapping(columnName = "PartnerStatus") @field:SerializedName("PartnerStatus") var partnerStatus: Int? = null,
        @field:ColumnMapping(columnName = "PartnerStatusName") @field:SerializedName("PartnerStatusName") var partnerStatusName: String? = null
)
