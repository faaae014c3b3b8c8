package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Base model cho đối tượng tài khoản ngân hàng
 */
class BankAccountBase {
  /**
   * ID tai khoan
   */
  @ColumnMapping(columnName = "BankAccountID")
  @SerializedName("BankAccountID")
  var bankAccountID: String? = null

  /**
   * Số tai khoan
   */
  @ColumnMapping(columnName = "AccountNumber")
  @SerializedName("AccountNumber")
  var accountNumber: String? = null

  /**
   *  Ngân hàng
   */
  @ColumnMapping(columnName = "BankName")
  @SerializedName("BankName")
  var bankName: String? = null

  /**
   * Chủ tài khoản
   */
  @ColumnMapping(columnName = "AccountHolder")
  @SerializedName("AccountHolder")
  var accountHolder: String? = null

  /**
   * Thứ tự
   */
  @ColumnMapping(columnName = "SortOrder")
  @SerializedName("SortOrder")
  var sortOrder: Int? = null

  /**
   * Diễn giải
   */
  @ColumnMapping(columnName = "Description")
  @SerializedName("Description")
  var description: String? = null

  /**
   * Ngưng sử dụng
   */
  @ColumnMapping(columnName = "Inactive")
  @SerializedName("Inactive")
  var inactive = false

  /**
   * Ngày tạo
   */
  @ColumnMapping(columnName = "CreatedDate")
  @SerializedName("CreatedDate")
  var createdDate: Date? = null

  /**
   * Người tạo
   */
  @ColumnMapping(columnName = "CreatedBy")
  @SerializedName("CreatedBy")
  var createdBy: String? = null

  /**
   * Ngày sửa/xóa
   */
  @ColumnMapping(columnName = "ModifiedDate")
  @SerializedName("ModifiedDate")
  var modifiedDate: Date? = null

  /**
   * Người sửa/xóa
   */
  @ColumnMapping(columnName = "ModifiedBy")
  @SerializedName("ModifiedBy")
  var modifiedBy: String? = null

  /**
   * Trạng thái của đối tượng
   */
  @IEditMode
  @ColumnMapping(columnName = "EditMode")
  @SerializedName("EditMode")
  var editMode = 0 //State of this object in UI
}
