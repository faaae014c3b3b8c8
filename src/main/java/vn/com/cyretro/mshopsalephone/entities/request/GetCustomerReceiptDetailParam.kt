/*
 * Carries company code, branch ID and customer ID. Each is nullable with no default and uses the
 * same name for ColumnMapping and Gson.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetCustomerReceiptDetailParam {
    @ColumnMapping(columnName = "CompanyCode")
    @SerializedName("CompanyCode")
    var companyCode: String? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "CustomerID")
    @SerializedName("CustomerID")
    var customerID: String? = null
}
