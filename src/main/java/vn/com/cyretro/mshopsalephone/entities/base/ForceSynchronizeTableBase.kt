package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * TableName starts empty, IsSynchronized false and SortOrder 0 until filled.
 */
class ForceSynchronizeTableBase {
	//ID
	@ColumnMapping(columnName = "ForceSynchronizeTableID")
	@SerializedName("ForceSynchronizeTableID")
	var forceSynchronizeTableID: String? = null
	//Tên bảng
	@ColumnMapping(columnName = "TableName")
	@SerializedName("TableName")
	var tableName: String? = ""
	//đã đồng bộ
	@ColumnMapping(columnName = "IsSynchronized")
	@SerializedName("IsSynchronized")
	var isSynchronized: Boolean = false
	//Thự tự sắp xếp
	@ColumnMapping(columnName = "SortOrder")
	@SerializedName("SortOrder")
	var sortOrder: Int = 0
	/**
	 *Trạng thái dữ liệu, phục vụ đồng bộ
	 */

	@IEditMode
	@IgnoreColumn
	var editMode: Int = 0
}
