/*
 * Describes one vendor category with a parentID, a grade level, an isLeaf flag and audit fields;
 * most properties pair a column name with an identical Gson key.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class VendorCategoryBase {
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    /**
     * grade and isLeaf are stored as given; nothing in this class derives them from parentID.
     */
    @ColumnMapping(columnName = "Grade")
    @SerializedName("Grade")
    var grade = 0
    /**
     * Defaults to false, as in the other base classes.
     */
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive = false
    @ColumnMapping(columnName = "IsLeaf")
    @SerializedName("IsLeaf")
    var isLeaf = false
    @ColumnMapping(columnName = "MISACode")
    @SerializedName("MISACode")
    var misaCode: String? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "ParentID")
    @SerializedName("ParentID")
    var parentID: String? = null
    @ColumnMapping(columnName = "VendorCategoryID")
    @SerializedName("VendorCategoryID")
    var vendorCategoryID: String? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
    /**
     * VendorCategoryCode and VendorCategoryName are capitalized, non-null and unannotated: they
     * carry no column mapping, and under Gson's default naming they use their own names as keys.
     */
    var VendorCategoryCode = ""
    var VendorCategoryName = ""
}
