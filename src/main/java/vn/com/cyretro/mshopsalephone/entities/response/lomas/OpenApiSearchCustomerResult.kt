/*
 * Pairs a customer record with a list of card policies. The list starts empty and mutable, so a
 * reply without CardPolicies gives an empty list.
 */
package vn.com.cyretro.mshopsalephone.entities.response.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class OpenApiSearchCustomerResult() {

    @ColumnMapping(columnName = "Customer")
    @SerializedName("Customer")
    var customer: CustomerLomasData? = null
    @ColumnMapping(columnName = "CardPolicies")
    @SerializedName("CardPolicies")
    var cardPolicies: MutableList<OpenApiCardPolicy> = mutableListOf()
}
