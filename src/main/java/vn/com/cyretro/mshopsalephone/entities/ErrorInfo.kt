/*
 * Holds a business error code, mapped from the BusinessCode column or JSON field.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ErrorInfo {
    /**
     * Mã lỗi
     */
    @ColumnMapping(columnName = "BusinessCode")
    @SerializedName("BusinessCode")
    var businessCode: Int? = null
}
