/*
 * Bundles the documents that record a debt recovery. There are four header/detail pairs: cash
 * payment, cash receipt, bank withdrawal and bank deposit, each header with its own list of detail
 * lines. Customer receipts come last. Every part is nullable and starts as null, so one instance
 * can carry only the parts a given recovery needs. The same names serve as procedure column keys
 * and Gson JSON keys.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

import vn.com.cyretro.mshopsalephone.entities.model.BADeposit
import vn.com.cyretro.mshopsalephone.entities.model.BADepositDetail
import vn.com.cyretro.mshopsalephone.entities.model.BAWithdraw
import vn.com.cyretro.mshopsalephone.entities.model.BAWithdrawDetail
import vn.com.cyretro.mshopsalephone.entities.model.CAPayment
import vn.com.cyretro.mshopsalephone.entities.model.CAPaymentDetail
import vn.com.cyretro.mshopsalephone.entities.model.CAReceipt
import vn.com.cyretro.mshopsalephone.entities.model.CAReceiptDetail

class RecoverDebtData {
    /**
     * Each header field is followed by its detail list. Headers and detail lists are separate,
     * independently nullable properties, so the code here does not enforce that a header comes
     * with details.
     */
    @ColumnMapping(columnName = "CAPayment")
    @SerializedName("CAPayment")
    var cAPayment: CAPayment? = null
    @ColumnMapping(columnName = "CAPaymentDetails")
    @SerializedName("CAPaymentDetails")
    var cAPaymentDetails: ArrayList<CAPaymentDetail>? = null
    @ColumnMapping(columnName = "CAReceipt")
    @SerializedName("CAReceipt")
    var cAReceipt: CAReceipt? = null
    @ColumnMapping(columnName = "CAReceiptDetails")
    @SerializedName("CAReceiptDetails")
    var cAReceiptDetails: ArrayList<CAReceiptDetail>? = null
    @ColumnMapping(columnName = "BAWithdraw")
    @SerializedName("BAWithdraw")
    var bAWithdraw: BAWithdraw? = null
    @ColumnMapping(columnName = "BAWithdrawDetails")
    @SerializedName("BAWithdrawDetails")
    var bAWithdrawDetails: ArrayList<BAWithdrawDetail>? = null
    @ColumnMapping(columnName = "BADeposit")
    @SerializedName("BADeposit")
    var bADeposit: BADeposit? = null
    @ColumnMapping(columnName = "BADepositDetails")
    @SerializedName("BADepositDetails")
    var bADepositDetails: ArrayList<BADepositDetail>? = null
    /**
     * Customer receipts have no header of their own, unlike the four pairs above.
     */
    @ColumnMapping(columnName = "CustomerReceipts")
    @SerializedName("CustomerReceipts")
    var customerReceipts: ArrayList<CustomerReceipt>? = null
}
