/*
 * Gson-mapped holder that groups the promotion, service fee, other-flag and service-extension
 * blocks, each read from the JSON key of the same name.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import com.google.gson.annotations.SerializedName

/**
 * All four blocks default to null, so an absent key leaves its block null. The fields are var and
 * can be reassigned after parsing.
 */
data class EcomMappingData(
    /**
     * Khuyến mãi Shopee/Lazada/Sendo.
     */
    @SerializedName("EcomPromotion")
    var ecomPromotion: EcomPromotion? = null,

    /**
     * Phí dịch vụ.
     */
    @SerializedName("EcomServiceFee")
    var ecomServiceFee: EcomServiceFee? = null,

    @SerializedName("EcomOther")
    var ecomOther: EcomOther? = null,

    @SerializedName("ServiceExtend")
    var serviceExtend: ServiceExtend? = null
)
