/*
 * A Parcelable bank account model whose properties each map to a column and JSON field of the same
 * name. The annotations use the field target because, on constructor properties, they would
 * otherwise apply to the parameter. Every property has a default, so Kotlin also emits a
 * no-argument constructor.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcelable

import java.util.Date

import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from the primary constructor properties only, so
 * bankAccountInfo is not written to the parcel.
 */
@Parcelize
data class BankAccount(
    /**
     * ID tai khoan
     */
    @field:ColumnMapping(columnName = "BankAccountID") @field:SerializedName("BankAccountID") var bankAccountID: String? = null,

    /**
     * Số tai khoan
     */
    @field:ColumnMapping(columnName = "AccountNumber") @field:SerializedName("AccountNumber") var accountNumber: String? = null,

    /**
     *  Ngân hàng
     */
    @field:ColumnMapping(columnName = "BankName") @field:SerializedName("BankName") var bankName: String? = null,

    /**
     * Chủ tài khoản
     */
    @field:ColumnMapping(columnName = "AccountHolder") @field:SerializedName("AccountHolder") var accountHolder: String? = null,

    /**
     * Thứ tự
     */
    @field:ColumnMapping(columnName = "SortOrder") @field:SerializedName("SortOrder") var sortOrder: Int? = null,

    /**
     * Diễn giải
     */
    @field:ColumnMapping(columnName = "Description") @field:SerializedName("Description") var description: String? = null,

    /**
     * Ngưng sử dụng
     */
    @field:ColumnMapping(columnName = "Inactive") @field:SerializedName("Inactive") var inactive: Boolean = false,

    /**
     * Ngày tạo
     */
    @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate: Date? = null,

    /**
     * Người tạo
     */
    @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy: String? = null,

    /**
     * Ngày sửa/xóa
     */
    @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate: Date? = null,

    /**
     * Người sửa/xóa
     */
    @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy: String? = null
) : Parcelable {

    /**
     * Computed on each read and never stored. A null part prints as the text null, so account 123
     * with no bank gives "123 - null".
     */
    val bankAccountInfo: String
        get() = "$accountNumber - $bankName"
}
