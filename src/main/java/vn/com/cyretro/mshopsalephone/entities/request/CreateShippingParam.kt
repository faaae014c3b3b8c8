/*
 * Holds the parameters for creating a shipment: sender (client) and receiver (customer) contact
 * details, from/to area IDs, parcel size and weight, cash-on-delivery and declared values, and the
 * chosen shipping partner and service. Each annotated property uses one name both as its Gson JSON
 * key and as its ColumnMapping column name. Renaming the Kotlin property changes neither name, but
 * editing one annotation without the other makes them differ. Several properties get defaults when
 * the object is built, including timestamps, schema name, pickup and payer types and the branch
 * from SessionCache. A caller therefore only fills in the order-specific values.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend
import vn.com.cyretro.mshopsalephone.enums.DeliveryType
import vn.com.cyretro.mshopsalephone.enums.PayerType
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Plain mutable holder with no methods. Under Gson's default settings, a nullable property left
 * null is omitted from the JSON, while a non-null Int or Boolean property is written even when it
 * is 0 or false.
 */
class CreateShippingParam {

    @ColumnMapping(columnName = "AddressLV4")
    @SerializedName("AddressLV4")
    var addressLV4: String? = null

    /**
     * Nullable, so an unset amount stays distinct from zero; isCOD below defaults to false and is
     * not derived from this value.
     */
    @ColumnMapping(columnName = "CODAmount")
    @SerializedName("CODAmount")
    var codAmount: Double? = null

    /**
     * Địa chỉ người gửi
     */
    @ColumnMapping(columnName = "ClientAddress")
    @SerializedName("ClientAddress")
    var clientAddress: String? = null

    /**
     * Email người gửi
     */
    @ColumnMapping(columnName = "ClientEmail")
    @SerializedName("ClientEmail")
    var clientEmail: String? = null

    /**
     * Tên người gửi
     */
    @ColumnMapping(columnName = "ClientName")
    @SerializedName("ClientName")
    var clientName: String? = null

    /**
     * SĐT người gửi
     */
    @ColumnMapping(columnName = "ClientPhone")
    @SerializedName("ClientPhone")
    var clientPhone: String? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CustomerAddress")
    @SerializedName("CustomerAddress")
    var customerAddress: String? = null
    @ColumnMapping(columnName = "CustomerEmail")
    @SerializedName("CustomerEmail")
    var customerEmail: String? = null
    @ColumnMapping(columnName = "CustomerName")
    @SerializedName("CustomerName")
    var customerName: String? = null
    @ColumnMapping(columnName = "CustomerPhone")
    @SerializedName("CustomerPhone")
    var customerPhone: String? = null

    /**
     * Ngày giờ giao mong muốn
     */
    @ColumnMapping(columnName = "DesireDelivery")
    @SerializedName("DesireDelivery")
    var desireDelivery: String? = null

    @ColumnMapping(columnName = "EditMode")
    @SerializedName("EditMode")
    var editMode: Int? = null
    @ColumnMapping(columnName = "EmployeeName")
    @SerializedName("EmployeeName")
    var employeeName: String? = null
    /**
     * Null by default rather than an empty list, so code that reads it must handle null before
     * iterating.
     */
    @ColumnMapping(columnName = "ExtendServices")
    @SerializedName("ExtendServices")
    var extendServices: List<ServiceExtend.ExtraService>? = null
    @ColumnMapping(columnName = "FromDistrictID")
    @SerializedName("FromDistrictID")
    var fromDistrictID: String? = null
    @ColumnMapping(columnName = "FromProvinceOrCityID")
    @SerializedName("FromProvinceOrCityID")
    var fromProvinceOrCityID: String? = null

    /**
     * Phường / Xã
     */
    @ColumnMapping(columnName = "FromWardOrCommuneID")
    @SerializedName("FromWardOrCommuneID")
    var fromWardOrCommuneID: String? = null
    /**
     * Non-null with a default of 0, like length, width and weight, so an unset dimension is sent
     * as 0 rather than left out.
     */
    @ColumnMapping(columnName = "Height")
    @SerializedName("Height")
    var height: Int = 0
    @ColumnMapping(columnName = "IsCOD")
    @SerializedName("IsCOD")
    var isCOD: Boolean = false

    /**
     * Có phải đơn từ OCM không
     */
    @ColumnMapping(columnName = "IsFromOCM")
    @SerializedName("IsFromOCM")
    var isFromOCM: Boolean = false
    @ColumnMapping(columnName = "IsImport")
    @SerializedName("IsImport")
    var isImport: Boolean = false
    @ColumnMapping(columnName = "IsMasterRow")
    @SerializedName("IsMasterRow")
    var isMasterRow: Boolean = false

    /**
     * Độ dài (đơn vị cm)
     */
    @ColumnMapping(columnName = "Length")
    @SerializedName("Length")
    var length: Int = 0
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "OCMChannelID")
    @SerializedName("OCMChannelID")
    var ocmChannelID: String? = null

    /**
     * Giá trị đơn hàng
     */
    @ColumnMapping(columnName = "OrderAmount")
    @SerializedName("OrderAmount")
    var orderAmount: Double? = null
    @ColumnMapping(columnName = "OrderID")
    @SerializedName("OrderID")
    var orderID: String? = null
    @ColumnMapping(columnName = "OrderNo")
    @SerializedName("OrderNo")
    var orderNo: String? = null

    /**
     * Mã chi nhánh
     */
    @ColumnMapping(columnName = "PickupBranch")
    @SerializedName("PickupBranch")
    var pickupBranch: String? = null

    /**
     * Giá trị khai giá
     */
    @ColumnMapping(columnName = "ProductValue")
    @SerializedName("ProductValue")
    var productValue: Double? = null

    /**
     * Quy định người lấy hàng
     */
    @ColumnMapping(columnName = "RequireOrder")
    @SerializedName("RequireOrder")
    var requireOrder: String? = null
    @ColumnMapping(columnName = "ShippingPartnerID")
    @SerializedName("ShippingPartnerID")
    var shippingPartnerID: String? = null
    @ColumnMapping(columnName = "ShippingServiceID")
    @SerializedName("ShippingServiceID")
    var shippingServiceID: String? = null
    @ColumnMapping(columnName = "ToDistrictID")
    @SerializedName("ToDistrictID")
    var toDistrictID: String? = null
    @ColumnMapping(columnName = "ToProvinceOrCityID")
    @SerializedName("ToProvinceOrCityID")
    var toProvinceOrCityID: String? = null

    /**
     * Mà phường / xã
     */
    @ColumnMapping(columnName = "ToWardOrCommuneID")
    @SerializedName("ToWardOrCommuneID")
    var toWardOrCommuneID: String? = null

    /**
     * Khối lượng (Đơn vị gram)
     */
    @ColumnMapping(columnName = "Weight")
    @SerializedName("Weight")
    var weight: Int = 0

    /**
     * Chiều rộng (đơn vị cm)
     */
    @ColumnMapping(columnName = "Width")
    @SerializedName("Width")
    var width: Int = 0
    /**
     * Both timestamps are taken when this object is constructed, not when it is sent or saved; an
     * object built early and sent later carries the earlier time.
     */
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate = Date()
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate = Date()
    /**
     * Defaults to the schema name dbo, the same default CustomerReceipt uses.
     */
    @ColumnMapping(columnName = "TableSchema")
    @SerializedName("TableSchema")
    var tableSchema = "dbo"
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description = ""
    /**
     * Starts as the value of DeliveryType.PICK_UP, but the type is nullable, so a caller can clear
     * it to null.
     */
    @ColumnMapping(columnName = "PickupType")
    @SerializedName("PickupType")
    var pickupType: Int? = DeliveryType.PICK_UP.value
    @ColumnMapping(columnName = "PickupAddress")
    @SerializedName("PickupAddress")
    var pickupAddress = ""
    @ColumnMapping(columnName = "PickupAddressID")
    @SerializedName("PickupAddressID")
    var pickupAddressID = ""
    @ColumnMapping(columnName = "PostOfficeID")
    @SerializedName("PostOfficeID")
    var postOfficeID = ""
    /**
     * Starts as an empty java.util.ArrayList of OCMOrderItem, so items can be added right after
     * construction without a null check.
     */
    @ColumnMapping(columnName = "OrderItems")
    @SerializedName("OrderItems")
    var orderItems: ArrayList<OCMOrderItem> = ArrayList<OCMOrderItem>()
    /**
     * Starts as the value of PayerType.SHOP_PAY, and its type is inferred from that value.
     */
    @ColumnMapping(columnName = "ShippingPaymentType")
    @SerializedName("ShippingPaymentType")
    var shippingPaymentType = PayerType.SHOP_PAY.value
    @ColumnMapping(columnName = "CouponCode")
    @SerializedName("CouponCode")
    var couponCode = ""
    @ColumnMapping(columnName = "LocationPartner")
    @SerializedName("LocationPartner")
    var locationPartner = ""
    /**
     * Nullable but starts at 0, so it is sent as 0 unless a caller sets it to null or to another
     * shift.
     */
    @ColumnMapping(columnName = "OrderPickWorkShift")
    @SerializedName("OrderPickWorkShift")
    var orderPickWorkShift: Int? = 0
    /**
     * Read once from SessionCache.branchId when the object is constructed; if the session branch
     * changes later, an existing instance keeps the old value.
     */
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID = SessionCache.branchId
    /**
     * It is the only property here without ColumnMapping or SerializedName, so it carries no
     * column name, and Gson names it ToAddress through its field naming policy.
     */
    var ToAddress = ""
}
