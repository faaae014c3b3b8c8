package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Mutable record, one property per field. EInvoiceID starts empty, but the other text fields start
 * null. Both status codes are non-null and start at 0. TotalAmount stays null until set, which
 * keeps "no total" distinct from a zero total.
 */
class EInvoiceBase {
	//Id hoá đơn
	var EInvoiceID: String? = ""
	//Id chứng từ gốc
	var RefID: String? = null
	//Trạng thái phát hành hoá Đơn
	var ReleaseStatus: Int = 0
	//Thời gian nhận response phát hành
	var RefDateReleaseEInvoice: Date? = null
	//Trạng thái gửi
	var SendEmailStatus: Int = 0
	//Id tài khoản
	var ClientID: String? = null
	//Mã giao dịch
	var TransactionID: String? = null
	//Mẫu hoá đơn
	var InvoiceTemplateID: String? = null
	//Tên mẫu hoá đơn
	var InvoiceTemplateName: String? = null
	//Loại hoá đơn
	var InvoiceType: String? = null
	//Mẫu số
	var TemplateCode: String? = null
	//Ký hiệu
	var InvoiceSeries: String? = null
	//Số hoá đơn
	var MeInvoiceNumber: String? = null
	//Mã số thuế của người bán
	var SellerTaxCode: String? = null
	//Tên khách hàng
	var CustomerName: String? = null
	//Mã số thuế của khách hàng
	var CustomerTaxCode: String? = null
	//Email khách hàng
	var Email: String? = null
	//Điện thoại
	var Tel: String? = null
	//Địa chỉ
	var Address: String? = null
	//Tên người nhận hàng
	var ReceiverName: String? = null
	//Tổng tiền
	var TotalAmount: Double? = null
	//Ngày tạo
	var CreatedDate: Date? = null
	//người tạo
	var CreatedBy: String? = null
	//Ngày sửa
	var ModifiedDate: Date? = null
	//Người sửa
	var ModifiedBy: String? = null
	/**
	 *Trạng thái dữ liệu, phục vụ đồng bộ
	 */

	@IEditMode
	@IgnoreColumn
	var editMode: Int = 0
}
