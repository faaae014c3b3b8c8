package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * RoleID is an Int starting at 0, unlike the string IDs. EmployeeRoleID and EmployeeID start
 * empty, and BranchID starts null.
 */
class EmployeeRoleBase {
	//Id
	@ColumnMapping(columnName = "EmployeeRoleID")
	@SerializedName("EmployeeRoleID")
	var employeeRoleID: String? = ""
	//nhân viên ID
	@ColumnMapping(columnName = "EmployeeID")
	@SerializedName("EmployeeID")
	var employeeID: String? = ""
	//Vai trò ID
	@ColumnMapping(columnName = "RoleID")
	@SerializedName("RoleID")
	var roleID: Int = 0
	//Chi nhánh ID
	@ColumnMapping(columnName = "BranchID")
	@SerializedName("BranchID")
	var branchID: String? = null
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
