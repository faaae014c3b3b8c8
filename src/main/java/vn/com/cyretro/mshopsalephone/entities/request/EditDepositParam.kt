package vn.com.cyretro.mshopsalephone.entities.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the edit-deposit request; the customer's phone and name are filled in from the local
 * customer before it is sent.
 */
class EditDepositParam {
    @SerializedName("CustomerID")
    var customerID: String? = null

    @SerializedName("CustomerTel")
    var customerTel: String? = null

    @SerializedName("CustomerName")
    var customerName: String? = null
}
