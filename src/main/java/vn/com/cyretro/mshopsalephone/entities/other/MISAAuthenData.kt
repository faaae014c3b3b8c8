/*
 * Holds authenticator status with an email and phone, each bound to a matching column and JSON
 * key. hasAuthenticator defaults to false.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class MISAAuthenData {
	@ColumnMapping(columnName = "HasAuthenticator")
	@SerializedName("HasAuthenticator")
	var hasAuthenticator: Boolean = false

	@ColumnMapping(columnName = "Email")
	@SerializedName("Email")
	var email: String? = null

	@ColumnMapping(columnName = "PhoneNumber")
	@SerializedName("PhoneNumber")
	var phoneNumber: String? = null

}
