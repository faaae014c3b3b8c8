/*
 * Holds an address and a logistic code as input for a logistic branch lookup. All four properties
 * start null and are assigned individually after construction.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetLogisticBranchParam {
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null
    @ColumnMapping(columnName = "DistrictName")
    @SerializedName("DistrictName")
    var districtName: String? = null
    /**
     * Only the logistic provider is given as a code; province and district are given by name.
     */
    @ColumnMapping(columnName = "LogisticCode")
    @SerializedName("LogisticCode")
    var logisticCode: String? = null
    @ColumnMapping(columnName = "ProvinceName")
    @SerializedName("ProvinceName")
    var provinceName: String? = null
}
