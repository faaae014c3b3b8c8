/*
 * Holds a version-check reply: a changelog text, whether an update is forced, and the forced
 * version both as a string and as an integer.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class CheckVersionResponse {
    @ColumnMapping(columnName = "Changelog")
    @SerializedName("Changelog")
    var changelog: String? = null
    @ColumnMapping(columnName = "ForceUpdate")
    @SerializedName("ForceUpdate")
    var forceUpdate: Boolean = false
    @ColumnMapping(columnName = "ForceVersion")
    @SerializedName("ForceVersion")
    var forceVersion: String? = null
    /**
     * Nullable, so a reply without this key leaves it null rather than zero, and callers must
     * check before comparing it with a numeric version.
     */
    @ColumnMapping(columnName = "LongForceVersion")
    @SerializedName("LongForceVersion")
    var longForceVersion: Int? = null
}
