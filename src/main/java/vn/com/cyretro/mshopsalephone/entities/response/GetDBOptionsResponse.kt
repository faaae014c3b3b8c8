/*
 * Maps only the Data key of the reply onto a nullable list of DBOption entries.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import com.google.gson.annotations.SerializedName

import vn.com.cyretro.mshopsalephone.entities.model.DBOption

class GetDBOptionsResponse {
    @SerializedName("Data")
    var dbOptionList: List<DBOption>? = null
}
