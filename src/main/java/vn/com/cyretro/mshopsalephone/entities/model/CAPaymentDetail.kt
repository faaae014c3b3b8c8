package vn.com.cyretro.mshopsalephone.entities.model

/**
 * Nullable Amount and SortOrder keep an unset value apart from zero.
 */
class CAPaymentDetail {
    var RefDetailID: String? = null
    var Description: String? = null
    var Amount: Double? = null
    var BudgetItemID: String? = null
    var RefID: String? = null
    var SortOrder: Int? = null
    var editMode: Int = 0
}
