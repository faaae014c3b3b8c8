package vn.com.cyretro.mshopsalephone.entities.model

/**
 * This plain holder is not Parcelable. OrderSourceInfo, OldPaymentStatus and PaymentStatus default
 * to -1 rather than 0.
 */
data class NotificationFromServiceData (
    var TotalAmount: Double = 0.0,
    var ReportType: Int = 0,
    var RefType: Int = 0,
    var CompanyCode: String? = null,
    var UserID: String? = null,
    var RefID: String? = null,
    var BranchID: String? = null,
    var BranchName: String? = null,
    var RefNo: String? = null,
    var CashierName: String? = null,
    var CustomerName: String? = null,
    var IsOnWorker: Boolean = false,
    var OrderSourceInfo: Int = -1,
    var ChannelID: String? = null,
    var OldPaymentStatus: Int = -1,
    var PaymentStatus: Int? = -1,
    var VendorName: String? = null
)
