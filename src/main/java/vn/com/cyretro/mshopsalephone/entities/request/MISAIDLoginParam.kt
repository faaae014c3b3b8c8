/*
 * Carries the user name and password for a login request under matching column and JSON keys.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class MISAIDLoginParam {
  @ColumnMapping(columnName = "UserName")
  @SerializedName("UserName")
  var userName: String? = null
  @ColumnMapping(columnName = "Password")
  @SerializedName("Password")
  var password: String? = null
}
