package vn.com.cyretro.mshopsalephone.entities

import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * Đơn hàng - Có thể chọn tạo hóa đơn
 */
class SAOrderWrapper(var order: SAOrder? = null, var isSelected: Boolean = false)
