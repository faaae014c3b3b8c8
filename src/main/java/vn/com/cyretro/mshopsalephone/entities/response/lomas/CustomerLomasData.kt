/*
 * Describes one customer: identity, contact details, address parts, company and tax details,
 * loyalty card, and running totals. Each field carries the same key for Gson and for
 * ColumnMapping, so renaming a key means changing both annotations. It is the Customer part of
 * OpenApiSearchCustomerResult.
 */
package vn.com.cyretro.mshopsalephone.entities.response.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class CustomerLomasData() {

    @ColumnMapping(columnName = "Id")
    @SerializedName("Id")
    var id: Int? = null

    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: String? = null

    /**
     * This is kept as a separate value beside tel. Nothing here derives one from the other, so
     * both are read exactly as sent.
     */
    @ColumnMapping(columnName = "NormalizedTel")
    @SerializedName("NormalizedTel")
    var normalizedTel: String? = null

    @ColumnMapping(columnName = "FullName")
    @SerializedName("FullName")
    var fullName: String? = null

    @ColumnMapping(columnName = "Gender")
    @SerializedName("Gender")
    var gender: Int? = null

    @ColumnMapping(columnName = "Tel")
    @SerializedName("Tel")
    var tel: String? = null

    @ColumnMapping(columnName = "Email")
    @SerializedName("Email")
    var email: String? = null

    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null

    @ColumnMapping(columnName = "ProvinceName")
    @SerializedName("ProvinceName")
    var provinceName: String? = null

    @ColumnMapping(columnName = "DistrictName")
    @SerializedName("DistrictName")
    var districtName: String? = null

    @ColumnMapping(columnName = "WardName")
    @SerializedName("WardName")
    var wardName: String? = null

    @ColumnMapping(columnName = "Street")
    @SerializedName("Street")
    var street: String? = null

    @ColumnMapping(columnName = "CompanyName")
    @SerializedName("CompanyName")
    var companyName: String? = null

    @ColumnMapping(columnName = "TaxCode")
    @SerializedName("TaxCode")
    var taxCode: String? = null

    @ColumnMapping(columnName = "IdentifyNumber")
    @SerializedName("IdentifyNumber")
    var identifyNumber: String? = null

    @ColumnMapping(columnName = "CardId")
    @SerializedName("CardId")
    var cardId: Int? = null

    @ColumnMapping(columnName = "CardName")
    @SerializedName("CardName")
    var cardName: String? = null

    /**
     * Both totals start at 0.0 and 0 rather than null, so a reply that omits them reads as zero.
     * Their types stay nullable, so callers still need a null check.
     */
    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount: Double? = 0.0

    @ColumnMapping(columnName = "TotalPoint")
    @SerializedName("TotalPoint")
    var totalPoint: Int? = 0
}
