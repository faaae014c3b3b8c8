package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * ID, code and name start as empty strings, not null. WorkingStatus starts at 1, unlike the other
 * codes. Salary and DepositMoney are nullable yet start at 0.0.
 */
class EmployeeBase {
	//Nhân viên id
	var EmployeeID: String? = ""
	//Mã Nhân viên
	var EmployeeCode: String? = ""
	//Tên Nhân viên
	var EmployeeName: String? = ""
	//Số điện thoại
	var Phone: String? = null
	//Số điện thoại di động
	var Mobile: String? = null
	//Email Nhân Viên
	var Email: String? = null
	//Trạng thái làm việc
	var WorkingStatus: Int = 1
	//Lương
	var Salary: Double? = 0.0
	//Số tiền đặt cọc
	var DepositMoney: Double? = 0.0
	//Id ảnh
	var PictureID: String? = null
	//Id tệp đính kèm
	var Files: String? = null
	//Giới tính
	var Gender: Int = 0
	//Ngày sinh
	var Birthday: Date? = null
	//Số CMND
	var IdentifyNumber: String? = null
	//Ngày cấp CMND
	var IdentifyNumberIssuedDate: Date? = null
	//Nơi cấp CMND
	var IdentifyNumberIssuedPlace: String? = null
	//Cho phép dùng phần mềm
	var AllowUseSoftware: Boolean = false
	//Cho phép dùng phần mềm theo giờ
	var OnlyAccessByTime: Boolean = false
	//Ngày vào
	var ReceiveDate: Date? = null
	//Ngày thử việc
	var ProbationDate: Date? = null
	//Hôn nhân
	var MaritalStatus: Boolean = false
	//Nơi sinh
	var NativeCountry: String? = null
	/**
	 * Rest of the birthplace group begun by NativeCountry; all optional.
	 */
	var NativeProvince: String? = null
	var NativeDistrict: String? = null
	var NativeVillage: String? = null
	var NativeAddress: String? = null
	//Địa chỉ hiện tại
	var CurrentCountry: String? = null
	/**
	 * Rest of the current-address group begun by CurrentCountry; all optional.
	 */
	var CurrentProvince: String? = null
	var CurrentDistrict: String? = null
	var CurrentVillage: String? = null
	var CurrentAddress: String? = null
	//Liên hệ khẩn cấp
	var EmergencyContactName: String? = null
	/**
	 * Rest of the emergency-contact group; every field starts null.
	 */
	var EmergencyContactRelation: String? = null
	var EmergencyContactPhone: String? = null
	var EmergencyContactMobile: String? = null
	var EmergencyContactEmail: String? = null
	var EmergencyContactAddress: String? = null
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
