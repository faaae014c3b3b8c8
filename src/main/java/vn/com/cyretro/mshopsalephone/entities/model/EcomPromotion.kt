/*
 * Gson model that nests one optional promotion block per marketplace, each read from its own JSON
 * key. An absent key leaves that block null, so callers must null-check before reading amounts.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import com.google.gson.annotations.SerializedName

/**
 * Khuyến mãi Shopee/Lazada/Sendo.
 */

data class EcomPromotion(
    @SerializedName("Shopee")
    val shopee: EcomPromotionShopee? = null,
    @SerializedName("Lazada")
    val lazada: EcomPromotionLazada? = null,
    @SerializedName("Sendo")
    val sendo: EcomPromotionSendo? = null,
) {

    /**
     * The Shopee block carries only the seller voucher amount, which is null when the key is
     * missing.
     */
    data class EcomPromotionShopee(
        @SerializedName("VoucherFromSeller")
        val voucherFromSeller: Double? = null,
    )

    /**
     * Besides the seller voucher and the seller shipping discount amounts, the Lazada block keeps
     * the shipping partner's name and code as strings.
     */
    data class EcomPromotionLazada(

        @SerializedName("VoucherSeller")
        val voucherSeller: Double? = null,
        @SerializedName("ShippingFeeDiscountSeller")
        val shippingFeeDiscountSeller: Double? = null,
        @SerializedName("ShippingPartnerName")
        val shippingPartnerName: String? = null,
        @SerializedName("ShippingPartnerCode")
        val shippingPartnerCode: String? = null
    )

    /**
     * The Sendo block holds four nullable amounts: mobile discount, voucher, seller shipping fee
     * and Senpay shipping fee. A missing key stays null, not zero.
     */
    data class EcomPromotionSendo(
        @SerializedName("MobileDiscountAmount")
        val mobileDiscountAmount: Double? = null,
        @SerializedName("VoucherValue")
        val voucherValue: Double? = null,
        @SerializedName("SellerShippingFee")
        val sellerShippingFee: Double? = null,
        @SerializedName("SenpayFeeShipping")
        val senpayFeeShipping: Double? = null
    )
}
