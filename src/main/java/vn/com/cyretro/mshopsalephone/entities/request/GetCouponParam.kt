package vn.com.cyretro.mshopsalephone.entities.request

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Tham số cho tham số lấy mã khuyến mại
 */
class GetCouponParam {
    var couponCode = "" // mã khuyến mại
    @SerializedName("RefID")
    var refID = "" //mã sản phẩm tính khuyến mại
    @SerializedName("IsGetMembership")
    var isGetMembership = false //có thai giá theo hội viên hay không
    /**
     * These three are read once at construction. Null company or branch session values become
     * empty strings.
     */
    @SerializedName("CompanyCode")
    var companyCode = SessionCache.companyCode?:""
    @SerializedName("BranchID")
    var branchID = SessionCache.branchId?:""

    @SerializedName("AppVersion")
    var appVersion = vn.com.cyretro.mshopsalephone.app.AppVersion.buildVersion
}
