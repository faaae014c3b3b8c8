/*
 * Wraps a branch list reply. Success and Code have private setters, while Data stays publicly
 * writable.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.Branch

class GetAllBranchResponse {
    @SerializedName("Success")
    var success: Boolean = false
    private set
    @SerializedName("Code")
    var code: Int = 0
    private set

    @SerializedName("Data")
    var data: List<Branch>? = null
}
