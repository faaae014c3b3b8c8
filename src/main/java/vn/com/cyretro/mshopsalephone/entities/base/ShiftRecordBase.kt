/*
 * Holds one shift's cash-drawer figures as mutable properties with no behaviour. It covers
 * identifiers, opening and closing cash, totals per payment channel for sales, deliveries,
 * deposits, debts and returns, counts, and audit stamps. Callers fill and read the properties
 * directly, and every amount and count reads as zero until it is set.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

public class ShiftRecordBase {
    /**
     * Starts as null, while ShiftID, CashDrawerID, CashierID and BranchID start as empty text, so
     * a new instance has a null ID of its own but non-null, empty related IDs.
     */
    public var ShiftRecordID: String? = null
    public var ShiftID: String? = ""
    public var CashDrawerID: String? = ""
    public var CashierID: String? = ""
    public var BranchID: String? = ""
    /**
     * Every money total is a non-nullable Double that starts at 0.0, so a total that was never set
     * reads as zero rather than as absent.
     */
    public var OpeningCashAmount: Double = 0.0
    public var OpeningTime: Date? = null
    public var DeliveryCODTotalAmount: Double = 0.0
    public var DeliveryCashTotalAmount: Double = 0.0
    public var DeliveryVoucherTotalAmount: Double = 0.0
    public var DepositCashTotalAmount: Double = 0.0
    public var DepositCardTotalAmount: Double = 0.0
    public var DebtCardTotalAmount: Double = 0.0
    public var DebtCashTotalAmount: Double = 0.0
    public var DebtTransferTotalAmount: Double = 0.0
    public var DepositTransferTotalAmount: Double = 0.0
    public var SaleCashTotalAmount: Double = 0.0
    public var SaleCardTotalAmount: Double = 0.0
    public var SaleTransferTotalAmount: Double = 0.0
    public var SaleDebitTotalAmount: Double = 0.0
    public var SaleVoucherTotalAmount: Double = 0.0
    public var ClosingTime: Date? = null
    public var ClosingCashAmount: Double = 0.0
    public var ActualCashAmount: Double = 0.0
    public var Unequal: Double = 0.0
    public var PrevCashierID: String? = null
    public var HandoverEmployeeName: String? = null
    public var HandoverCashAmount: Double = 0.0
    public var SAInvoiceQuantity: Int = 0
    public var CreatedDate: Date? = null
    public var CreatedBy: String? = null
    public var ModifiedDate: Date? = null
    public var ModifiedBy: String? = null
    public var IsExamineDetail: Boolean = false
    public var Note: String? = null
    public var ReturnCashTotalAmount: Double = 0.0
    public var ReturnCardTotalAmount: Double = 0.0
    public var ReturnTransferTotalAmount: Double = 0.0
    public var ReturnDebitTotalAmount: Double = 0.0
    /**
     * This is the only numeric property with a non-zero default, so a new record reads 1 here, not
     * 0.
     */
    public var UnequalDispose: Int = 1
    public var CardQuantity: Int = 0
    public var VoucherQuantity: Int = 0

    @field:IgnoreColumn
    @field:IEditMode
    public var editMode: Int = 0

    @field:IgnoreColumn
    public var DeviceID: String? = ""
}
