/*
 * Describes an item category through mutable properties, each named identically for ColumnMapping
 * and Gson's SerializedName. The defaults are mixed: the dates and IDs start null, the text fields
 * start empty, inactive starts false and isLeaf starts true, so a reader must know which value
 * means unset for each property.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

class InventoryItemCategory {
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false
    @ColumnMapping(columnName = "InventoryItemCategoryID")
    @SerializedName("InventoryItemCategoryID")
    var inventoryItemCategoryID: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "ParentID")
    @SerializedName("ParentID")
    var parentID: String? = null
    /**
     * From here the text properties start as an empty string, yet stay nullable, so code reading
     * them must still handle null.
     */
    @ColumnMapping(columnName = "ItemCategoryCode")
    @SerializedName("ItemCategoryCode")
    var itemCategoryCode: String? = ""
    @ColumnMapping(columnName = "ItemCategoryName")
    @SerializedName("ItemCategoryName")
    var itemCategoryName: String? = ""
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = ""
    @ColumnMapping(columnName = "MISACode")
    @SerializedName("MISACode")
    var misaCode: String? = ""
    /**
     * Defaults to true, so a category whose IsLeaf is never set counts as a leaf.
     */
    @ColumnMapping(columnName = "IsLeaf")
    @SerializedName("IsLeaf")
    var isLeaf: Boolean = true
    /**
     * Nullable Int starting at 0: an unset grade or sort order reads 0, but an explicit null can
     * still be stored.
     */
    @ColumnMapping(columnName = "Grade")
    @SerializedName("Grade")
    var grade: Int? = 0
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int? = 0
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = ""
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = ""

    constructor() {}
}
