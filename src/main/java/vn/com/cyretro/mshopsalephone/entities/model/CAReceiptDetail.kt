package vn.com.cyretro.mshopsalephone.entities.model

import java.util.Date

/**
 * Plain mutable record. Amount defaults to 0.0, SortOrder to 0 and EditMode to 0.
 */
class CAReceiptDetail {
    var RefDetailID: String? = null
    var RefID: String? = null
    var BudgetItemID: String? = null
    var Amount = 0.0
    var Description: String? = null
    var SortOrder = 0
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var EditMode = 0
}
