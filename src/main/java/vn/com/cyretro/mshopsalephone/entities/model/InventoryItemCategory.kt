package vn.com.cyretro.mshopsalephone.entities.model

import java.util.Date

class InventoryItemCategory {
    var CreatedDate: Date? = null
    var Inactive: Boolean = false
    var InventoryItemCategoryID: String? = null
    var ModifiedDate: Date? = null
    var ParentID: String? = null
    /**
     * Text fields default to "" while IDs and dates default to null.
     */
    var ItemCategoryCode: String? = ""
    var ItemCategoryName: String? = ""
    var Description: String? = ""
    var MISACode: String? = ""
    /**
     * IsLeaf starts true and Grade and SortOrder start at 0.
     */
    var IsLeaf: Boolean = true
    var Grade: Int? = 0
    var SortOrder: Int? = 0
    var CreatedBy: String? = ""
    var ModifiedBy: String? = ""

    constructor() {}
}
