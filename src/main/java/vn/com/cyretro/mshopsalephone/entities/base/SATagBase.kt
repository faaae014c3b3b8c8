package vn.com.cyretro.mshopsalephone.entities.base

import annotations.StateField

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Class model base (phần không thay đổi) của tag
 */
class SATagBase {
    /**
     * ID tag
     */
    var SATagID: String? = null

    /**
     * Tên tag
     */
    var TagName: String? = null

    /**
     * Màu tag
     */
    var Color: String? = null

    /**
     * Màu phần text của tag
     */
    var TextColor: String? = null

    /**
     * Trạng thái của đối tượng
     */
    @IEditMode
    @StateField
    var EditMode = 0 //State of this object in UI
}
