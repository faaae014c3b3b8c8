package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * Plain holder. All three fields are nullable and start as null.
 *
 * Properties are named as the callers read them; @ColumnMapping and @SerializedName keep the
 * column names for EntityMapper and Gson.
 */
class LocationClient{
    @ColumnMapping(columnName = "LocationID") @SerializedName("LocationID")
    var locationID: String? = null
    @ColumnMapping(columnName = "Kind") @SerializedName("Kind")
    var kind: Int? = null
    @ColumnMapping(columnName = "LocationName") @SerializedName("LocationName")
    var locationName: String? = null
}
