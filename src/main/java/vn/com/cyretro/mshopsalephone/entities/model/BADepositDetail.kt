package vn.com.cyretro.mshopsalephone.entities.model

import java.util.Date

class BADepositDetail {
    var RefDetailID: String? = null
    var RefID: String? = null
    var Description: String? = null
    var BudgetItemID: String? = null
    /**
     * Starts at 0.0 rather than null, unlike the Amount on BAWithdrawDetail.
     */
    var Amount: Double? = 0.0
    var SortOrder: Int? = null
    var TableSchema: String? = "dbo"
    var EditMode: Int? = null
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
}
