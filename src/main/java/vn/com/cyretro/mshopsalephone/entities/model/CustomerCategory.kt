/*
 * Plain record for a customer category that can form a tree through parentID, isLeaf, grade and
 * levelCode, with each property tied to a database column and JSON key of the same name. A new
 * instance starts with grade 1, empty strings for its code and level code, and the branch ID read
 * from SessionCache when the object is built.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import java.util.Date

class CustomerCategory {
    @ColumnMapping(columnName = "CustomerCategoryID")
    @SerializedName("CustomerCategoryID")
    var customerCategoryID: String? = null
    @ColumnMapping(columnName = "ParentID")
    @SerializedName("ParentID")
    var parentID: String? = null
    @ColumnMapping(columnName = "CustomerCategoryName")
    @SerializedName("CustomerCategoryName")
    var customerCategoryName: String? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false
    @ColumnMapping(columnName = "IsLeaf")
    @SerializedName("IsLeaf")
    var isLeaf: Boolean = false
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "MISACode")
    @SerializedName("MISACode")
    var misaCode: String? = null

    /**
     * Starts as an empty string rather than null like misaCode, so a new category holds a non-null
     * but empty code.
     */
    @ColumnMapping(columnName = "CustomerCategoryCode")
    @SerializedName("CustomerCategoryCode")
    var customerCategoryCode : String? = ""
    @ColumnMapping(columnName = "Grade")
    @SerializedName("Grade")
    var grade :Int = 1
    /**
     * The initializer calls SessionCache.getBranchId() once for each new instance, so every object
     * keeps the branch that was current when it was built; a later change in the session does not
     * update it.
     */
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID : String? = SessionCache.getBranchId()
    @ColumnMapping(columnName = "LevelCode")
    @SerializedName("LevelCode")
    var levelCode : String? = ""
}
