package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Amounts and mapping type start null, so an unset amount is null rather than 0.
 */
class EcomMappingBase {
	//Id ánh xạ ecom
	var EcomMappingID: String? = null
	//Phần mở rộng
	var CustomData: String? = null
	//Chi nhánh
	var BranchID: String? = null
	//Kiểu dữ liệu E-comerce
	var TypeEcomMapping: Int? = null
	//Tiền khách trả
	var EcomCustomerAmount: Double? = null
	//Tiền Promotion
	var EcomTotalPromotion: Double? = null
	//Tiền giao hàng
	var EcomDeliveryAmount: Double? = null
	//Tiền Rebate
	var EcomRebate: Double? = null
	//Tiền shop nhận
	var EcomShopAmount: Double? = null
	//Tổng phí dịch vụ
	var EcomTotalServiceFee: Double? = null
	//thông tin shipping
	var ShippingInfo: String? = null
	/**
	 *Trạng thái dữ liệu, phục vụ đồng bộ
	 */

	@IEditMode
	@IgnoreColumn
	var EditMode: Int = 0
		/**
		 * Setter is private and this class never assigns it, so outside code cannot move it off 0.
		 */
		private set
}
