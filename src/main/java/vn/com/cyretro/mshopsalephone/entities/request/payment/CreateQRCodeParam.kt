/*
 * Builds a QR code request body from fixed client defaults and session values, with the amount and
 * reference details nested in JetPayTransactionData.
 */
package vn.com.cyretro.mshopsalephone.entities.request.payment

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Every property has a default, so the no-arg constructor yields a complete object; callers
 * typically set only transactionDate and jetPayTransactionData afterward.
 */
class CreateQRCodeParam {
    /**
     * CompanyCode and BranchID are read from SessionCache each time an instance is built.
     */
    @ColumnMapping(columnName = "CompanyCode")
    @SerializedName("CompanyCode")
    var companyCode: String? = SessionCache.companyCode
    @ColumnMapping(columnName = "AppId")
    @SerializedName("AppId")
    var appId: String = "MSHOP"
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = SessionCache.branchId
    @ColumnMapping(columnName = "TransactionDate")
    @SerializedName("TransactionDate")
    var transactionDate: Date? = null
    @ColumnMapping(columnName = "ClientResource")
    @SerializedName("ClientResource")
    var clientResource: String = "Mobile"
    @ColumnMapping(columnName = "FEVersion")
    @SerializedName("FEVersion")
    var fEVersion: String = "64.1.0.1000"
    @ColumnMapping(columnName = "DeviceType")
    @SerializedName("DeviceType")
    var deviceType: Int = 3
    /**
     * Holds the enum's string code, not the enum, so the code itself is what gets serialized.
     */
    @ColumnMapping(columnName = "PayType")
    @SerializedName("PayType")
    var payType: String = EnumPayType.MERCHANDISER_LOCATION.value
    /**
     * Null until assigned; Gson omits null fields by default when writing JSON.
     */
    @ColumnMapping(columnName = "JetPayTransactionData")
    @SerializedName("JetPayTransactionData")
    var jetPayTransactionData: JetPayTransactionData? =null
}
