package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * editMode is marked IgnoreColumn, which sets it apart from the other fields. It holds the add,
 * edit or delete state and stays 0 until set.
 */
class Stock {

    /**
     * Chú thích: Khoá chính của kho hàng hóa
     */
    var StockID: String? = null


    /**
     * Chú thích: Mã kho
     */
    var StockCode: String? = null


    /**
     * Chú thích: Tên kho
     */
    var StockName: String? = null


    /**
     * Chú thích: Diễn giải
     */
    var Description: String? = null


    /**
     * Chú thích: Kho mặc định
     */
    var IsSystem: Boolean = false


    /**
     * Chú thích: Trạng thái ngừng sử dụng
     */
    var Inactive: Boolean = false


    /**
     * Chú thích: Loại kho
     */
    var StockType: Int = 0


    /**
     * Chú thích: Địa chỉ kho
     */
    var Address: String? = null


    /**
     * Chú thích: Chi nhánh
     */
    var BranchID: String? = null


    /**
     * Người tạo
     */
    var CreatedBy: String? = null

    /**
     * Ngày tạo bản ghi
     */
    var CreatedDate: Date? = null

    /**
     * Ngày cập nhật bản ghi lần cuối
     */
    var ModifiedDate: Date? = null

    /**
     * Tên người chỉnh sửa bản ghi lần cuối
     */
    var ModifiedBy: String? = null

    /**
     * Trạng thái sửa, thêm, xóa
     */
    @IEditMode
    @IgnoreColumn
    var editMode: Int = 0
}
