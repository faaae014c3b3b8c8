package vn.com.cyretro.mshopsalephone.entities.request

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Body of the edit-deposit request: the invoice whose deposit is given back (DeliveryBL.recoverDebt
 * copies the invoice's own fields in), with the customer's phone and name filled in from the local
 * customer before it is sent.
 */
class EditDepositParam {
    @SerializedName("CustomerID")
    var customerID: String? = null

    @SerializedName("CustomerTel")
    var customerTel: String? = null

    @SerializedName("CustomerName")
    var customerName: String? = null

    @SerializedName("RefID")
    var refID: String? = null

    @SerializedName("RefNo")
    var refNo: String? = null

    @SerializedName("RefType")
    var refType: Int? = null

    @SerializedName("RefDate")
    var refDate: Date? = null

    @SerializedName("BranchID")
    var branchID: String? = null

    @SerializedName("ShiftRecordID")
    var shiftRecordID: String? = null

    @SerializedName("ClientID")
    var clientID: String? = null

    /** The deposit to give back, how it was paid (a PaymentMethod) and, for a card, which card. */
    @SerializedName("DepositAmount")
    var depositAmount: Double = 0.0

    @SerializedName("DepositRefType")
    var depositRefType: Int? = null

    @SerializedName("DepositRefID")
    var depositRefID: String? = null

    @SerializedName("DepositRefDate")
    var depositRefDate: Date? = null
}
