package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Class model base (phần không thay đổi) của tag
 */
class SATagBase {
    /**
     * ID tag
     */
    @ColumnMapping(columnName = "SATagID")
    @SerializedName("SATagID")
    var saTagID: String? = null

    /**
     * Tên tag
     */
    @ColumnMapping(columnName = "TagName")
    @SerializedName("TagName")
    var tagName: String? = null

    /**
     * Màu tag
     */
    @ColumnMapping(columnName = "Color")
    @SerializedName("Color")
    var color: String? = null

    /**
     * Màu phần text của tag
     */
    @ColumnMapping(columnName = "TextColor")
    @SerializedName("TextColor")
    var textColor: String? = null

    /**
     * Trạng thái của đối tượng
     */
    @IEditMode
    @ColumnMapping(columnName = "EditMode")
    @SerializedName("EditMode")
    var editMode = 0 //State of this object in UI
}
