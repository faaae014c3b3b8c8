/*
 * EmployeeBase holds one employee record as mutable properties, each carrying a ColumnMapping
 * column name and a Gson SerializedName with the same text, so one object can be filled from a
 * database row or from JSON. The properties fall into groups: identity and contact, pay, personal
 * data, birthplace, current address, emergency contact and audit fields. The last property,
 * editMode, is tagged IgnoreColumn and IEditMode, which keeps it out of the column mapping. Most
 * nullable properties start as null, but the ID, code and name start as empty strings.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Column and JSON names come only from the annotations, so renaming a Kotlin property keeps the
 * stored column and JSON key. workingStatus starts at 1, salary and depositMoney at 0.0, and
 * gender at 0, so a new instance never reads them as null.
 */
class EmployeeBase {
	//Nhân viên id
	@ColumnMapping(columnName = "EmployeeID")
	@SerializedName("EmployeeID")
	var employeeID: String? = ""
	//Mã Nhân viên
	@ColumnMapping(columnName = "EmployeeCode")
	@SerializedName("EmployeeCode")
	var employeeCode: String? = ""
	//Tên Nhân viên
	@ColumnMapping(columnName = "EmployeeName")
	@SerializedName("EmployeeName")
	var employeeName: String? = ""
	//Số điện thoại
	@ColumnMapping(columnName = "Phone")
	@SerializedName("Phone")
	var phone: String? = null
	//Số điện thoại di động
	@ColumnMapping(columnName = "Mobile")
	@SerializedName("Mobile")
	var mobile: String? = null
	//Email Nhân Viên
	@ColumnMapping(columnName = "Email")
	@SerializedName("Email")
	var email: String? = null
	//Trạng thái làm việc
	@ColumnMapping(columnName = "WorkingStatus")
	@SerializedName("WorkingStatus")
	var workingStatus: Int = 1
	//Lương
	@ColumnMapping(columnName = "Salary")
	@SerializedName("Salary")
	var salary: Double? = 0.0
	//Số tiền đặt cọc
	@ColumnMapping(columnName = "DepositMoney")
	@SerializedName("DepositMoney")
	var depositMoney: Double? = 0.0
	//Id ảnh
	@ColumnMapping(columnName = "PictureID")
	@SerializedName("PictureID")
	var pictureID: String? = null
	//Id tệp đính kèm
	@ColumnMapping(columnName = "Files")
	@SerializedName("Files")
	var files: String? = null
	//Giới tính
	@ColumnMapping(columnName = "Gender")
	@SerializedName("Gender")
	var gender: Int = 0
	//Ngày sinh
	@ColumnMapping(columnName = "Birthday")
	@SerializedName("Birthday")
	var birthday: Date? = null
	//Số CMND
	@ColumnMapping(columnName = "IdentifyNumber")
	@SerializedName("IdentifyNumber")
	var identifyNumber: String? = null
	//Ngày cấp CMND
	@ColumnMapping(columnName = "IdentifyNumberIssuedDate")
	@SerializedName("IdentifyNumberIssuedDate")
	var identifyNumberIssuedDate: Date? = null
	//Nơi cấp CMND
	@ColumnMapping(columnName = "IdentifyNumberIssuedPlace")
	@SerializedName("IdentifyNumberIssuedPlace")
	var identifyNumberIssuedPlace: String? = null
	//Cho phép dùng phần mềm
	@ColumnMapping(columnName = "AllowUseSoftware")
	@SerializedName("AllowUseSoftware")
	var allowUseSoftware: Boolean = false
	//Cho phép dùng phần mềm theo giờ
	@ColumnMapping(columnName = "OnlyAccessByTime")
	@SerializedName("OnlyAccessByTime")
	var onlyAccessByTime: Boolean = false
	//Ngày vào
	@ColumnMapping(columnName = "ReceiveDate")
	@SerializedName("ReceiveDate")
	var receiveDate: Date? = null
	//Ngày thử việc
	@ColumnMapping(columnName = "ProbationDate")
	@SerializedName("ProbationDate")
	var probationDate: Date? = null
	//Hôn nhân
	@ColumnMapping(columnName = "MaritalStatus")
	@SerializedName("MaritalStatus")
	var maritalStatus: Boolean = false
	//Nơi sinh
	@ColumnMapping(columnName = "NativeCountry")
	@SerializedName("NativeCountry")
	var nativeCountry: String? = null
	/**
	 * Second field of the birthplace group that nativeCountry opens; it stays null unless a row or
	 * JSON sets it.
	 */
	@ColumnMapping(columnName = "NativeProvince")
	@SerializedName("NativeProvince")
	var nativeProvince: String? = null
	/**
	 * Birthplace district, in the same group as nativeProvince.
	 */
	@ColumnMapping(columnName = "NativeDistrict")
	@SerializedName("NativeDistrict")
	var nativeDistrict: String? = null
	/**
	 * Birthplace village, in the same group.
	 */
	@ColumnMapping(columnName = "NativeVillage")
	@SerializedName("NativeVillage")
	var nativeVillage: String? = null
	/**
	 * Free-text birthplace address that closes the native group.
	 */
	@ColumnMapping(columnName = "NativeAddress")
	@SerializedName("NativeAddress")
	var nativeAddress: String? = null
	//Địa chỉ hiện tại
	@ColumnMapping(columnName = "CurrentCountry")
	@SerializedName("CurrentCountry")
	var currentCountry: String? = null
	/**
	 * Current-address province, in the group that currentCountry opens. It has the same shape as
	 * the birthplace fields, so changes to one group usually need matching changes to the other.
	 */
	@ColumnMapping(columnName = "CurrentProvince")
	@SerializedName("CurrentProvince")
	var currentProvince: String? = null
	/**
	 * Current-address district.
	 */
	@ColumnMapping(columnName = "CurrentDistrict")
	@SerializedName("CurrentDistrict")
	var currentDistrict: String? = null
	/**
	 * Current-address village.
	 */
	@ColumnMapping(columnName = "CurrentVillage")
	@SerializedName("CurrentVillage")
	var currentVillage: String? = null
	/**
	 * Free-text current address that closes the group.
	 */
	@ColumnMapping(columnName = "CurrentAddress")
	@SerializedName("CurrentAddress")
	var currentAddress: String? = null
	//Liên hệ khẩn cấp
	@ColumnMapping(columnName = "EmergencyContactName")
	@SerializedName("EmergencyContactName")
	var emergencyContactName: String? = null
	/**
	 * How the emergency contact is related to the employee, stored as free text rather than a
	 * coded value.
	 */
	@ColumnMapping(columnName = "EmergencyContactRelation")
	@SerializedName("EmergencyContactRelation")
	var emergencyContactRelation: String? = null
	/**
	 * Emergency contact's phone, kept apart from the mobile number below, just as the employee has
	 * both phone and mobile.
	 */
	@ColumnMapping(columnName = "EmergencyContactPhone")
	@SerializedName("EmergencyContactPhone")
	var emergencyContactPhone: String? = null
	/**
	 * Emergency contact's mobile number.
	 */
	@ColumnMapping(columnName = "EmergencyContactMobile")
	@SerializedName("EmergencyContactMobile")
	var emergencyContactMobile: String? = null
	/**
	 * Emergency contact's email.
	 */
	@ColumnMapping(columnName = "EmergencyContactEmail")
	@SerializedName("EmergencyContactEmail")
	var emergencyContactEmail: String? = null
	/**
	 * Emergency contact's address. It is the last contact field before the audit columns, and
	 * every emergency contact field is nullable with a null default.
	 */
	@ColumnMapping(columnName = "EmergencyContactAddress")
	@SerializedName("EmergencyContactAddress")
	var emergencyContactAddress: String? = null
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
