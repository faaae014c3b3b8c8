package app.delivery.invoicedetail

import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.CouponDL
import app.database.dl.OrderDal
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import kotlinx.coroutines.launch
import kotlinx.coroutines.s0
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.network.NetworkApi
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class DeliveryFlow : BaseCoroutinePresenter<InvoiceScreen>(), InvoiceView {

    private var order: SAOrder? = null
    private var invoiceData: SAInvoiceData? = null
    private var paymentType: DeliveryInvoiceAction? = null
    private var loadingDialog: ItemList = ItemList()
    private var apiService: InvoiceDataSource
    private var actions: List<DeliveryInvoiceAction> = emptyList()

    init {
        apiService = InvoiceInteractor()
    }

    override fun onShippingStatusSelected(status: DeliveryInvoiceAction) {
        val data = invoiceData ?: return
        val saInvoice = data.saInvoice ?: return
        when (status) {
            DeliveryInvoiceAction.CANCEL -> {
                // The network check comes first, so offline users get only the error toast and
                // never reach the status check or dialog.
                if (!MISACommon.isNetworkConnected()) {
                    view?.let { v ->
                        AppResourceManager.factory.getContext().getString(R.string.ship_info_message_no_network)
                            .let { v.showToast(it, MessageType.ERROR) }
                    }
                } else if (DeliveryBL.getInstance().canChangeDeliveryStatus(saInvoice)) {
                    view?.confirmChangeStatus(status)
                } else {
                    view?.showStatusDialog(DeliveryInvoiceAction.CANCEL)
                }
            }

            DeliveryInvoiceAction.UPDATE_INVOICE -> cancelInvoice(saInvoice)
            DeliveryInvoiceAction.SAVE_INFO -> saveInvoice2(saInvoice)
            DeliveryInvoiceAction.EDIT_INVOICE -> {

                view?.showNote("MShop_So_giao_hang_Sua_don")
                // Reads invoiceData again rather than using the local copy, and returns without
                // binding if it has been cleared since.
                view?.bindInvoiceData(invoiceData ?: return)
            }

            DeliveryInvoiceAction.DELETE -> {
                view?.showNote("MShop_So_giao_hang_Xoa_don")
                view?.showConfirm()
            }

            DeliveryInvoiceAction.DELIVERY -> {
                view?.showNote("MShop_So_giao_hang_Giao_hang")
                submitInvoice(DeliveryInvoiceAction.DELIVERY, isOfflineMode = false)
            }

            // Unlike the online DELIVERY branch, this one logs no note before submitting.
            DeliveryInvoiceAction.DELIVERY_OFFLINE -> submitInvoice(
                DeliveryInvoiceAction.DELIVERY_OFFLINE,
                isOfflineMode = true
            )

            DeliveryInvoiceAction.DELIVERY_FAIL -> {
                view?.showNote("MShop_So_giao_hang_Giao_hang_that_bai")
                if (DeliveryBL.getInstance().canChangeDeliveryStatus(saInvoice)) {
                    view?.confirmChangeStatus(status)
                } else {
                    view?.showStatusDialog(DeliveryInvoiceAction.DELIVERY_FAIL)
                }
            }

            DeliveryInvoiceAction.DELIVERY_SUCCESS -> {
                view?.showNote("MShop_So_giao_hang_Hoan_thanh")
                if (DeliveryBL.getInstance().canChangeDeliveryStatus(saInvoice)) {
                    view?.confirmChangeStatus(status)
                } else {
                    saveInvoice(saInvoice)
                }
            }

            DeliveryInvoiceAction.COD -> {
                view?.showNote("MShop_So_giao_hang_Thu_COD")
                view?.showEmpty()
            }

            DeliveryInvoiceAction.RETURNED -> {
                view?.showNote("MShop_So_giao_hang_Chuyen_hoan")
                // Without a shipping partner, the returned amount is set to zero. With a partner,
                // the entered data is cleared instead.
                if (saInvoice.shippingPartnerID.isNullOrEmpty()) {
                    setTotalAmount(0.0)
                } else {
                    view?.clearData()
                }
            }

            else -> {}
        }
    }

    fun getApiService(): InvoiceDataSource = apiService

    /**
     * Rebuilds SAInvoiceData from stored records and passes it to the view through saveData.
     * Nothing happens when invoiceData or its saInvoice is missing.
     */
    override fun reloadData() {
        try {
            val data = invoiceData
            if (data != null) {
                val saInvoice = data.saInvoice
                if (saInvoice != null) {
                    launch(s0.b()) {
                        try {
                            val savedInvoice =
                                apiService.getSavedInvoice(saInvoice.referenceRefNo ?: "")
                            // No stored invoice for this reference: let the view react on the main thread
                            if (savedInvoice == null) {
                                withContext(s0.c()) {
                                    val v = view ?: return@withContext
                                    withContext(s0.c()) {
                                        EmptyInvoiceWarningCoroutine(v)
                                    }
                                }
                                return@launch
                            }
                            val refId = savedInvoice.refID ?: ""
                            val details = apiService.getInvoiceDetails(refId)
                            val payments = apiService.getInvoicePayments(refId)
                            // When no customer matches, the name and phone on the saved invoice
                            // are set to null rather than left unchanged.
                            val customer =
                                CustomerBL.getInstance().findCustomer(saInvoice.customerID ?: "")
                            savedInvoice.customerName = customer?.customerName
                            savedInvoice.customerTel = customer?.tel
                            val newData = SAInvoiceData()
                            // The results are copied into new ArrayLists before being stored.
                            newData.listPayment = ArrayList(payments)
                            val rawDetails = ArrayList(details)
                            newData.listDetailAll =
                                InvoiceDetailUtils.buildInvoiceDetailWrappers(rawDetails)
                            newData.saInvoice = savedInvoice
                            newData.promotion =
                                PromotionManager.getPromotionById(savedInvoice.promotionID ?: "")
                            newData.coupon = CouponDL.getInstance().findCouponByRefId(refId)
                            // Use the local e-commerce mapping, else ask the server for it
                            var mapping = OrderDal.getEcomMapping(refId)
                            // The server is asked only when no local mapping exists. A null
                            // response leaves ecomMapping null.
                            if (mapping == null) {
                                val response =
                                    NetworkApi.ApiServiceImpl.getApi().getEComMappingData(refId)
                                mapping = response?.data
                            }
                            newData.ecomMapping = mapping
                            // The view is updated only after every lookup succeeds. Any exception
                            // is logged and the view keeps its old data.
                            withContext(s0.c()) {
                                view?.saveData(newData)
                            }
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
