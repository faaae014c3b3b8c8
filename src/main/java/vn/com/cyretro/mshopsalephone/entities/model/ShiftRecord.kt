/*
 * Describes one cash-register shift record: who ran it, when it opened and closed, and the cash,
 * card, transfer, voucher and debt totals taken during it. Each property carries two names that
 * match: a @ColumnMapping column for the local database mapper and a @SerializedName key for Gson.
 * The class only stores values and does no sums or checks of its own, so every total comes from
 * whoever fills it. The editMode property is the only one marked @IgnoreColumn, which keeps it out
 * of the column mapping, and it has no JSON key.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * Has no constructor parameters, and every property is a mutable var with an initializer. Because
 * of this it can be created empty and then filled one property at a time. A key missing from the
 * JSON keeps its default: "" for most strings, 0.0 or 0 for numbers, and null for dates.
 */
class ShiftRecord {
    @ColumnMapping(columnName = "ShiftRecordID")
    @SerializedName("ShiftRecordID")
    var shiftRecordID : String? = ""
    @ColumnMapping(columnName = "ShiftID")
    @SerializedName("ShiftID")
    var shiftID: String? = ""
    @ColumnMapping(columnName = "ShiftName")
    @SerializedName("ShiftName")
    var shiftName: String? = ""
    @ColumnMapping(columnName = "CashDrawerID")
    @SerializedName("CashDrawerID")
    var cashDrawerID: String? = ""
    @ColumnMapping(columnName = "CashDrawerName")
    @SerializedName("CashDrawerName")
    var cashDrawerName: String? = ""
    @ColumnMapping(columnName = "CashierID")
    @SerializedName("CashierID")
    var cashierID: String? = ""
    @ColumnMapping(columnName = "PrevCashierID")
    @SerializedName("PrevCashierID")
    var prevCashierID: String? = ""
    @ColumnMapping(columnName = "StartTime")
    @SerializedName("StartTime")
    var startTime: Date? = null
    @ColumnMapping(columnName = "ClosingTime")
    @SerializedName("ClosingTime")
    var closingTime: Date? = null
    @ColumnMapping(columnName = "EndTime")
    @SerializedName("EndTime")
    var endTime: Date? = null
    @ColumnMapping(columnName = "OpeningCashAmount")
    @SerializedName("OpeningCashAmount")
    var openingCashAmount: Double = 0.0
    @ColumnMapping(columnName = "OpeningTime")
    @SerializedName("OpeningTime")
    var openingTime: Date? = null
    @ColumnMapping(columnName = "HandoverCashAmount")
    @SerializedName("HandoverCashAmount")
    var handoverCashAmount: Double = 0.0
    @ColumnMapping(columnName = "HandoverEmployeeName")
    @SerializedName("HandoverEmployeeName")
    var handoverEmployeeName: String? = ""
    @ColumnMapping(columnName = "ClosingCashAmount")
    @SerializedName("ClosingCashAmount")
    var closingCashAmount: Double = 0.0
    @ColumnMapping(columnName = "ActualCashAmount")
    @SerializedName("ActualCashAmount")
    var actualCashAmount: Double = 0.0
    @ColumnMapping(columnName = "Unequal")
    @SerializedName("Unequal")
    var unequal: Double = 0.0
    @ColumnMapping(columnName = "UnequalDispose")
    @SerializedName("UnequalDispose")
    var unequalDispose: Int = 1
    @ColumnMapping(columnName = "SAInvoiceQuantity")
    @SerializedName("SAInvoiceQuantity")
    var sAInvoiceQuantity: Int = 0
    @ColumnMapping(columnName = "CardQuantity")
    @SerializedName("CardQuantity")
    var cardQuantity: Int = 0
    @ColumnMapping(columnName = "VoucherQuantity")
    @SerializedName("VoucherQuantity")
    var voucherQuantity: Int = 0
    @ColumnMapping(columnName = "DeliveryCODTotalAmount")
    @SerializedName("DeliveryCODTotalAmount")
    var deliveryCODTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "DeliveryCashTotalAmount")
    @SerializedName("DeliveryCashTotalAmount")
    var deliveryCashTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "DeliveryVoucherTotalAmount")
    @SerializedName("DeliveryVoucherTotalAmount")
    var deliveryVoucherTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "SaleCardTotalAmount")
    @SerializedName("SaleCardTotalAmount")
    var saleCardTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "SaleTransferTotalAmount")
    @SerializedName("SaleTransferTotalAmount")
    var saleTransferTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "SaleCashTotalAmount")
    @SerializedName("SaleCashTotalAmount")
    var saleCashTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "SaleDebitTotalAmount")
    @SerializedName("SaleDebitTotalAmount")
    var saleDebitTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "SaleVoucherTotalAmount")
    @SerializedName("SaleVoucherTotalAmount")
    var saleVoucherTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "DepositTransferTotalAmount")
    @SerializedName("DepositTransferTotalAmount")
    var depositTransferTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "DepositCashTotalAmount")
    @SerializedName("DepositCashTotalAmount")
    var depositCashTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "DepositCardTotalAmount")
    @SerializedName("DepositCardTotalAmount")
    var depositCardTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "ReturnTransferTotalAmount")
    @SerializedName("ReturnTransferTotalAmount")
    var returnTransferTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "ReturnCardTotalAmount")
    @SerializedName("ReturnCardTotalAmount")
    var returnCardTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "ReturnCashTotalAmount")
    @SerializedName("ReturnCashTotalAmount")
    var returnCashTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "ReturnDebitTotalAmount")
    @SerializedName("ReturnDebitTotalAmount")
    var returnDebitTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "DebtTransferTotalAmount")
    @SerializedName("DebtTransferTotalAmount")
    var debtTransferTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "DebtCardTotalAmount")
    @SerializedName("DebtCardTotalAmount")
    var debtCardTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "DebtCashTotalAmount")
    @SerializedName("DebtCashTotalAmount")
    var debtCashTotalAmount: Double = 0.0
    @ColumnMapping(columnName = "Note")
    @SerializedName("Note")
    var note: String? = ""
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = ""
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = ""
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = ""
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "IsExamineDetail")
    @SerializedName("IsExamineDetail")
    var isExamineDetail: Boolean = false
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    @ColumnMapping(columnName = "DeviceID")
    @SerializedName("DeviceID")
    var deviceID: String? = null
}
