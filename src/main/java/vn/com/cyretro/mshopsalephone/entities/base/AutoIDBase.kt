/*
 * Holds one automatic-numbering record: a prefix, a suffix, a current Int value and a value
 * length. It is tied to a RefType, branch, employee and book, and also records who last used it,
 * with created and modified stamps. Each mapped field shares one name between its column and its
 * Gson key, and the class computes nothing itself.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class AutoIDBase {
    @ColumnMapping(columnName = "Suffix")
    @SerializedName("Suffix")
    var suffix: String? = null
    @ColumnMapping(columnName = "BookName")
    @SerializedName("BookName")
    var bookName: String? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: java.util.Date? = null
    @ColumnMapping(columnName = "LastUserName")
    @SerializedName("LastUserName")
    var lastUserName: String? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: java.util.Date? = null
    /**
     * lengthOfValue is the only Int here that starts non-zero. An instance from the no-argument
     * constructor, or one parsed from JSON without this key, holds 5, while value, bookNumber and
     * refType hold 0.
     */
    @ColumnMapping(columnName = "LengthOfValue")
    @SerializedName("LengthOfValue")
    var lengthOfValue: Int = 5
    @ColumnMapping(columnName = "LastClientID")
    @SerializedName("LastClientID")
    var lastClientID: String? = null
    @ColumnMapping(columnName = "RefType")
    @SerializedName("RefType")
    var refType: Int = 0
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "Prefix")
    @SerializedName("Prefix")
    var prefix: String? = null
    /**
     * id is non-null and starts empty, while every other string here is nullable.
     */
    @ColumnMapping(columnName = "ID")
    @SerializedName("ID")
    var id: String = ""
    @ColumnMapping(columnName = "LastClientName")
    @SerializedName("LastClientName")
    var lastClientName: String? = null
    /**
     * isUsed starts false, so a record parsed without this key reads as not used.
     */
    @ColumnMapping(columnName = "IsUsed")
    @SerializedName("IsUsed")
    var isUsed: Boolean = false
    @ColumnMapping(columnName = "EmployeeID")
    @SerializedName("EmployeeID")
    var employeeID: String? = null
    @ColumnMapping(columnName = "BookNumber")
    @SerializedName("BookNumber")
    var bookNumber: Int = 0
    @ColumnMapping(columnName = "Value")
    @SerializedName("Value")
    var value: Int = 0
    @ColumnMapping(columnName = "RefTypeName")
    @SerializedName("RefTypeName")
    var refTypeName: String? = null

}
