package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import app.database.dl.CouponDL
import app.database.dl.OrderDal
import app.database.dl.SAInvoiceDao
import app.resources.AppResourceManager
import app.util.ResourceUtils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.enums.AppLayer
import vn.com.cyretro.mshopsalephone.enums.DeliveryParty
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * Mục đích: Lambda xử lý đồng bộ trạng thái shipping
 * - Lấy danh sách hóa đơn
 * - Với mỗi hóa đơn:
 *   + Kiểm tra OCM partner và delivery code
 *   + Gọi API lấy thông tin delivery status từ partner
 *   + Nếu status thay đổi thì cập nhật vào DB local
 *   + Tạo payment tiền mặt cho các hóa đơn hoàn tất có tiền thối âm và không phải COD
 *   + Cập nhật trạng thái cho các hóa đơn hủy hoặc hoàn trả
 * - Reload lại danh sách hóa đơn
 */
suspend fun ListInvoiceFragment.ShippingStatusSyncLambda() {
    // Lấy danh sách hóa đơn
    val invoices = getDataSource().getInvoices()
    // Các OCM partner được hỗ trợ đồng bộ trạng thái shipping
    val ocmPartners = listOf("ghn", "ghtk", "vnp", "jnt")

    // Duyệt qua từng hóa đơn để check và update trạng thái
    invoices.forEach { invoice ->
        if (invoice.OCMPartnerID?.lowercase() in ocmPartners) {
            // Local copies let the null and blank checks below narrow these to non-null strings.
            // The partner match above is case-insensitive, and a null ID never matches.
            val ocmPartnerID = invoice.OCMPartnerID
            val deliveryCode = invoice.deliveryCode

            // Chỉ xử lý các hóa đơn có đủ thông tin partner và delivery code
            if (!ocmPartnerID.isNullOrBlank() && !deliveryCode.isNullOrBlank() && invoice.isChangeDeliveryStatus != true) {
                // Gọi API lấy thông tin trạng thái shipping từ partner
                val response = getDataSource().getShippingOrderInfo(ocmPartnerID, deliveryCode)
                val data = response.data
                // The partner status is compared with the stored status before mapping, so an
                // unchanged status skips the partner call's follow-up work and the save.
                if (response.success && data != null && data.IADStatus != invoice.paymentStatus) {
                    // Bỏ qua hóa đơn nếu trạng thái là chờ giao hàng hoặc tất cả
                    if (data.IADStatus !in listOf(InvoiceStatus.WAIT_FOR_DELIVERY.value, InvoiceStatus.ALL.value)) {
                        // Xử lý mapping status từ mã partner sang mã local
                        when (data.IADStatus) {
                            // Waiting for COD counts as completed locally, and a partner refund is
                            // treated as a failed delivery, so it gets the cancel fields below.
                            InvoiceStatus.WAIT_FOR_COD.value -> invoice.paymentStatus = InvoiceStatus.DONE.value
                            InvoiceStatus.REFUND.value -> invoice.paymentStatus = InvoiceStatus.FAIL.value
                            else -> invoice.paymentStatus = data.IADStatus
                        }

                        // Lấy chi tiết hóa đơn và thanh toán
                        val invoiceDetail = arrayListOf<SAInvoiceDetail>()
                        // A null refID becomes an empty string, so the lookup still runs instead
                        // of failing.
                        invoiceDetail.addAll(getDataSource().getInvoiceDetails(invoice.refID.orEmpty()))
                        val invoicePayment = arrayListOf<SAInvoicePayment>()
                        invoicePayment.addAll(getDataSource().getInvoicePayments(invoice.refID.orEmpty()))

                        // Tính lại số tiền nợ
                        invoice.debitAmount = invoicePayment.sumOf { payment: SAInvoicePayment ->
                            if (payment.paymentType == PaymentType.DEBIT.value) payment.amount else 0.0
                        }

                        // Cập nhật flag thu COD về false (sẽ được set true nếu đã thu xong)
                        invoice.isReceiveCOD = false
                        // One instant is shared, so cancel, completion and ref dates match
                        // exactly.
                        val date = Date()

                        // Xử lý các trường hợp trạng thái đặc biệt
                        when (invoice.paymentStatus) {
                            // A cancelled or failed delivery is attributed to the shipping
                            // partner, and any change owed is cleared.
                            InvoiceStatus.CANCELED.value, InvoiceStatus.FAIL.value -> {
                                // Trường hợp hủy hoặc giao thất bại
                                invoice.cancelReasonType = DeliveryParty.SHIPPING_PARTNER.value
                                invoice.cancelReson = AppResourceManager.getSharedInstance().getString(R.string.delivery_invoice_action_delivery_fail)
                                invoice.cancelDate = date
                                invoice.cancelDeviceType = AppLayer.FE.value
                                invoice.changeAmount = 0.0
                                invoice.completeInvoiceDate = date
                                invoice.refDate = date
                            }

                            InvoiceStatus.DONE.value -> {
                                // Trường hợp hoàn tất đơn hàng
                                // Tạo payment tiền mặt nếu có tiền thối lại và không phải COD
                                if (invoice.changeAmount < 0 && !invoice.isCOD) {
                                    val cashPayment = SAInvoicePayment().apply {
                                        amount = -invoice.changeAmount
                                        paymentType = PaymentType.CASH.value
                                        paymentName = AppResourceManager.getSharedInstance().getString(R.string.common_label_cash)
                                        refID = invoice.refID
                                        editMode = EditMode.ADD.value
                                        // The payment gets a fresh ID and ADD edit mode, so it is
                                        // treated as a new row rather than an update.
                                        sAInvoicePaymentID = MISACommon.generateUuid()
                                    }
                                    invoicePayment.add(cashPayment)
                                }

                                invoice.refDate = date
                                invoice.changeAmount = 0.0
                                invoice.completeInvoiceDate = date

                                // Đánh dấu đã thu COD nếu không còn tiền phải thu
                                if (invoice.isCOD && invoice.remainAmount == 0.0) {
                                    invoice.isReceiveCOD = true
                                    invoice.receiveAmount = 0.0
                                }
                            }

                            InvoiceStatus.REFUND.value -> {
                                // Trường hợp hoàn trả hàng
                                invoiceDetail.forEach { saInvoiceDetail ->
                                    saInvoiceDetail.refDetailType = ItemType.RETURN_ITEM.value
                                    saInvoiceDetail.quantity = (saInvoiceDetail.quantity ?: 0.0) * -1
                                    saInvoiceDetail.amount = (saInvoiceDetail.amount ?: 0.0) * -1
                                    saInvoiceDetail.discountAmount *= -1
                                }
                                invoice.changeAmount = 0.0
                            }
                        }

                        // Dùng tài khoản ngân hàng của payment đầu tiên có tài khoản cho tất cả payment
                        if (invoicePayment.isNotEmpty()) {
                            // Payments are left untouched when none has a bank account. Otherwise
                            // every payment takes the first non-blank account found.
                            val firstActivePayment = invoicePayment.firstOrNull { !it.bankAccountID.isNullOrBlank() }
                            if (firstActivePayment != null) {
                                invoicePayment.forEach { it.bankAccountID = firstActivePayment.bankAccountID }
                            }
                        }

                        // Cập nhật partner status và lưu vào DB local
                        invoice.partnerStatus = data.partnerStatus
                        invoice.partnerStatusName = data.partnerStatusName
                        // Membership fields are copied only with the Lomas option on, a customer
                        // found by ID, and a non-null membershipID.
                        if (AppSession.getDbOptionValue().isUseLomasApp) {
                            // Cập nhật thông tin membership nếu dùng Lomas app
                            if (!invoice.customerID.isNullOrEmpty()) {
                                CustomerBL.getInstance().findCustomer(invoice.customerID.orEmpty())?.apply {
                                    if (membershipID != null) {
                                        invoice.membershipCode = membershipCode
                                        invoice.membershipID = membershipID
                                        invoice.gender = gender
                                        invoice.customerAddress = address
                                        invoice.customerAddressLocation = buildFullAddress()
                                        invoice.memberLevelID = memberLevelID
                                    }
                                }
                            }
                        }

                        // Lưu thông tin hóa đơn vào DB local
                        SAInvoiceDao.getInstance().saveInvoice(SAInvoiceData().apply {
                            listDetailAll = toDetailWrappers(invoiceDetail)
                            listPayment = ArrayList(getDataSource().getInvoicePayments(invoice.refID.orEmpty()))
                            saInvoice = invoice
                            promotion = PromotionManager.getPromotionById(invoice.promotionID.orEmpty())
                            coupon = CouponDL.getInstance().findCouponByRefId(invoice.refID.orEmpty())
                            ecomMapping = OrderDal.getEcomMapping(invoice.refID.orEmpty())
                        })
                    }
                }
            }
        }
    }

    // Reload lại danh sách hóa đơn
    withContext(Dispatchers.Main) {
        // The list is reloaded on the main thread once all invoices are processed, even when none
        // changed. The partner calls above run one after another, not in parallel.
        reloadInvoiceListTask()
    }
}

/**
 * Mục đích: Lambda xử lý thông báo không có kết nối internet
 */
suspend fun ListInvoiceFragment.NoInternetErrorLambda() {
    // Hiển thị thông báo không có kết nối internet
    getMvpView()?.showToast(ResourceUtils.getString(R.string.common_no_internet), MessageType.ERROR)
}
