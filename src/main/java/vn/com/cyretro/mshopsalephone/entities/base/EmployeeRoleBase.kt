package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * RoleID is an Int starting at 0, unlike the string IDs. EmployeeRoleID and EmployeeID start
 * empty, and BranchID starts null.
 */
class EmployeeRoleBase {
	//Id
	var EmployeeRoleID: String? = ""
	//nhân viên ID
	var EmployeeID: String? = ""
	//Vai trò ID
	var RoleID: Int = 0
	//Chi nhánh ID
	var BranchID: String? = null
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
