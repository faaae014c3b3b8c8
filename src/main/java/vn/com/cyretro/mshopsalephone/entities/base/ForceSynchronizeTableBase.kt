package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * TableName starts empty, IsSynchronized false and SortOrder 0 until filled.
 */
class ForceSynchronizeTableBase {
	//ID
	var ForceSynchronizeTableID: String? = null
	//Tên bảng
	var TableName: String? = ""
	//đã đồng bộ
	var IsSynchronized: Boolean = false
	//Thự tự sắp xếp
	var SortOrder: Int = 0
	/**
	 *Trạng thái dữ liệu, phục vụ đồng bộ
	 */

	@IEditMode
	@IgnoreColumn
	var editMode: Int = 0
}
