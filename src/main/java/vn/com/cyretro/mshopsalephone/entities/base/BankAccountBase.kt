package vn.com.cyretro.mshopsalephone.entities.base

import java.util.Date

import annotations.StateField

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Base model cho đối tượng tài khoản ngân hàng
 */
class BankAccountBase {
  /**
   * ID tai khoan
   */
  var BankAccountID: String? = null

  /**
   * Số tai khoan
   */
  var AccountNumber: String? = null

  /**
   *  Ngân hàng
   */
  var BankName: String? = null

  /**
   * Chủ tài khoản
   */
  var AccountHolder: String? = null

  /**
   * Thứ tự
   */
  var SortOrder: Int? = null

  /**
   * Diễn giải
   */
  var Description: String? = null

  /**
   * Ngưng sử dụng
   */
  var Inactive = false

  /**
   * Ngày tạo
   */
  var CreatedDate: Date? = null

  /**
   * Người tạo
   */
  var CreatedBy: String? = null

  /**
   * Ngày sửa/xóa
   */
  var ModifiedDate: Date? = null

  /**
   * Người sửa/xóa
   */
  var ModifiedBy: String? = null

  /**
   * Trạng thái của đối tượng
   */
  @IEditMode
  @StateField
  var EditMode = 0 //State of this object in UI
}
