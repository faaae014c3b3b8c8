/*
 * Gson maps a membership-card policy reply onto this envelope, with a Data object carrying
 * edit-mode, error and success fields around the policy itself.
 */
package vn.com.cyretro.mshopsalephone.entities.response.fiveshop

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.CustomerPolicyPoint

class MembershipCardPolicyResponse {
    @SerializedName("Code")
    var code: Int? = 0

    @SerializedName("Environment")
    var environment: String? = null

    @SerializedName("Success")
    var success: Boolean = false

    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("BakEditMode")
        var bakEditMode: Int? = null

        /**
         * The JSON key is Data but the property has another name; the value is read as a
         * CustomerPolicyPoint and stays null when the key is absent.
         */
        @SerializedName("Data")
        var customerPolicyPoint: CustomerPolicyPoint? = null

        @SerializedName("EditMode")
        var editMode: Int? = null


        @SerializedName("ErrorType")
        var errorType: Int? = null

        @SerializedName("IsAutoGenPrimaryKey")
        var isAutoGenPrimaryKey: Boolean = false

        @SerializedName("Success")
        var success: Boolean = false
    }
}
