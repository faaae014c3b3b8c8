/*
 * Carries the shipment details sent with a vendor info request: the origin and destination
 * locations, parcel size and weight, goods value, fees, partner and service, pickup settings and
 * branch. Each property is bound under one name for both ColumnMapping and Gson, so renaming one
 * annotation without the other makes the two mappings drift apart. Most reference fields start as
 * null, while the numeric, payer, pickup and branch fields start with concrete defaults.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend
import vn.com.cyretro.mshopsalephone.enums.DeliveryType
import vn.com.cyretro.mshopsalephone.enums.PayerType
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class GetVendorInfoParam {
    @ColumnMapping(columnName = "To")
    @SerializedName("To")
    var to: LocationDetail? = null
    @ColumnMapping(columnName = "CouponCode")
    @SerializedName("CouponCode")
    var couponCode: String? = null
    /**
     * Length, width, height and weight are non-null Longs starting at 0. Under Gson's default
     * settings null fields are left out of the JSON, but these are always written, as 0 when
     * unset.
     */
    @ColumnMapping(columnName = "Width")
    @SerializedName("Width")
    var width: Long = 0
    @ColumnMapping(columnName = "Weight")
    @SerializedName("Weight")
    var weight: Long = 0
    /**
     * Gia trị hàng hóa
     */
    @ColumnMapping(columnName = "ProductValue")
    @SerializedName("ProductValue")
    var productValue: Double? = null
    @ColumnMapping(columnName = "Partner")
    @SerializedName("Partner")
    var partner: String? = null
    /**
     * The list is mutable, so extra services can be appended in place once it has been assigned.
     */
    @ColumnMapping(columnName = "ExtendServices")
    @SerializedName("ExtendServices")
    var extendServices: MutableList<ServiceExtend.ExtraService>? = null
    @ColumnMapping(columnName = "Length")
    @SerializedName("Length")
    var length: Long = 0
    @ColumnMapping(columnName = "From")
    @SerializedName("From")
    var from: LocationDetail? = null
    @ColumnMapping(columnName = "InsuranceFee")
    @SerializedName("InsuranceFee")
    var insuranceFee: Double = 0.0
    /**
     * Holds the enum's integer value rather than the enum, so the payload carries a plain number.
     * It defaults to the shop-pays option.
     */
    @ColumnMapping(columnName = "ShippingPaymentType")
    @SerializedName("ShippingPaymentType")
    var shippingPaymentType: Int = PayerType.SHOP_PAY.value
    @ColumnMapping(columnName = "ServiceID")
    @SerializedName("ServiceID")
    var serviceID: String? = null
    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount: Double = 0.0
    @ColumnMapping(columnName = "BranchAddress")
    @SerializedName("BranchAddress")
    var branchAddress: String? = null
    @ColumnMapping(columnName = "PickupBranchID")
    @SerializedName("PickupBranchID")
    var pickupBranchID: String? = null
    @ColumnMapping(columnName = "PickupAddressID")
    @SerializedName("PickupAddressID")
    var pickupAddressID: String? = null
    /**
     * Stored as DeliveryType's integer value and defaults to the pickup option.
     */
    @ColumnMapping(columnName = "PickupType")
    @SerializedName("PickupType")
    var pickupType: Int = DeliveryType.PICK_UP.value
    /**
     * Read from SessionCache once, when the object is built. A session without a branch yields an
     * empty string rather than null. A later change to the session branch does not update an
     * instance that already exists.
     */
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String = SessionCache.instance.getBranchId() ?: ""
    /**
     * The nullable Boolean allows three states: unset, COD, or not COD.
     */
    @ColumnMapping(columnName = "IsCOD")
    @SerializedName("IsCOD")
    var isCOD: Boolean? = null
    @ColumnMapping(columnName = "Height")
    @SerializedName("Height")
    var height: Long = 0
}
