/*
 * Holds one customer's debt figures. Each property pairs a ColumnMapping column name with an
 * identical Gson SerializedName key, so a mapped data row and a JSON payload fill the same fields.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class CustomerDebtInfoData {
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null
    @ColumnMapping(columnName = "CustomerID")
    @SerializedName("CustomerID")
    var customerID: String? = null
    @ColumnMapping(columnName = "CustomerName")
    @SerializedName("CustomerName")
    var customerName: String? = null
    @ColumnMapping(columnName = "CustomerTel")
    @SerializedName("CustomerTel")
    var customerTel: String? = null
    /**
     * Every field is nullable and starts null, so a missing column or key leaves null rather than
     * zero; check before adding amounts together.
     */
    @ColumnMapping(columnName = "DebtAmountInOrderNotComplete")
    @SerializedName("DebtAmountInOrderNotComplete")
    var debtAmountInOrderNotComplete: Double? = null
    @ColumnMapping(columnName = "TotalBranchDebitAmount")
    @SerializedName("TotalBranchDebitAmount")
    var totalBranchDebitAmount: Double? = null
    @ColumnMapping(columnName = "TotalDebitAmount")
    @SerializedName("TotalDebitAmount")
    var totalDebitAmount: Double? = null
}
