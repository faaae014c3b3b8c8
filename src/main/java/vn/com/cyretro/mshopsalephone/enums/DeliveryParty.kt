package vn.com.cyretro.mshopsalephone.enums

import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.R

/**
 * Loại đơn vị/hành động mà người nhận tương tác
 */
enum class DeliveryParty(val value: Int) {
    NONE(0),              // Không có/không xác định
    SHIPPING_PARTNER(1),  // Đối tác vận chuyển
    SHOP(2),              // Cửa hàng
    CUSTOMER(3);          // Khách hàng

    /**
     * NONE has no label and returns an empty string. The other parties use the shared common
     * labels.
     */
    fun getTitle(): String {
        return when (this) {
            SHIPPING_PARTNER -> AppResourceManager.getInstance()
                .getString(R.string.common_label_shipping_partner)
            SHOP -> AppResourceManager.getInstance().getString(R.string.common_label_shop)
            CUSTOMER -> AppResourceManager.getInstance().getString(R.string.common_label_customer)
            else -> ""
        }
    }

    companion object {
    }
}
