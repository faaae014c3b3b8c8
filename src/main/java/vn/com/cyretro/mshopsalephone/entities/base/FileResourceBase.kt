package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * FileResourceID starts null, but FileName and Extension start as empty strings. IsSystem and
 * FileType start at false and 0.
 */
class FileResourceBase {
	//Tài nguyên id
	@ColumnMapping(columnName = "FileResourceID")
	@SerializedName("FileResourceID")
	var fileResourceID: String? = null
	//Tên tập tin
	@ColumnMapping(columnName = "FileName")
	@SerializedName("FileName")
	var fileName: String? = ""
	//Đuôi mở rộng
	@ColumnMapping(columnName = "Extension")
	@SerializedName("Extension")
	var extension: String? = ""
	//Trạng thái hệ thống
	@ColumnMapping(columnName = "IsSystem")
	@SerializedName("IsSystem")
	var isSystem: Boolean = false
	//Loại tập tin
	@ColumnMapping(columnName = "FileType")
	@SerializedName("FileType")
	var fileType: Int = 0
	//Ngày tạo
	@ColumnMapping(columnName = "CreatedDate")
	@SerializedName("CreatedDate")
	var createdDate: Date? = null
	//người tạo
	@ColumnMapping(columnName = "CreatedBy")
	@SerializedName("CreatedBy")
	var createdBy: String? = null
	//Ngày sửa
	@ColumnMapping(columnName = "ModifiedDate")
	@SerializedName("ModifiedDate")
	var modifiedDate: Date? = null
	//Người sửa
	@ColumnMapping(columnName = "ModifiedBy")
	@SerializedName("ModifiedBy")
	var modifiedBy: String? = null
	/**
	 *Trạng thái dữ liệu, phục vụ đồng bộ
	 */

	@IEditMode
	@IgnoreColumn
	var editMode: Int = 0
}
