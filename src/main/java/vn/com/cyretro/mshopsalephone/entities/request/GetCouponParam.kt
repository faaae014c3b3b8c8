package vn.com.cyretro.mshopsalephone.entities.request

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Tham số cho tham số lấy mã khuyến mại
 */
class GetCouponParam {
    var couponCode = "" // mã khuyến mại
    var refID = "" //mã sản phẩm tính khuyến mại
    var isGetMembership = false //có thai giá theo hội viên hay không
    /**
     * These three are read once at construction. Null company or branch session values become
     * empty strings.
     */
    var companyCode = SessionCache.companyCode?:""
    var branchID = SessionCache.branchId?:""

    var appVersion = vn.com.cyretro.mshopsalephone.app.AppVersion.buildVersion
}
