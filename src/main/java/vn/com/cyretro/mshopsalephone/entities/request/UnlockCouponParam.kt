/*
 * Builds the request for unlocking a coupon on an order. Company, branch, device type and
 * front-end version are filled in when the object is created, so the caller sets only the order,
 * reference and coupon codes.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Initializers run at construction, so a later SessionCache change does not reach an existing
 * instance.
 */
class UnlockCouponParam {
    @ColumnMapping(columnName = "OrderId")
    @SerializedName("OrderId")
    var orderId: String = ""
    /**
     * A null session company code becomes an empty string, keeping the field non-null.
     */
    @ColumnMapping(columnName = "CompanyCode")
    @SerializedName("CompanyCode")
    var companyCode: String = SessionCache.instance.companyCode ?: ""
    @ColumnMapping(columnName = "SARefId")
    @SerializedName("SARefId")
    var saRefId: String = ""
    /**
     * A null session branch id also becomes an empty string.
     */
    @ColumnMapping(columnName = "BranchId")
    @SerializedName("BranchId")
    var branchId: String = SessionCache.instance.branchId ?: ""
    @ColumnMapping(columnName = "CouponCode")
    @SerializedName("CouponCode")
    var couponCode: String = ""
    // Qualified name: the property of the same name would shadow the enum
    @ColumnMapping(columnName = "DeviceType")
    @SerializedName("DeviceType")
    var deviceType: String = vn.com.cyretro.mshopsalephone.enums.DeviceType.ANDROID_PHONE.value.toString()
    @ColumnMapping(columnName = "FEVersion")
    @SerializedName("FEVersion")
    var fEVersion: String = AppVersion.instance.buildVersion
}
