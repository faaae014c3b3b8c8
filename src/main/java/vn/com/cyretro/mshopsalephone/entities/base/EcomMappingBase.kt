package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Amounts and mapping type start null, so an unset amount is null rather than 0.
 */
class EcomMappingBase {
	//Id ánh xạ ecom
	@ColumnMapping(columnName = "EcomMappingID")
	@SerializedName("EcomMappingID")
	var ecomMappingID: String? = null
	//Phần mở rộng
	@ColumnMapping(columnName = "CustomData")
	@SerializedName("CustomData")
	var customData: String? = null
	//Chi nhánh
	@ColumnMapping(columnName = "BranchID")
	@SerializedName("BranchID")
	var branchID: String? = null
	//Kiểu dữ liệu E-comerce
	@ColumnMapping(columnName = "TypeEcomMapping")
	@SerializedName("TypeEcomMapping")
	var typeEcomMapping: Int? = null
	//Tiền khách trả
	@ColumnMapping(columnName = "EcomCustomerAmount")
	@SerializedName("EcomCustomerAmount")
	var ecomCustomerAmount: Double? = null
	//Tiền Promotion
	@ColumnMapping(columnName = "EcomTotalPromotion")
	@SerializedName("EcomTotalPromotion")
	var ecomTotalPromotion: Double? = null
	//Tiền giao hàng
	@ColumnMapping(columnName = "EcomDeliveryAmount")
	@SerializedName("EcomDeliveryAmount")
	var ecomDeliveryAmount: Double? = null
	//Tiền Rebate
	@ColumnMapping(columnName = "EcomRebate")
	@SerializedName("EcomRebate")
	var ecomRebate: Double? = null
	//Tiền shop nhận
	@ColumnMapping(columnName = "EcomShopAmount")
	@SerializedName("EcomShopAmount")
	var ecomShopAmount: Double? = null
	//Tổng phí dịch vụ
	@ColumnMapping(columnName = "EcomTotalServiceFee")
	@SerializedName("EcomTotalServiceFee")
	var ecomTotalServiceFee: Double? = null
	//thông tin shipping
	@ColumnMapping(columnName = "ShippingInfo")
	@SerializedName("ShippingInfo")
	var shippingInfo: String? = null
	/**
	 *Trạng thái dữ liệu, phục vụ đồng bộ
	 */

	@IEditMode
	@IgnoreColumn
	@SerializedName("EditMode")
	@ColumnMapping(columnName = "EditMode")
	var editMode: Int = 0
		/**
		 * Setter is public so outside code can set the data state for synchronisation.
		 */
		set
}
