/*
 * Identifies a place by its ward, district and province IDs. This type is used for both the origin
 * and the destination of a shipment request.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class LocationDetail {
    @ColumnMapping(columnName = "WardId")
    @SerializedName("WardId")
    var wardId: String? = null
    @ColumnMapping(columnName = "ProvinceId")
    @SerializedName("ProvinceId")
    var provinceId: String? = null
    @ColumnMapping(columnName = "DistrictId")
    @SerializedName("DistrictId")
    var districtId: String? = null
}
