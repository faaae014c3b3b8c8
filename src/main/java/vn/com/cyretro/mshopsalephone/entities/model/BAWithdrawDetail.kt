package vn.com.cyretro.mshopsalephone.entities.model

class BAWithdrawDetail {
    var RefDetailID: String? = null
    var RefID: String? = null
    var Description: String? = null
    var BudgetItemID: String? = null
    /**
     * Defaults to null, unlike BADepositDetail, where Amount starts at 0.0.
     */
    var Amount: Double? = null
    var SortOrder: Int? = null
    var editMode: Int = 0
}
