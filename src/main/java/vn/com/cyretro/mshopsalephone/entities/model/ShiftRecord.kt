package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * A plain mutable holder. Text fields default to an empty string, amounts and counts to zero, and
 * times to null, so a new instance has no dates set.
 */
class ShiftRecord {
    var ShiftRecordID : String? = ""
    var ShiftID: String? = ""
    var ShiftName: String? = ""
    var CashDrawerID: String? = ""
    var CashDrawerName: String? = ""
    var CashierID: String? = ""
    var PrevCashierID: String? = ""
    var StartTime: Date? = null
    var ClosingTime: Date? = null
    var EndTime: Date? = null
    var OpeningCashAmount: Double = 0.0
    var OpeningTime: Date? = null
    var HandoverCashAmount: Double = 0.0
    var HandoverEmployeeName: String? = ""
    var ClosingCashAmount: Double = 0.0
    var ActualCashAmount: Double = 0.0
    var Unequal: Double = 0.0
    /**
     * Defaults to 1, unlike every other numeric field here, which starts at zero.
     */
    var UnequalDispose: Int = 1
    var SAInvoiceQuantity: Int = 0
    var CardQuantity: Int = 0
    var VoucherQuantity: Int = 0
    var DeliveryCODTotalAmount: Double = 0.0
    var DeliveryCashTotalAmount: Double = 0.0
    var DeliveryVoucherTotalAmount: Double = 0.0
    var SaleCardTotalAmount: Double = 0.0
    var SaleTransferTotalAmount: Double = 0.0
    var SaleCashTotalAmount: Double = 0.0
    var SaleDebitTotalAmount: Double = 0.0
    var SaleVoucherTotalAmount: Double = 0.0
    var DepositTransferTotalAmount: Double = 0.0
    var DepositCashTotalAmount: Double = 0.0
    var DepositCardTotalAmount: Double = 0.0
    var ReturnTransferTotalAmount: Double = 0.0
    var ReturnCardTotalAmount: Double = 0.0
    var ReturnCashTotalAmount: Double = 0.0
    var ReturnDebitTotalAmount: Double = 0.0
    var DebtTransferTotalAmount: Double = 0.0
    var DebtCardTotalAmount: Double = 0.0
    var DebtCashTotalAmount: Double = 0.0
    var Note: String? = ""
    var BranchID: String? = ""
    var CreatedBy: String? = ""
    var CreatedDate: Date? = null
    var ModifiedBy: String? = ""
    var ModifiedDate: Date? = null
    var IsExamineDetail: Boolean = false
    /**
     * The only annotated property in the class.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    /**
     * Defaults to null, unlike the other text fields, which start as an empty string.
     */
    var DeviceID: String? = null
}
