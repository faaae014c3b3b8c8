/*
 * Holds an order's Gson-mapped shipping choices: a work shift number that defaults to 0, plus
 * nullable requirement and delivery-schedule text.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import com.google.gson.annotations.SerializedName

data class ShippingInfoData(
    /**
     * Chọn ca
     */
    @SerializedName("OrderPickWorkShift")
    var orderPickWorkShift: Int? = 0,

    // Yêu cầu đơn hàng
    @SerializedName("RequireOrder")
    var orderRequirement: String? = null,

    // Lịch giao
    @SerializedName("DesireDelivery")
    var orderDesireDelivery: String? = null,
)
