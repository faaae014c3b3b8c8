/*
 * Holds one customer category row, with columns and JSON keys named by matching annotation
 * strings. ParentID, IsLeaf and Grade are stored side by side.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class CustomerCategoryBase {
    @ColumnMapping(columnName = "CustomerCategoryID")
    @SerializedName("CustomerCategoryID")
    var customerCategoryID: String? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    /**
     * Only the category code starts empty, while the ID, name and other strings start null.
     */
    @ColumnMapping(columnName = "CustomerCategoryCode")
    @SerializedName("CustomerCategoryCode")
    var customerCategoryCode: String? = ""
    @ColumnMapping(columnName = "CustomerCategoryName")
    @SerializedName("CustomerCategoryName")
    var customerCategoryName: String? = null
    @ColumnMapping(columnName = "ParentID")
    @SerializedName("ParentID")
    var parentID: String? = null
    /**
     * isLeaf, grade and parentID are set independently. A fresh object has grade 1, no parent and
     * isLeaf false, and nothing here keeps the three consistent.
     */
    @ColumnMapping(columnName = "IsLeaf")
    @SerializedName("IsLeaf")
    var isLeaf: Boolean = false
    @ColumnMapping(columnName = "Grade")
    @SerializedName("Grade")
    var grade: Int = 1
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    /**
     * The property is named misaCode while both annotations keep the MISACode spelling, so
     * renaming the property does not change the column or JSON key.
     */
    @ColumnMapping(columnName = "MISACode")
    @SerializedName("MISACode")
    var misaCode: String? = null
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
