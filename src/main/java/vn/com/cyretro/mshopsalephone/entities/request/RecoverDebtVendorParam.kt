/*
 * Describes a debt collection: which reference IDs it covers, who performs it, how it is paid and
 * the account used.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class RecoverDebtVendorParam {
    /**
     * Starts as an empty list rather than null, so reference IDs can be added straight away. The
     * nullable type still lets a caller assign null.
     */
    @ColumnMapping(columnName = "ListRefID")
    @SerializedName("ListRefID")
    var listRefID: ArrayList<String>? = ArrayList()
    @ColumnMapping(columnName = "UserID")
    @SerializedName("UserID")
    var userID: String? = null
    /**
     * Hình thức thu
     */
    @ColumnMapping(columnName = "PaymentType")
    @SerializedName("PaymentType")
    var paymentType: Int? = null
    @ColumnMapping(columnName = "UserFullName")
    @SerializedName("UserFullName")
    var userFullName: String? = null
    /**
     * Mã tài khoản
     */
    @ColumnMapping(columnName = "CardID")
    @SerializedName("CardID")
    var cardID: String? = null
    /**
     * Tên tài khoản
     */
    @ColumnMapping(columnName = "CardName")
    @SerializedName("CardName")
    var cardName: String? = null
}
