/*
 * Builds the request for applying a coupon to an order. Company, branch and branch name default to
 * SessionCache values read at construction, and fall back to an empty string when null. Device
 * type and front-end version default as in UnlockCouponParam. Coupon code and id, order id and the
 * SA reference id and number have no default, so every caller must pass them. The discount rate
 * and promotion amount default to 0.0.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class UseCouponParam(
        @field:ColumnMapping(columnName = "CompanyCode") @field:SerializedName("CompanyCode") var companyCode: String = SessionCache.instance.companyCode ?: "",
        @field:ColumnMapping(columnName = "BranchId") @field:SerializedName("BranchId") var branchId: String = SessionCache.instance.branchId ?: "",
        @field:ColumnMapping(columnName = "BranchName") @field:SerializedName("BranchName") var branchName: String = SessionCache.instance.branchName ?: "",
        @field:ColumnMapping(columnName = "CouponCode") @field:SerializedName("CouponCode") var couponCode: String,
        @field:ColumnMapping(columnName = "CouponCodeId") @field:SerializedName("CouponCodeId") var couponCodeId: Int,
        @field:ColumnMapping(columnName = "CustomerName") @field:SerializedName("CustomerName") var customerName: String? = null,
        @field:ColumnMapping(columnName = "CustomerTel") @field:SerializedName("CustomerTel") var customerTel: String? = null,
        // Qualified name: the parameter of the same name would shadow the enum
        @field:ColumnMapping(columnName = "DeviceType") @field:SerializedName("DeviceType") var deviceType: String = vn.com.cyretro.mshopsalephone.enums.DeviceType.ANDROID_PHONE.value.toString(),
        @field:ColumnMapping(columnName = "FEVersion") @field:SerializedName("FEVersion") var fEVersion: String = AppVersion.instance.buildVersion,
        @field:ColumnMapping(columnName = "DiscountRate") @field:SerializedName("DiscountRate") var discountRate: Double = 0.0,
        @field:ColumnMapping(columnName = "PromotionAmount") @field:SerializedName("PromotionAmount") var promotionAmount: Double = 0.0,
        @field:ColumnMapping(columnName = "OrderId") @field:SerializedName("OrderId") var orderId: String,
        @field:ColumnMapping(columnName = "SARefId") @field:SerializedName("SARefId") var saRefId: String,
        @field:ColumnMapping(columnName = "SARefNo") @field:SerializedName("SARefNo") var saRefNo: String
)
