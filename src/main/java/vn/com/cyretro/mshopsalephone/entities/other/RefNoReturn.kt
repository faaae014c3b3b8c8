/*
 * Holds one RefNo value, filled from a "RefNo" column or the "RefNo" JSON key.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class RefNoReturn {
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = null
}
