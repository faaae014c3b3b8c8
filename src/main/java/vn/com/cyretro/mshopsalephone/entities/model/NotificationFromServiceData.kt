/*
 * Holds a flat set of report, payment, branch and party fields for a notification. The same names
 * are used for database column mapping and for Gson JSON keys. Unlike NotificationFromService, it
 * is not Parcelable, so it cannot be put into an Intent or Bundle as a Parcelable.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and Gson can
 * use it, leaving keys missing from the JSON at their defaults. orderSourceInfo, oldPaymentStatus
 * and paymentStatus default to -1 rather than 0. Only paymentStatus is nullable, so it alone can
 * also end up null.
 */
data class NotificationFromServiceData (
    @field:ColumnMapping(columnName = "TotalAmount") @field:SerializedName("TotalAmount") var totalAmount: Double = 0.0,
    @field:ColumnMapping(columnName = "ReportType") @field:SerializedName("ReportType") var reportType: Int = 0,
    @field:ColumnMapping(columnName = "RefType") @field:SerializedName("RefType") var refType: Int = 0,
    @field:ColumnMapping(columnName = "CompanyCode") @field:SerializedName("CompanyCode") var companyCode: String? = null,
    @field:ColumnMapping(columnName = "UserID") @field:SerializedName("UserID") var userID: String? = null,
    @field:ColumnMapping(columnName = "RefID") @field:SerializedName("RefID") var refID: String? = null,
    @field:ColumnMapping(columnName = "BranchID") @field:SerializedName("BranchID") var branchID: String? = null,
    @field:ColumnMapping(columnName = "BranchName") @field:SerializedName("BranchName") var branchName: String? = null,
    @field:ColumnMapping(columnName = "RefNo") @field:SerializedName("RefNo") var refNo: String? = null,
    @field:ColumnMapping(columnName = "CashierName") @field:SerializedName("CashierName") var cashierName: String? = null,
    @field:ColumnMapping(columnName = "CustomerName") @field:SerializedName("CustomerName") var customerName: String? = null,
    @field:ColumnMapping(columnName = "IsOnWorker") @field:SerializedName("IsOnWorker") var isOnWorker: Boolean = false,
    @field:ColumnMapping(columnName = "OrderSourceInfo") @field:SerializedName("OrderSourceInfo") var orderSourceInfo: Int = -1,
    @field:ColumnMapping(columnName = "ChannelID") @field:SerializedName("ChannelID") var channelID: String? = null,
    @field:ColumnMapping(columnName = "OldPaymentStatus") @field:SerializedName("OldPaymentStatus") var oldPaymentStatus: Int = -1,
    @field:ColumnMapping(columnName = "PaymentStatus") @field:SerializedName("PaymentStatus") var paymentStatus: Int? = -1,
    @field:ColumnMapping(columnName = "VendorName") @field:SerializedName("VendorName") var vendorName: String? = null
)
