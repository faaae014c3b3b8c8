package app.delivery.invoicedetail

import android.text.TextUtils
import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import app.util.ResourceUtils
import app.util.firstNonNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.ApprovalPolicy
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

class DeliveryFlow(
) : DeliveryInvoiceContract.Flow, BaseCoroutinePresenter<InvoiceScreen>() {

    private var paymentType: DeliveryInvoiceAction? = null

    // =========================================================================
    // [BEGIN] ECOM INTEGRATION STATE
    // =========================================================================
    private var invoiceData: SAInvoiceData? = null
    private var ecomMapping: EcomMapping? = null
    // =========================================================================
    // [END] ECOM INTEGRATION STATE
    // =========================================================================

    private var itemList: ItemList = ItemList()
    private var actions = listOf<DeliveryInvoiceAction>()
    private var dataSource : InvoiceDataSource? = null

    override fun clearInputs() {
        launch {
            val invoiceData = getInvoiceData() ?: return@launch
            val saInvoice = invoiceData.saInvoice ?: return@launch

            val serialHelper = InvoiceSerialHelper.instance

            // Lấy thông tin hóa đơn
            val detail = saInvoice.firstNonNull(SAInvoice())
            // An absent detail list becomes an empty list, so the serial loop simply does nothing.
            val listDetail = getInvoiceData()?.listDetailAll.firstNonNull(ArrayList())
            val listDetailFlat = InvoiceDetailUtils.instance.flattenInvoiceDetails(listDetail)

            // Duyệt từng serial của các dòng sản phẩm
            if (listDetailFlat.isNotEmpty()) {
                for (row in listDetailFlat) {
                    // Rows with a null or empty serial string are skipped, so the comma split
                    // below never sees them.
                    if (TextUtils.isEmpty(row.serials)) continue
                    for (serial in row.serials?.split(",") ?: emptyList()) {
                        val item = serialHelper.getSerialDetails(row.inventoryItemID, saInvoice.refNo, serial).firstOrNull()
                        // Only serials recorded on a different invoice count. A serial with no
                        // detail row gives null here, so it never blocks the flow.
                        val arisen = item?.let { serialHelper.getSerialsByDate(serial, it.createdDate) }
                            ?.filter { it1 -> it1.sAInvoiceRefNo != detail.refNo }
                        // Serial đã có ở hóa đơn khác → báo và dừng
                        if (!arisen.isNullOrEmpty()) {
                            view?.showMessageDialog(serialHelper.buildArisenMessage(arisen, isDelete = true))
                            // The first serial found on another invoice stops the whole flow.
                            // Nothing is deleted and no other check runs.
                            return@launch
                        }
                    }
                }
            }

            // Không cho phép sửa/xóa phiếu cọc
            if (AppSession.dbOptionValue.editDeleteDeposit == ApprovalPolicy.NOT_ALLOW.value) {
                // When the deposit edit/delete policy is NOT_ALLOW, the invoice goes straight to
                // deleteUnpaidInvoice without asking about the shift.
                deleteUnpaidInvoice(isDelete = false)
                return@launch
            }

            // Hóa đơn không có tiền cọc
            if (saInvoice.depositAmount == 0.0) {
                // This is an exact comparison, so only a deposit of exactly 0.0 skips the shift
                // check.
                deleteUnpaidInvoice(isDelete = false)
                return@launch
            }

            // Loading is shown on Main before getShiftMessage runs, and every branch below hides
            // it again.
            withContext(Dispatchers.Main) {
                view?.showLoading()
            }

            // Only the fallback branch deletes the invoice. Success shows the returned message,
            // and NotLoggedIn shows the no-internet toast, without deleting.
            when (val message = DeliveryBL.getInstance().getShiftMessage(saInvoice)) {
                is DeliveryBL.Result.Success -> {
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                        view?.showMessage(message.value)
                    }
                }

                is DeliveryBL.Result.NotLoggedIn -> {
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                        view?.showToast(
                            ResourceUtils.getString2(R.string.common_no_internet),
                            MessageType.ERROR
                        )
                    }
                }

                else -> {
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                    }
                    deleteUnpaidInvoice(isDelete = false)
                }
            }
        }
    }

    // =========================================================================
    // [BEGIN] ECOM INTEGRATION
    // =========================================================================

    override fun getEcomMapping(): EcomMapping? = ecomMapping

    // =========================================================================
    // [END] ECOM INTEGRATION
    // =========================================================================

    override fun getPaymentTypes(): List<DeliveryInvoiceAction> {
        // Returns the stored list itself, which is empty until actions is assigned.
        return actions
    }

    override fun selectPaymentMethod(action: DeliveryInvoiceAction) {
        when (action) {
            DeliveryInvoiceAction.DELIVERY_INVOICE_STATUS_RECEIVED,
            DeliveryInvoiceAction.DELIVERY_INVOICE_STATUS_CLOSE_CART,
            DeliveryInvoiceAction.DELIVERY_INVOICE_STATUS_PACKED,
            DeliveryInvoiceAction.DELIVERY_INVOICE_STATUS_CANCELLED,
            DeliveryInvoiceAction.DELIVERY_INVOICE_STATUS_WAITING_PRINT,
            DeliveryInvoiceAction.DELIVERY_INVOICE_STATUS_PREPARE,
            DeliveryInvoiceAction.DELIVERY_INVOICE_STATUS_RTS,
            DeliveryInvoiceAction.DELIVERY_INVOICE_STATUS_WAITING,
            DeliveryInvoiceAction.DELIVERY_INVOICE_STATUS_ON_PROGRESS -> {
                // These statuses need an open shift. With no shift record, a toast is shown, and
                // the status is applied only if the confirm callback later receives true.
                when (AppSession.shiftRecord) {
                    null -> {
                        view?.showToast(
                            AppResourceManager.getSharedInstance().getString(R.string.delivery_book_msg_validate_open_shift),
                            MessageType.DEFAULT,
                        )
                        view?.setOnConfirm {
                            if (it) {
                                onShippingStatusSelected(action)
                            }
                        }
                    }

                    else -> {
                        onShippingStatusSelected(action)
                    }
                }
            }

            else -> {
                // All other actions apply the status with no shift check.
                onShippingStatusSelected(action)
            }
        }
    }

}
