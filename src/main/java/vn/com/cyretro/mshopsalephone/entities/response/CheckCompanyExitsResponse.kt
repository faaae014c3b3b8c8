/*
 * Company check reply built through a constructor whose parameters all default to null. Success is
 * a nullable Boolean here, so callers must handle null, from an absent key or a JSON null, apart
 * from false.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import com.google.gson.annotations.SerializedName

class CheckCompanyExitsResponse(
    @SerializedName("Code")
    var code: Int? = null,
    @SerializedName("Data")
    var data: String? = null,
    @SerializedName("Total")
    var total: Int? = null,
    @SerializedName("Success")
    var success: Boolean? = null,
    @SerializedName("Environment")
    var environment: String? = null,
    @SerializedName("ErrorType")
    var errorType: Int? = null,
    @SerializedName("ErrorMessage")
    var errorMessage: String? = null
)
