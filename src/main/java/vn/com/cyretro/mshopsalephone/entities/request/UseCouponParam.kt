package vn.com.cyretro.mshopsalephone.entities.request

import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * CouponCode, CouponCodeId, OrderId, SARefId and SARefNo have no defaults and must be passed;
 * company, branch and version are taken at construction.
 */
class UseCouponParam(
        var CompanyCode: String = SessionCache.instance.companyCode ?: "",
        var BranchId: String = SessionCache.instance.branchId ?: "",
        var BranchName: String = SessionCache.instance.branchName ?: "",
        var CouponCode: String,
        var CouponCodeId: Int,
        var CustomerName: String? = null,
        var CustomerTel: String? = null,
        // Qualified name: the parameter of the same name would shadow the enum
        var DeviceType: String = vn.com.cyretro.mshopsalephone.enums.DeviceType.ANDROID_PHONE.value.toString(),
        var FEVersion: String = AppVersion.instance.buildVersion,
        var DiscountRate: Double = 0.0,
        var PromotionAmount: Double = 0.0,
        var OrderId: String,
        var SARefId: String,
        var SARefNo: String
)
