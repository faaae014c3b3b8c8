package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcelable

import java.util.Date

import kotlinx.parcelize.Parcelize

/**
 * Only the constructor properties are written to the parcel.
 */
@Parcelize
data class BankAccount(
    /**
     * ID tai khoan
     */
    var BankAccountID: String? = null,

    /**
     * Số tai khoan
     */
    var AccountNumber: String? = null,

    /**
     *  Ngân hàng
     */
    var BankName: String? = null,

    /**
     * Chủ tài khoản
     */
    var AccountHolder: String? = null,

    /**
     * Thứ tự
     */
    var SortOrder: Int? = null,

    /**
     * Diễn giải
     */
    var Description: String? = null,

    /**
     * Ngưng sử dụng
     */
    var Inactive: Boolean = false,

    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null,

    /**
     * Người tạo
     */
    var CreatedBy: String? = null,

    /**
     * Ngày sửa/xóa
     */
    var ModifiedDate: Date? = null,

    /**
     * Người sửa/xóa
     */
    var ModifiedBy: String? = null
) : Parcelable {

    /**
     * Rebuilt on every read. Null fields print as "null", e.g. AccountNumber "123" with no
     * BankName gives "123 - null".
     */
    val bankAccountInfo: String
        get() = "$AccountNumber - $BankName"
}
