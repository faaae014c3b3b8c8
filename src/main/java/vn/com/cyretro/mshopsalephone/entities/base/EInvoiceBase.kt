package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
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
	@ColumnMapping(columnName = "EInvoiceID")
	@SerializedName("EInvoiceID")
	var eInvoiceID: String? = ""
	//Id chứng từ gốc
	@ColumnMapping(columnName = "RefID")
	@SerializedName("RefID")
	var refID: String? = null
	//Trạng thái phát hành hoá Đơn
	@ColumnMapping(columnName = "ReleaseStatus")
	@SerializedName("ReleaseStatus")
	var releaseStatus: Int = 0
	//Thời gian nhận response phát hành
	@ColumnMapping(columnName = "RefDateReleaseEInvoice")
	@SerializedName("RefDateReleaseEInvoice")
	var refDateReleaseEInvoice: Date? = null
	//Trạng thái gửi
	@ColumnMapping(columnName = "SendEmailStatus")
	@SerializedName("SendEmailStatus")
	var sendEmailStatus: Int = 0
	//Id tài khoản
	@ColumnMapping(columnName = "ClientID")
	@SerializedName("ClientID")
	var clientID: String? = null
	//Mã giao dịch
	@ColumnMapping(columnName = "TransactionID")
	@SerializedName("TransactionID")
	var transactionID: String? = null
	//Mẫu hoá đơn
	@ColumnMapping(columnName = "InvoiceTemplateID")
	@SerializedName("InvoiceTemplateID")
	var invoiceTemplateID: String? = null
	//Tên mẫu hoá đơn
	@ColumnMapping(columnName = "InvoiceTemplateName")
	@SerializedName("InvoiceTemplateName")
	var invoiceTemplateName: String? = null
	//Loại hoá đơn
	@ColumnMapping(columnName = "InvoiceType")
	@SerializedName("InvoiceType")
	var invoiceType: String? = null
	//Mẫu số
	@ColumnMapping(columnName = "TemplateCode")
	@SerializedName("TemplateCode")
	var templateCode: String? = null
	//Ký hiệu
	@ColumnMapping(columnName = "InvoiceSeries")
	@SerializedName("InvoiceSeries")
	var invoiceSeries: String? = null
	//Số hoá đơn
	@ColumnMapping(columnName = "MeInvoiceNumber")
	@SerializedName("MeInvoiceNumber")
	var meInvoiceNumber: String? = null
	//Mã số thuế của người bán
	@ColumnMapping(columnName = "SellerTaxCode")
	@SerializedName("SellerTaxCode")
	var sellerTaxCode: String? = null
	//Tên khách hàng
	@ColumnMapping(columnName = "CustomerName")
	@SerializedName("CustomerName")
	var customerName: String? = null
	//Mã số thuế của khách hàng
	@ColumnMapping(columnName = "CustomerTaxCode")
	@SerializedName("CustomerTaxCode")
	var customerTaxCode: String? = null
	//Email khách hàng
	@ColumnMapping(columnName = "Email")
	@SerializedName("Email")
	var email: String? = null
	//Điện thoại
	@ColumnMapping(columnName = "Tel")
	@SerializedName("Tel")
	var tel: String? = null
	//Địa chỉ
	@ColumnMapping(columnName = "Address")
	@SerializedName("Address")
	var address: String? = null
	//Tên người nhận hàng
	@ColumnMapping(columnName = "ReceiverName")
	@SerializedName("ReceiverName")
	var receiverName: String? = null
	//Tổng tiền
	@ColumnMapping(columnName = "TotalAmount")
	@SerializedName("TotalAmount")
	var totalAmount: Double? = null
	//Ngày tạo
	@ColumnMapping(columnName = "CreatedDate")
	@SerializedName("CreatedDate")
	var createdDate: Date? = null
	//người tạo
	@ColumnMapping(columnName = "CreatedBy")
	@SerializedName("CreatedBy")
	var createdBy: String? = null
	//Ngày sửa
	@ColumnMapping(columnName = "ModifiedDate")
	@SerializedName("ModifiedDate")
	var modifiedDate: Date? = null
	//Người sửa
	@ColumnMapping(columnName = "ModifiedBy")
	@SerializedName("ModifiedBy")
	var modifiedBy: String? = null
	/**
	 *Trạng thái dữ liệu, phục vụ đồng bộ
	 */

	@IEditMode
	@IgnoreColumn
	var editMode: Int = 0
}
