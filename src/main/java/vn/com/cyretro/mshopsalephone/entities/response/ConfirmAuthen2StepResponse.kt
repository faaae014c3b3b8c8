/*
 * Envelope for the two-step confirmation reply. It has no ColumnMapping, unlike its siblings, so
 * only Gson keys map it, and Data is parsed straight into ConfirmAuthen2StepData.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import com.google.gson.annotations.SerializedName

import java.util.HashMap

class ConfirmAuthen2StepResponse {
    @SerializedName("Code")
    var code: Int? = null
    @SerializedName("Success")
    var success: Boolean = false
    @SerializedName("Total")
    var total: Int? = null
    @SerializedName("ErrorType")
    var errorType: Int? = null
    @SerializedName("RawDic")
    var rawDic: HashMap<String, Any>? = null
    @SerializedName("Data")
    var data: ConfirmAuthen2StepData? = null
}
