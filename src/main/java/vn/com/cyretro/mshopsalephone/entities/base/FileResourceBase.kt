package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * FileResourceID starts null, but FileName and Extension start as empty strings. IsSystem and
 * FileType start at false and 0.
 */
class FileResourceBase {
	//Tài nguyên id
	var FileResourceID: String? = null
	//Tên tập tin
	var FileName: String? = ""
	//Đuôi mở rộng
	var Extension: String? = ""
	//Trạng thái hệ thống
	var IsSystem: Boolean = false
	//Loại tập tin
	var FileType: Int = 0
	//Ngày tạo
	var CreatedDate: Date? = null
	//người tạo
	var CreatedBy: String? = null
	//Ngày sửa
	var ModifiedDate: Date? = null
	//Người sửa
	var ModifiedBy: String? = null
	/**
	 *Trạng thái dữ liệu, phục vụ đồng bộ
	 */

	@IEditMode
	@IgnoreColumn
	var editMode: Int = 0
}
