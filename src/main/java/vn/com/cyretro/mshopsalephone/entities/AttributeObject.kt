/*
 * Carries one color and size pair, each annotated with the same name for column mapping and Gson
 * serialization.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class AttributeObject {
    @ColumnMapping(columnName = "Color")
    @SerializedName("Color")
    var color: String? = null

    @ColumnMapping(columnName = "Size")
    @SerializedName("Size")
    var size: String? = null
}
