/*
 * Holds fee amounts per marketplace, read by Gson from a JSON object whose top-level keys are
 * Shopee, Lazada and Sendo, each holding a nested object of Double values. Every property is
 * nullable with a null default, so a key missing from the JSON leaves that property null, and
 * callers must null-check both the marketplace object and each amount.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import com.google.gson.annotations.SerializedName

data class EcomServiceFee(
    @SerializedName("Shopee")
    val shopee: ServiceFeeShopee? = null,
    @SerializedName("Lazada")
    val lazada: ServiceFeeLazada? = null,
    @SerializedName("Sendo")
    val sendo: ServiceFeeSendo? = null
) {
    /**
     * Unlike the other two nested types this is a plain class, so instances compare by identity
     * and get no generated copy or toString.
     */
    class ServiceFeeShopee(
        @SerializedName("ServiceFee")
        val serviceFee: Double? = null,
        @SerializedName("SellerTransactionFee")
        val sellerTransactionFee: Double? = null,
        @SerializedName("CommissionFee")
        val commissionFee: Double? = null
    )

    data class ServiceFeeLazada(
        @SerializedName("ShippingServiceCost")
        val shippingServiceCost: Double? = null
    )

    data class ServiceFeeSendo(
        @SerializedName("InstallmentFee")
        val installmentFee: Double? = null,
        @SerializedName("AffiliateTotalAmount")
        val affiliateTotalAmount: Double? = null,
        @SerializedName("InstallmentBankFee")
        val installmentBankFee: Double? = null,
        @SerializedName("SenpayFee")
        val senpayFee: Double? = null,
        @SerializedName("CodFee")
        val codFee: Double? = null,
        @SerializedName("DeclareValueFee")
        val declareValueFee: Double? = null,
        @SerializedName("ShopProgramAmount")
        val shopProgramAmount: Double? = null
    )
}
