package vn.com.cyretro.mshopsalephone.entities.model

import com.google.gson.annotations.SerializedName
import app.data.procedure.ColumnMapping

/**
 * Defaults are name null, isShow false, and fromTime and toTime both 0 (minutes since midnight).
 */
class ItemAccessTime(@field:ColumnMapping(columnName = "Name") @field:SerializedName("Name") var name: String? = null, var isShow: Boolean = false,@field:ColumnMapping(columnName = "FromTime") @field:SerializedName("FromTime") var fromTime: Int =0, @field:ColumnMapping(columnName = "ToTime") @field:SerializedName("ToTime") var toTime: Int =0){

}
