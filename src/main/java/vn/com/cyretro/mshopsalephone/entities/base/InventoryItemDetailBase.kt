package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Danh sách chi tiết hàng hóa vật tư
 *
 */
class InventoryItemDetailBase {
    /**
     * Vị trí sàng lọc
     */
    var ComponentID: Int = 0

    /**
     * Người tạo
     */
    var CreatedBy: String? = null

    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null

    /**
     * Người sửa
     */
    var ModifiedBy: String? = null

    /**
     * Ngày sửa
     */
    var ModifiedDate: Date? = null

    /**
     * Edit-mode flag, tagged with IEditMode and IgnoreColumn. It starts at 0 on every new detail
     * row.
     */
    @IEditMode
    @IgnoreColumn
    var editMode: Int = 0

    /**
     * Primary key of the detail row. It starts as an empty string, not null, like ParentID and
     * ChildID below.
     */
    var InventoryItemDetailID: String? = ""

    /**
     * Khóa ngoại của chính nó
     */
    var ParentID: String? = ""

    /**
     * Khóa ngoại
     */
    var ChildID: String? = ""

    /**
     * Số lượng
     */
    var Quantity: Double = 1.0
}
