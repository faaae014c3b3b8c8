/*
 * Payload of the MISAID allow-status reply. It holds an account status code and a maximum count,
 * both nullable so a missing key stays null.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetAllowMISAIDStatusData {
    @ColumnMapping(columnName = "AccountStatus")
    @SerializedName("AccountStatus")
    var accountStatus: Int? = null
    @ColumnMapping(columnName = "MaxNumberCloseConfirmMISAID")
    @SerializedName("MaxNumberCloseConfirmMISAID")
    var maxNumberCloseConfirmMISAID: Int? = null
}
