package vn.com.cyretro.mshopsalephone.entities.other

/**
 * Every field stays null until assigned; nothing here defaults amounts to zero.
 */
class CustomerDebtInfoData {
    var Address: String? = null
    var CustomerID: String? = null
    var CustomerName: String? = null
    var CustomerTel: String? = null
    var DebtAmountInOrderNotComplete: Double? = null
    var TotalBranchDebitAmount: Double? = null
    var TotalDebitAmount: Double? = null
}
