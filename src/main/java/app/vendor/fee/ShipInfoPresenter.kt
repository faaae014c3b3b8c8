/*
 * Presenter for the shipping-information step of a delivery invoice. It loads vendors through the
 * interactor and splits the active ones into company and personal lists. It restores the chosen
 * partner from the invoice or from cached JSON, then writes the selected vendor, service, fees,
 * branch, shop address and post office into the SAInvoice held by the DeliveryInfoView data
 * source. Network and lookup work runs in launched coroutines, and view calls are switched to
 * Dispatchers.Main. The presenter shares the vendor lists, extraServices, saleFlow and the
 * initialized flag across calls; onVisible sets saleFlow before the one-time vendor load reads it,
 * and detach clears the data source so later calls find no invoice.
 */
package app.vendor.fee

import android.view.View
import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.BranchDL
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.data.location.DeliveryInfoView
import app.data.location.DeliveryTab
import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend
import vn.com.cyretro.mshopsalephone.entities.model.ShippingInfoData
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.entities.request.GetVendorInfoParam
import vn.com.cyretro.mshopsalephone.entities.request.LocationDetail
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService
import vn.com.cyretro.mshopsalephone.enums.CustomerType
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.DeliveryPickupShift
import vn.com.cyretro.mshopsalephone.enums.DeliveryRequirement
import vn.com.cyretro.mshopsalephone.enums.DeliveryType
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PayerType
import vn.com.cyretro.mshopsalephone.enums.SellingMode
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import app.util.logException

/**
 * The view is nullable and dataSource is cleared in detach, so nearly every member reaches the
 * invoice through dataSource?. or getInvoice() and quietly does nothing, or works on a throwaway
 * invoice, once detached.
 */
class ShipInfoPresenter constructor(
        view: ShipInfoDetailView?,
        internal val interactor: VendorService,
        private var dataSource: DeliveryInfoView?)
    : BaseCoroutinePresenter<ShipInfoDetailView>(view), ShipInfoView {

    /**
     * Khởi tạo dữ liệu
     */
    private var initialized = false

    /**
     * Các vendor là tổ chức
     */
    private var companyVendors = arrayListOf<Vendor>()

    /**
     * Các vendor cá nhân
     */
    private var personalVendors = arrayListOf<Vendor>()

    /**
     * Chức năng đang sử dụng
     */
    private var saleFlow = ESaleFlow.SALE

    /**
     * Các dịch vụ mua thêm
     */
    internal var extraServices: MutableList<ServiceExtend.ExtraService>? = arrayListOf()

    /**
     * Gán danh sách dịch vụ đã kết nối cho vendor đang chọn
     */
    private fun applyConnectedServices(connectedServices: List<VendorConnectedService>) {
        // Only the first company vendor whose vendorID equals the invoice organization's vendorID
        // gets the list, because the loop breaks there. With no organization on the invoice, the
        // compared ID is null. getInvoice() is re-read on every pass.
        for (vendor in companyVendors) {
            if (vendor.vendorID == getInvoice().vendorOrganization?.vendorID) {
                vendor.listServiceConnected = connectedServices
                break
            }
        }
    }

    /**
     * Tạo đối tượng [GetVendorInfoParam] dùng để truyền lên api kiểm tra phí vận chuyển
     */
    fun buildVendorInfoParam(isChangeService: Boolean = false): GetVendorInfoParam {
        // With no data source the method returns a GetVendorInfoParam with nothing filled in.
        val vendorInfoParam = GetVendorInfoParam()
        val deliveryController = dataSource
        if (deliveryController != null) {
            val invoiceData = deliveryController.getSaInvoiceData()
            val invoice = invoiceData.saInvoice
            // Missing dimensions default to 10 for length, width and height and 300 for weight.
            // toLong() truncates, so an itemLength of 12.7 is sent as 12.
            vendorInfoParam.length = (invoice.itemLength ?: 10.0).toLong()
            vendorInfoParam.weight = (invoice.itemWeight ?: 300.0).toLong()
            vendorInfoParam.width = (invoice.itemWidth ?: 10.0).toLong()
            vendorInfoParam.height = (invoice.itemHeight ?: 10.0).toLong()
            vendorInfoParam.partner = invoice.vendorOrganization?.ocmPartnerID
            // Prefers the controller's selectedBranch. Otherwise it looks up the invoice's
            // pickupBranch in BranchDL and, through also, stores the found branch back as
            // selectedBranch, so later reads of dataSource?.selectedBranch below see it.
            var pickupBranch = SaleBusinessUtils.instance.toLocationDetail(getDeliveryController()?.selectedBranch?: BranchDL.getInstance().findBranch(invoice.pickupBranch ?: "")?.also {
                getDeliveryController()?.selectedBranch = it
            } )
            vendorInfoParam.from = pickupBranch
            val to = LocationDetail().apply {
                districtId = invoice.toDistrictID
                provinceId = invoice.toProvinceOrCityID
                wardId = invoice.toWardOrCommuneID
            }
            vendorInfoParam.to = to
            SAInvoiceBL.getInstance().recalculateExtraWeight(invoiceData)

            // When isChangeService is false the fixed string "0" is sent instead of the invoice's
            // serviceID. The dimensions above were already copied as Long values, so the
            // extra-weight recalculation just before does not change them.
            vendorInfoParam.serviceID = if(isChangeService) invoice.serviceID else "0"
            // The amount sent is remainAmount only for COD invoices. For example, a non-COD
            // invoice with remainAmount 250000 sends 0.0.
            vendorInfoParam.totalAmount = if (invoice.isCOD) invoice.remainAmount else 0.0
            vendorInfoParam.insuranceFee = 0.0
            vendorInfoParam.pickupAddressID = dataSource?.shopAddress?._id?.toString()
            vendorInfoParam.pickupType = invoice.pickupType
            // For one specific partner code the payer type is forced to SHOP_PAY. Every other
            // partner sends the invoice's own shippingPaymentType.
            vendorInfoParam.shippingPaymentType = if(invoice.vendorOrganization?.ocmPartnerID == "VNP")
                PayerType.SHOP_PAY.value else invoice.shippingPaymentType
            vendorInfoParam.pickupBranchID = dataSource?.selectedBranch?.branchID
            vendorInfoParam.branchAddress = dataSource?.selectedBranch?.branchName
            vendorInfoParam.isCOD = invoice.isCOD
            vendorInfoParam.productValue = invoice.invoiceValueAmount
            // When changing service, only the selected extras are copied into a new list, and that
            // list is null if extraServices is null. Otherwise an empty list is sent.
            vendorInfoParam.extendServices = if(isChangeService) extraServices?.filterTo(ArrayList()) { it.isSelected } else arrayListOf()
        }
        return vendorInfoParam
    }

    /**
     * resetConnectedServices runs before the new vendor is assigned, so it clears deliveryService
     * and serviceID based on whether the previously selected partner was connected.
     */
    private fun applyConnectedVendor(selectedVendor: Vendor) {
        try {
            dataSource?.also { deliveryController ->
                resetConnectedServices()
                val invoice = deliveryController.saInvoice
                invoice.hasConnectedShippingPartner = selectedVendor.isConnected
                invoice.vendorOrganization = selectedVendor
                if (selectedVendor.isConnected) {
                    invoice.deliveryService = null
                    invoice.serviceID = null
                    invoice.shippingPartnerAmount = 0.0
                } else {
                    // A null listService leads to the cleared branch. split always returns at
                    // least one element, so a non-null string, even an empty one, takes the else
                    // branch. For example, "A;B" sets deliveryService to "A".
                    val listServices = selectedVendor.listService?.split(";")
                    if (listServices.isNullOrEmpty()) {
                        invoice.deliveryService = null
                        invoice.serviceID = null
                        invoice.shippingPartnerAmount = 0.0
                    } else {
                        invoice.deliveryService = listServices.first()
                    }
                }
                // The fee is marked unchecked and extras are dropped, so nothing from the earlier
                // selection is carried into the next fee check.
                deliveryController.setShippingFeeChecked(false)
                extraServices = null
            }
        } catch (ex: Exception) {
            // Exceptions are logged and swallowed, and any invoice fields already assigned stay
            // assigned.
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Unlike the organization path, this path does not reset services or the fee-checked flag. It
     * only copies the vendor's contact fields and amount into the invoice.
     */
    private fun applyPersonalVendor(selectedVendor: Vendor) {
        try {
            dataSource?.also { deliveryController ->
                val invoice = deliveryController.saInvoice
                invoice.vendorPersonal = selectedVendor
                invoice.hasConnectedShippingPartner = false
                invoice.shippingPartnerTel = selectedVendor.tel
                invoice.shippingPartnerName = selectedVendor.vendorName
                // The vendor's amount is copied only when isSameShippingAmount is set. For
                // example, shippingAmount 30000 with the flag off gives 0.0.
                if (selectedVendor.isSameShippingAmount) {
                    invoice.shippingPartnerAmount = selectedVendor.shippingAmount
                } else {
                    invoice.shippingPartnerAmount = 0.0
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * When offline this returns without any message, unlike loadServices, which shows a toast.
     */
    private fun loadConnectedServices() {
        try {
            //xử lý dữ liệu trên thread
            if (!MISACommon.isNetworkConnected()) {
                return
            }
            launch {
                try {
                    withContext(Dispatchers.Main) {
                        view?.showLoading()
                    }
                    // Gọi dữ liệu và thể hiện trên giao diện
                    val connectedVendors = interactor.getVendorInfo(buildVendorInfoParam(false))
                    if (connectedVendors != null) {
                        val connectedServices = arrayListOf<VendorConnectedService>()
                        // Only entries with success set are kept. An empty result still goes
                        // through the steps below, but selects nothing.
                        for (service in connectedVendors) {
                            if (service.success) {
                                connectedServices.add(service)
                            }
                        }
                        applyConnectedServices(connectedServices)

                        //Set lại kết nối vendor và list service của giao diện
                        dataSource?.also { deliveryController ->
                            val invoice = deliveryController.saInvoice
                            val organization = invoice.vendorOrganization
                            if (organization != null) {
                                // The invoice's organization receives only the services whose
                                // partnerID equals shippingPartnerID, ignoring case. A null
                                // shippingPartnerID yields an empty list.
                                val listServiceConnected = connectedServices.filter {
                                    invoice.shippingPartnerID?.equals(it.partnerID, true) == true
                                }
                                organization.listServiceConnected = listServiceConnected
                            }
                            // Assigning the same invoice back to saInvoice goes through the
                            // controller's setter, and this happens only for connected partners.
                            if (invoice.hasConnectedShippingPartner) {
                                // Lưu lại hóa đơn
                                deliveryController.saInvoice = invoice
                            }
                        }

                        withContext(Dispatchers.Main) {
                            // The view is given the service whose serviceID matches the invoice's
                            // (a case-sensitive match), or else the first one. For example, with
                            // [A, B] and serviceID "B" it gets B, and with "C" it gets A.
                            if (connectedServices.size > 0) {
                                val first = connectedServices.firstOrNull {
                                    it.serviceID.equals(dataSource?.saInvoice?.serviceID)
                                } ?: connectedServices.first()
                                view?.handleSelectServiceConnected(first)

                            }
                        }

                    }
                } catch (ex: Exception) {
                    // A failure is logged only. The finally block still hides the loading
                    // indicator, and it also runs when the response is null.
                    ExceptionLogger.logException(ex)
                } finally {
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                    }
                }
            }
        } catch (e: Exception) {
            // This catches failures raised before the coroutine starts, such as the network check.
            MISACommon.logException(e)
        }
    }

    /**
     * The type is read from the current invoice on every access. Without a data source it comes
     * from a fresh SAInvoice.
     */
    private val isPersonalShippingPartner: Boolean
        get() = getInvoice().shippingPartnerType == CustomerType2.PERSONAL.value

    override fun getDeliveryController(): DeliveryInfoView? = dataSource

    /**
     * If there is no ecom mapping, or it holds no shipping info, an empty ShippingInfoData is
     * shown.
     */
    override fun hideDialog() {
        try {
            val mapping = getDeliveryController()?.ecomMapping
            view?.also {
                it.showShippingInfo(mapping?.shippingInfoObject ?: ShippingInfoData())
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * toMutableList makes a new list that shares the same ExtraService objects, so later
     * isSelected changes affect the caller's items. The view receives only the selected ones.
     */
    override fun updateExtraServices(extraServices: List<ServiceExtend.ExtraService>?) {
        try {
            this.extraServices = extraServices?.toMutableList()
            view?.showExtraServices(extraServices?.filter { it.isSelected })
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Returns the live personal list, which reloadPersonalVendors clears and refills in place.
     */
    override fun getVendors(): MutableList<Vendor> = personalVendors

    /**
     * Despite its name, this loads and sorts all vendors and restores the invoice's partner. The
     * lists are appended to without being cleared, and the initialized flag in hideKeyboard limits
     * this to one run.
     */
    override fun showLoading() {
        try {
            launch {
                try {
                    view?.also { m ->
                        withContext(Dispatchers.Main) {
                            reloadViewCoroutine(m)
                        }
                    }

                    // Leaving early here still runs the finally block, so loading is hidden.
                    val deliveryController = getDeliveryController() ?: return@launch
                    val invoice = deliveryController.saInvoice
                    val vendors = interactor.getVendors()
                    for (vendor in vendors) {
                        // Inactive vendors are skipped, and vendors whose type is neither COMPANY
                        // nor PERSONAL are dropped from both lists.
                        if(vendor.inactive)
                            continue
                        when {
                            vendor.vendorType == CustomerType.COMPANY.value -> {
                                companyVendors.add(vendor)
                            }
                            vendor.vendorType == CustomerType.PERSONAL.value -> {
                                personalVendors.add(vendor)
                            }
                        }
                    }
                    // In edit or order flows with a non-empty shippingPartnerID, the partner is
                    // matched by ID. Other flows fall back to the cached partner, except delivery
                    // vouchers.
                    if ((saleFlow.isEditFlow() || saleFlow.isOrderFlow()) &&
                            invoice.shippingPartnerID != null && (invoice.shippingPartnerID?.length
                                    ?: 0) > 0
                    ) {
                        // Each company vendor visited up to and including the match has
                        // listServiceConnected cleared. Vendors after the break keep theirs.
                        if (invoice.shippingPartnerType == CustomerType2.ORGANIZATION.value) {
                            for (vendor in companyVendors) {
                                vendor.listServiceConnected = null
                                if (vendor.vendorID == invoice.shippingPartnerID) {
                                    invoice.vendorOrganization = vendor
                                    break
                                }
                            }
                        } else {
                            for (vendor in personalVendors) {
                                if (vendor.vendorID == invoice.shippingPartnerID) {
                                    invoice.vendorPersonal = vendor
                                    break
                                }
                            }
                        }
                    } else if (invoice.refType != VoucherType.DELIVERY.value) {
                        // Khôi phục đối tác vận chuyển đã lưu trong cache
                        val shippingPartnerOrganization = MISACache.getInstance().getString(
                                "PREFIX_RESET_DATABASECACHE_SHIP_PARTNER_ORGANIZATION", null)
                        // A null or empty cache entry gives no partner. Malformed JSON throws and
                        // jumps to the catch below, which also skips the tab and popup steps.
                        val shipPartner: Vendor? = if (shippingPartnerOrganization.isNullOrEmpty()) null
                                else GsonHelper.getGson().fromJson<Vendor>(shippingPartnerOrganization)
                        if (shipPartner != null) {
                            // The cached partner is applied only when the invoice has no
                            // organization yet.
                            if (invoice.vendorOrganization == null) {
                                // There is no break, so every company vendor has its services
                                // cleared. If several share the cached ID, the last one wins.
                                for (vendor in companyVendors) {
                                    vendor.listServiceConnected = null
                                    if (vendor.vendorID == shipPartner.vendorID) {
                                        invoice.vendorOrganization = vendor
                                        invoice.hasConnectedShippingPartner = vendor.isConnected
                                        if (!vendor.isConnected) {
                                            // A non-connected vendor gets its deliveryService back
                                            // from the cache. A connected one keeps whatever
                                            // deliveryService the invoice already has.
                                            invoice.deliveryService = MISACache.getInstance().getString(
                                                    "PREFIX_RESET_DATABASECACHE_DELIVERY_SERVICE")
                                        }
                                    }
                                }
                            }
                        }
                        val shippingPartnerPersonal = MISACache.getInstance().getString(
                                "PREFIX_RESET_DATABASECACHE_SHIP_PARTNER_PERSONAL", null)
                        // The personal partner is restored the same way, but only when the invoice
                        // has no personal vendor.
                        val shipPartner1: Vendor? = if (shippingPartnerPersonal.isNullOrEmpty()) null
                                else GsonHelper.getGson().fromJson<Vendor>(shippingPartnerPersonal)
                        if (shipPartner1 != null) {
                            if (invoice.vendorPersonal == null) {
                                for (vendor in personalVendors) {
                                    if (vendor.vendorID == shipPartner1.vendorID) {
                                        invoice.vendorPersonal = vendor
                                        // The vendor's tel and name are copied only when the
                                        // invoice has no tel yet, so a number already on the
                                        // invoice is kept.
                                        if (invoice.shippingPartnerTel.isNullOrEmpty()) {
                                            invoice.shippingPartnerTel = vendor.tel
                                            invoice.shippingPartnerName = vendor.vendorName
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The tab calls and the popup close run only when everything above finished
                    // without throwing.
                    getDeliveryController()?.hideTab(DeliveryTab.SHIP_INFO)
                    // This page is loaded: the screen loads the branches once every page is.
                    getDeliveryController()?.selectTab(DeliveryTab.SHIP_INFO)
                    view?.also {
                        withContext(Dispatchers.Main){
                            closePopupCoroutine(it)
                        }
                    }
                } catch (ex: Exception) {
                    // Errors are logged, and the finally block always hides loading on the main
                    // thread.
                    ExceptionLogger.logException(ex)
                } finally {
                    view?.also {
                        withContext(Dispatchers.Main){
                            it.hideLoading()
                        }
                    }
                }

            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    /**
     * Each stored extra becomes selected exactly when its serviceID appears in listServices. For
     * example, stored [A, B] with list [B] leaves A off and B on, and a null list turns all of
     * them off. The view gets listServices unfiltered.
     */
    override fun showExtraServices(listServices: List<ServiceExtend.ExtraService>?) {
        extraServices?.forEach { m ->
            m.isSelected = listServices?.any { it.serviceID == m.serviceID } ?: false
        }
        view?.showExtraServices(listServices)
    }

    /**
     * When offline this only warns and still launches the load, so cached or local data may still
     * appear.
     */
    override fun loadShopAddresses(anchorView: View) {

        if (!MISACommon.isNetworkConnected()) {
            view?.showToast(ResourceUtils.getString2(R.string.ship_info_message_no_network), MessageType.WARNING)
        }
        launch {
            syncServices(anchorView)
        }
    }

    /**
     * With an existing mapping, extras are fetched and matched in the background. Without one, a
     * new mapping is built from the invoice refID, the session branch and SHIPPING_PARTNER mode,
     * and no extras are fetched.
     */
    override fun loadExtraServices() {
        try {
            // neu ko co thong tin thi tao moi thong tin tu phieu ban
            val mapping = dataSource?.ecomMapping
            if (mapping != null) {
                saveEcomMapping(mapping)
            } else {
                dataSource?.also {
                    it.bindEcomMapping(EcomMapping(getInvoice().refID, SessionCache.getBranchId(),
                            SellingMode.SHIPPING_PARTNER.value))
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * This only ever clears the matching stored extra's selection and never selects it, then
     * redisplays what is still selected.
     */
    override fun toggleExtraService(service: ServiceExtend.ExtraService) {
        extraServices?.find { it.serviceID == service.serviceID }?.isSelected = false
        view?.also { it.showExtraServices(extraServices?.filter { it1 -> it1.isSelected }) }

    }

    /**
     * After this, getInvoice() returns a new blank SAInvoice on every call, and running coroutines
     * see a null data source and skip their invoice work.
     */
    override fun detach() {
        super.detach()
        dataSource = null
    }

    /**
     * Services are reset only when the branch actually changes, because selectedBranch feeds the
     * pickup location sent with fee and service requests.
     */
    override fun showBranch(branch: Branch) {
        try {
            if (dataSource?.selectedBranch != branch) {
                dataSource?.selectedBranch = branch
                resetConnectedServices()
                view?.refreshShipInfo()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * The offline warning does not stop the flow. Only invoices whose organization has one
     * specific partner code go on, and a shop address must already be chosen.
     */
    override fun loadPostOffices(anchorView: View) {
        if (!MISACommon.isNetworkConnected()) {
            view?.showToast(ResourceUtils.getString2(R.string.ship_info_message_no_network), MessageType.WARNING)
        }
        val organizationEntity = getInvoice().vendorOrganization
        if (organizationEntity?.ocmPartnerID != "GHN") {
            return
        }
        if (dataSource?.shopAddress != null) {
            launch {
                loadPostOfficeList(anchorView)
            }
        } else {
            view?.showToast(ResourceUtils.getString2(R.string.ship_info_msg_validate_shop_id), MessageType.WARNING)
        }
    }

    /**
     * Only the flow's title is passed on, as the delivery note.
     */
    override fun setDeliveryFlow(flow: DeliveryRequirement) {
        getDeliveryController()?.setDeliveryNote(flow.title)
    }

    /**
     * Reset lại dữ liệu
     */
    override fun resetConnectedServices() {
        // Only connected company vendors lose their cached services. The invoice's service fields
        // are cleared only when its partner is connected, and showProgress then clears extras and
        // the service extend.
        for (vendor in companyVendors) {
            if(vendor.isConnected){
                vendor.listServiceConnected = null
            }
        }
        val invoice = getInvoice()
        if(invoice.hasConnectedShippingPartner){
            invoice.vendorOrganization?.listServiceConnected = null
            invoice.deliveryService = null
            invoice.serviceID = null
        }
        showProgress()
    }

    /**
     * Returns every active company vendor, connected or not, as a live list.
     */
    override fun getConnectedVendors(): List<Vendor> = companyVendors

    /**
     * Only the personal list is rebuilt. The company list and the invoice are left as they are,
     * and the view is not refreshed.
     */
    override fun reloadPersonalVendors() {
        launch {
            try {
                val vendors = interactor.getVendors()
                personalVendors.clear()
                // The same filter as the first load: active personal vendors only.
                personalVendors.addAll(vendors.filter { !it.inactive && it.vendorType == CustomerType.PERSONAL.value })
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }

    override fun onShippingFeeCalculated() {
        dataSource?.setShippingFeeChecked(true)
        view?.refreshShipInfo()
    }

    /**
     * saleFlow is refreshed from the controller on every visit, before the first load in
     * hideKeyboard reads it.
     */
    override fun onVisible() {
        dataSource?.also { deliveryController ->
            // Chức năng đang sử dụng
            saleFlow = deliveryController.saleFlow

            // Gán ngày dự kiến giao hàng
            val invoice = getInvoice()
            if (invoice.deliveryDate == null) {
                invoice.deliveryDate = SaleBusinessUtils.instance.getDefaultDeliveryDate()
            }

            // The first visit triggers the one-time vendor load, because hideKeyboard sets
            // initialized. Later visits hide the RECEIVER_INFO tab instead.
            if (!initialized) {
                hideKeyboard()
            } else {
                dataSource?.hideTab(DeliveryTab.RECEIVER_INFO)
            }
        }
        val invoiceEntity = dataSource?.saInvoice
        // Connected services are fetched only when the invoice already has a non-empty serviceID,
        // for example when reopening an edited invoice.
        if (invoiceEntity != null && (invoiceEntity.serviceID?.length ?: 0) > 0) {
            loadConnectedServices()
        }

        launch {
            viewRefreshCoroutine(this@ShipInfoPresenter)
        }
    }

    /**
     * Lấy hóa đơn
     */
    override fun getInvoice(): SAInvoice {
        // Never returns null. Without a data source each call creates a new SAInvoice, so anything
        // written to it is lost.
        dataSource?.saInvoice?.also { return it }
        return SAInvoice()
    }

    /**
     * When offline this shows an error and stops. A null response shows nothing. An empty list of
     * successful services shows the no-support toast, and otherwise the list is anchored to
     * anchorView.
     */
    override fun loadServices(anchorView: View) {
        if (!MISACommon.isNetworkConnected()) {
            view?.showToast(ResourceUtils.getString2(R.string.common_no_internet), MessageType.ERROR)
            return
        }
        launch {
            try {
                withContext(Dispatchers.Main) {
                    view?.showLoading()
                }
                // Gọi dữ liệu và thể hiện trên giao diện
                val connectedVendors = interactor.getVendorInfo(buildVendorInfoParam(false))
                if (connectedVendors != null) {
                    val connectedServices = arrayListOf<VendorConnectedService>()
                    for (service in connectedVendors) {
                        if (service.success) {
                            connectedServices.add(service)
                        }
                    }
                    applyConnectedServices(connectedServices)
                    withContext(Dispatchers.Main) {
                        if (connectedServices.isEmpty()) {
                            view?.showToast(ResourceUtils.getString2(R.string.delivery_service_cell_label_no_support), MessageType.ERROR)
                        } else {
                            view?.showConnectedServices(connectedServices, anchorView)
                        }
                    }
                }
            } catch (ex: Exception) {
                // Failures show a generic error toast before being logged. Loading is hidden in
                // finally either way.
                withContext(Dispatchers.Main) {
                    view?.showToast(ResourceUtils.getString2(R.string.common_msg_error), MessageType.ERROR)
                }
                ExceptionLogger.logException(ex)
            } finally {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                }
            }
        }

    }

    /**
     * The view refreshes only when a different post office is chosen. Unlike branch and shop
     * address changes, services are not reset.
     */
    override fun showPostOffice(postOffice: PostOffice) {
        try {
            if (dataSource?.postOffice != postOffice) {
                dataSource?.postOffice = postOffice
                view?.refreshShipInfo()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Tải danh sách đối tác vận chuyển một lần
     */
    override fun hideKeyboard() {
        // Guards the vendor load in showLoading so it runs once per presenter. The flag is set
        // before the call, so a failure is not retried.
        try {
            if (!initialized) {
                initialized = true
                showLoading()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Forwards the pickup shift to the controller's display mode.
     */
    override fun setPaymentType(payType: DeliveryPickupShift) {
        try {
            getDeliveryController()?.setDisplayMode(payType)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Kiểm tra giá trị có hợp lệ hay ko
     */
    override fun hasEnoughPostOffice(): Boolean {
        // This returns false only for an organization partner with one specific partner code, the
        // drop-off pickup type and no post office, or when there is no data source. Any exception
        // yields true.
        try {
            dataSource?.also { dataSource ->
                val invoice = getInvoice()
                // Writing the constant first keeps the check null-safe when shippingPartnerType is
                // null.
                if (!CustomerType2.ORGANIZATION.value.equals(invoice.shippingPartnerType)) {
                    return true
                } else {
                    val organizationEntity = invoice.vendorOrganization
                    if ("GHN".equals(organizationEntity?.ocmPartnerID) && DeliveryType.DROP_OFF.value == invoice.pickupType) {
                        if (dataSource.postOffice == null) {
                            return false
                        }
                    }
                }
                return true
            }
            return false
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return true
    }

    /**
     * Set vendor object
     */
    override fun showVendor(vendor: Vendor) {
        // The path is chosen by the invoice's current shippingPartnerType, not by the passed
        // vendor's own type.
        if (isPersonalShippingPartner) {
            applyPersonalVendor(vendor)
        } else {
            applyConnectedVendor(vendor)
            // applyConnectedVendor has just cleared listServiceConnected on connected vendors, so
            // for a connected vendor with this partner code the list is null here, and services
            // are fetched again.
            if ("JnT" == vendor.ocmPartnerID &&
                    vendor.listServiceConnected == null) {
                loadConnectedServices()
            }
        }
        // Both paths drop the previous service extend and fee result before the view refreshes.
        dataSource?.also {
            it.setServiceExtend(null)
            it.setShippingFeeResult(null)
        }
        view?.refreshVendor()
        view?.refreshShipInfo()
    }

    /**
     * A new shop address resets connected services, because the pickup address ID is part of the
     * fee request.
     */
    override fun showShopAddress(shopAddressGHN: ShopAddressGHN) {
        try {
            if (dataSource?.shopAddress != shopAddressGHN) {
                dataSource?.shopAddress = shopAddressGHN
                resetConnectedServices()
                view?.refreshShipInfo()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Despite its name, this shows nothing. It only clears the controller's service extend and
     * deselects every stored extra.
     */
    override fun showProgress() {
        try {
            dataSource?.setServiceExtend(null)
            extraServices?.forEach { m ->
                m.isSelected = false
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun getExtraServices(): MutableList<ServiceExtend.ExtraService>? = extraServices

    /**
     * Only the partner matching the invoice's current type is cleared. The amount, the connected
     * flag, the fee state and the extras are reset for both types.
     */
    override fun openVendorSetup() {
        try {
            dataSource?.also {
                val invoice = it.saInvoice
                if (invoice.shippingPartnerType == CustomerType2.PERSONAL.value) {
                    invoice.vendorPersonal = null
                    invoice.shippingPartnerTel = null
                } else {
                    invoice.vendorOrganization = null
                    invoice.deliveryService = null
                    invoice.serviceID = null
                }
                invoice.shippingPartnerAmount = 0.0
                invoice.hasConnectedShippingPartner = false
                it.setShippingFeeChecked(false)
                it.setServiceExtend(null)
                it.setShippingFeeResult(null)
                extraServices = null
            }
            view?.refreshShipInfo()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Falls back to NORMAL when there is no data source.
     */
    override fun getDeliveryFlow() = dataSource?.deliveryFlow ?: EDeliveryFlow.NORMAL

    /**
     * The checks run in this order: the branch address (connected partners only), the post office,
     * the delivery service, then a positive fee for one partner code. The first failure returns
     * false. With no data source it returns false, and any exception returns true.
     */
    override fun validate(): Boolean {
        try {
            dataSource?.also {
                val invoice = getInvoice()
                if (invoice.hasConnectedShippingPartner) {
                    val warning = SaleBusinessUtils.instance.getBranchAddressWarning(it.selectedBranch)
                    if (warning.length > 0) {
                        view?.showBranchWarning(warning)
                        return false
                    }
                }
                // GHN bắt buộc phải có bưu cục
                val organizationEntity = invoice.vendorOrganization
                // A missing post office blocks saving only for organization partners, so a
                // personal partner passes this check.
                if (organizationEntity?.ocmPartnerID == "GHN" &&
                        DeliveryType.DROP_OFF.value == invoice.pickupType &&
                        it.postOffice == null) {
                    if (CustomerType2.ORGANIZATION.value.equals(invoice.shippingPartnerType)) {
                        view?.showToast(ResourceUtils.getString2(R.string.ship_info_msg_validate_post_office))
                        it.selectTab(DeliveryTab.SHIP_INFO)
                        return false
                    }
                }
                // A connected organization partner needs a non-empty deliveryService. A
                // non-connected one was given its deliveryService from listService in
                // applyConnectedVendor.
                if (CustomerType2.ORGANIZATION.value.equals(invoice.shippingPartnerType) && invoice.vendorOrganization?.isConnected == true) {
                    if (invoice.deliveryService.isNullOrEmpty()) {
                        view?.showToast(ResourceUtils.getString2(R.string.ship_info_msg_validate_service))
                        it.selectTab(DeliveryTab.SHIP_INFO)
                        return false
                    }
                }
                // A null fee from the view counts as 0.0, so for the partner code checked below an
                // empty fee field fails validation.
                val invoiceValueAmount = NumberFormatter.firstNonNull(view?.getShippingFee(), 0.0).toDouble()
                if (invoiceValueAmount <= 0.0 && "ghtk".equals(invoice.vendorOrganization?.ocmPartnerID, ignoreCase = true)) {
                    view?.showToast(ResourceUtils.getString2(R.string.take_bill_msg_valite_invoice_value))
                    it.selectTab(DeliveryTab.SHIP_INFO)
                    return false
                }
                return true
            }
            return false
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return true
    }

    /**
     * The work runs on Dispatchers.IO, and applyExtraServices switches to Main itself before
     * touching the view.
     */
    fun saveEcomMapping(shopifyMapping: EcomMapping) {
        try {
            launch(Dispatchers.IO) {
                applyExtraServices(shopifyMapping)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    override fun refreshView() {
        try {
            launch(Dispatchers.IO) {
                feeCalculationCoroutine(this@ShipInfoPresenter)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Without a data source an empty list is passed on rather than skipping the call.
     */
    private suspend fun loadPostOfficeList(view: View) {
        try {
            val list = dataSource?.loadPostOffices() ?: arrayListOf()
            withContext(Dispatchers.Main) {
                notifyServicesCoroutine(this@ShipInfoPresenter, list, view)
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    private suspend fun syncServices(view: View) {
        try {
            // The partner code decides whether the picker shows shop addresses or branches. Both
            // lists come from the data source, and an empty list is used when it is null.
            if(getInvoice().vendorOrganization?.ocmPartnerID == "GHN") {
                val address = dataSource?.loadShopAddresses() ?: arrayListOf()
                withContext(Dispatchers.Main){
                    try {
                        this@ShipInfoPresenter.view?.showShopAddresses(address, view)
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
            } else {
                val list = dataSource?.loadBranches() ?: arrayListOf()
                withContext(Dispatchers.Main){
                    try {
                        this@ShipInfoPresenter.view?.showBranches(list, view)
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
            }
        } catch (e: Exception){
            e.logException()
        }
    }

    /**
     * The request uses the default isChangeService false. On failure the error is logged and the
     * current extraServices are still matched against the mapping below.
     */
    private suspend fun applyExtraServices(mapping: EcomMapping) {
        try{
            val response = interactor.getVendorInfo(buildVendorInfoParam())
            if(response != null){
                val params = ArrayList(response.filter { it.success })
                applyConnectedServices(params)
                // The invoice's serviceID is compared ignoring case. When nothing matches,
                // extraServices keeps its previous value.
                val serviceSelected = params.find { getInvoice().serviceID.equals(it.serviceID, true) }
                if(serviceSelected != null){
                    extraServices = serviceSelected.extraServices?.toMutableList()
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
        val mappingServices: List<ServiceExtend.ExtraService> = mapping
            .customDataObject?.serviceExtend?.extraServices ?: listOf()
        // For example, stored [TC, X] with mapping extras [x] selects X only. An empty mapping
        // selects nothing here, so the fallback below turns TC on.
        var isSelected = false
        extraServices?.forEach {
            val extra = mappingServices.any { itNew -> it.serviceID.equals(itNew.serviceID, true) }
            it.isSelected = extra
            if(extra) isSelected = true
        }
        // Nothing matched the mapping: fall back to the "TC" service.
        if(!isSelected)
            extraServices?.find { "TC".equals(it.serviceID, true) }?.isSelected = true

        // The view is captured once, so a detach after this point still gets this final update.
        val screen = view
        if (screen != null) {
            withContext(Dispatchers.Main){
                try {
                    screen.showExtraServices(extraServices?.filter { it.isSelected })
                } catch (e: Exception) {
                    e.logException()
                }
            }
        }
    }
}
