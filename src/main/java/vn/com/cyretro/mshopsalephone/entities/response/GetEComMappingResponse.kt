/*
 * Holds an EcomMapping payload with Success and Code, keyed for Gson only. Success defaults to
 * false when the key is absent.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping

class GetEComMappingResponse {
    @SerializedName("Data")
    var data : EcomMapping? = null
    @SerializedName("Success")
    var success : Boolean = false
    @SerializedName("Code")
    var code : Int? = null
}
