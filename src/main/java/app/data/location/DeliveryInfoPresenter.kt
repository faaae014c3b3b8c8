/*
 * Holds the state of a delivery-details screen for one sales invoice and turns the user's choices
 * into invoice fields. bindInvoiceData has to run first. It installs the SAInvoiceData that most
 * other methods read, resets the visited tabs, and seeds the COD flag, the deposit info and the
 * e-commerce mapping. Lists of branches, shop addresses, post offices and location names come from
 * the ShippingDataSource on a background dispatcher, are cached in the presenter, and are reported
 * to the view on Dispatchers.Main. Once all three tabs have been visited, loadDeliveryInfo fills a
 * second set of caches and preselects values saved on the invoice. clearErrors then writes the
 * choices back into the invoice, and canSubmit compares the result with a JSON snapshot taken in
 * selectTab.
 */
package app.data.location

import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.OrderDal
import app.util.ExceptionLogger
import app.util.StringUtils
import com.github.salomonbrys.kotson.fromJson
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.EcomMappingData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend
import vn.com.cyretro.mshopsalephone.entities.model.ShippingInfoData
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.DeliveryDepositInfoOld
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.entities.request.GetListProvinceLV4Param
import vn.com.cyretro.mshopsalephone.enums.ApprovalPolicy
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.DeliveryPickupShift
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.PayerType
import vn.com.cyretro.mshopsalephone.enums.PaymentMethod
import vn.com.cyretro.mshopsalephone.enums.SellingMode
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import kotlinx.coroutines.Dispatchers
import app.base.mvp.MvpView
import timber.log.Timber

/**
 * The host goes to the base presenter and is reached later through getView() and view. The data
 * source serves every list load and receives the vendor, partner and location values pushed by
 * hideProgress.
 */
class DeliveryInfoPresenter(
    host: DeliveryInfoHost,
    private val repository: ShippingDataSource
) : BaseCoroutinePresenter<DeliveryInfoHost>(host), DeliveryInfoScreen {

    // ── Caches ────────────────────────────────────────────────────────────────

    private val branches   = ArrayList<Branch>()
    /**
     * Filled only by loadShopAddresses; loadDeliveryInfo keeps its own shopAddresses list instead.
     */
    private val shopAddrs  = ArrayList<ShopAddressGHN>()
    /**
     * Shared by loadPostOffices, PostOfficeLoader, loadDeliveryInfo and reloadPostOffices, and
     * each of them clears it before refilling. A non-empty list makes loadPostOffices and
     * loadDeliveryInfo skip their fetch.
     */
    private val postOffices = ArrayList<PostOffice>()

    /**
     * Set by setBranch or preselected by loadDeliveryInfo. clearErrors copies its ID into
     * invoice.pickupBranch, and buildProvinceParam sends it as branchID.
     */
    private var selectedBranch:      Branch?        = null
    /**
     * Gives the ward code and district ID to loadPostOffices and PostOfficeLoader. It also gives
     * the pickup address to clearErrors when the partner code is "GHN".
     */
    private var selectedShopAddr:    ShopAddressGHN? = null
    /**
     * Holds the chosen PostOffice, set by setPostOffice, PostOfficeLoader or loadDeliveryInfo. For
     * "GHN" partners, clearErrors writes its locationId to invoice.locationPartner.
     */
    private var selectedDistrict:    PostOffice?    = null
    /**
     * Written by showMessage and read by getInvoiceCode. When it is null, updateProvinceView
     * reopens the receiver tab. For a "ghtk" partner, clearErrors copies it into villageAddress.
     */
    private var selectedAddress:     String?        = null

    // ── State flags ───────────────────────────────────────────────────────────

    private var isPackagingLocked  = false
    /**
     * Tabs reported through selectTab, kept without duplicates. bindInvoiceData replaces it with
     * an empty list, and loadDeliveryInfo starts only once it holds PACKAGE_INFO, RECEIVER_INFO
     * and SHIP_INFO.
     */
    private var changedSections    = ArrayList<DeliveryTab>()
    private var customer           = Customer()
    private var activeFlow         = ESaleFlow.SALE
    private var deliveryMode       = EDeliveryFlow.NORMAL
    /**
     * Deposit state from before editing. Its depositAmountOld tells isReadOnly and clearErrors
     * whether the deposit amount has been changed.
     */
    private var depositInfo        = DeliveryDepositInfoOld()
    /**
     * Filled by selectTab through a JSON round trip, so it is a separate object that later edits
     * to invoiceData do not touch. isReadOnly and canSubmit compare against it.
     */
    private var preEditInvoice     = SAInvoice()
    /**
     * Stays an empty SAInvoiceData until bindInvoiceData replaces it.
     */
    private var invoiceData        = SAInvoiceData()

    // ── Branches ──────────────────────────────────────────────────────────────

    override suspend fun loadBranches(): ArrayList<Branch>
    {
        try {
            // A cached list is returned at once and no start or done task runs, so the fetch
            // happens only while the cache is empty.
            if (branches.isNotEmpty()) {
                return branches
            }
            // The start task runs on the main thread before the fetch, and the done task runs only
            // after the list is stored.
            withContext(Dispatchers.Main, BranchLoadStartTask(this))
            // Clearing before the fetch means a failed load leaves the cache empty, so the next
            // call tries again.
            branches.clear()
            val result = repository.loadBranchList()
            branches.addAll(result)
            withContext(Dispatchers.Main, BranchLoadDoneTask(this))
        } catch (exception: Exception) {
            // On any failure the error task runs on the main thread, the exception is logged, and
            // the method returns the cache, which is empty at this point.
            withContext(Dispatchers.Main, BranchLoadErrorTask(this))
            ExceptionLogger.logException(exception)
        }
        return branches
    }

    // ── Shop addresses ────────────────────────────────────────────────────────

    override suspend fun loadShopAddresses(): ArrayList<ShopAddressGHN>
    {
        try {
            if (shopAddrs.isNotEmpty()) {
                return shopAddrs
            }
            withContext(Dispatchers.Main, ShopAddressLoadStartTask(this))
            val invoice = getSaInvoiceData().saInvoice
            // The partner code comes from the organization vendor. With no vendor or no ID it
            // falls back to "GHN", the same fallback used by every post-office and shop-address
            // query here.
            val partnerCode = invoice.vendorOrganization?.ocmPartnerID ?: "GHN"
            val addresses = repository.loadDistricts(partnerCode)
            shopAddrs.clear()
            shopAddrs.addAll(addresses)
            withContext(Dispatchers.Main, ShopAddressLoadDoneTask(this))
        } catch (exception: Exception) {
            // A failed fetch leaves shopAddrs empty, so the caller receives an empty list and the
            // next call retries.
            withContext(Dispatchers.Main, ShopAddressLoadErrorTask(this))
            ExceptionLogger.logException(exception)
        }
        return shopAddrs
    }

    override fun getShopAddress(): ShopAddressGHN? {
        return selectedShopAddr
    }

    /**
     * Stores the choice, shows the loading state, and then reloads the post offices for this
     * address. PostOfficeLoader selects the first office and hides the loading state.
     */
    override fun setShopAddress(shopAddress: ShopAddressGHN?) {
        selectedShopAddr = shopAddress
        getView()?.showLoading()
        // The launch is not awaited, so this method returns before the new offices arrive.
        launch(Dispatchers.IO) { PostOfficeLoader() }
    }

    // ── Post offices ──────────────────────────────────────────────────────────

    override suspend fun loadPostOffices(): ArrayList<PostOffice>
    {
        try {
            if (postOffices.isNotEmpty()) {
                return postOffices
            }
            withContext(Dispatchers.Main, PostOfficeLoadStartTask(this))
            val invoice     = getSaInvoiceData().saInvoice
            val partnerCode = invoice.vendorOrganization?.ocmPartnerID ?: "GHN"
            // With no shop address chosen, the query goes out with an empty ward code and district
            // ID 0.
            val currentAddr = getShopAddress()
            val wardCode    = currentAddr?.ward_code ?: ""
            val districtId  = currentAddr?.district_id ?: 0
            val offices     = repository.loadPostOffices(partnerCode, wardCode, districtId)
            postOffices.clear()
            postOffices.addAll(offices)
            withContext(Dispatchers.Main, PostOfficeLoadDoneTask(this))
        } catch (exception: Exception) {
            withContext(Dispatchers.Main, PostOfficeLoadErrorTask(this))
            ExceptionLogger.logException(exception)
        }
        return postOffices
    }

    override fun getPostOffice(): PostOffice? {
        return selectedDistrict
    }

    override fun setPostOffice(postOffice: PostOffice?) {
        try {
            selectedDistrict = postOffice
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }

    // ── Level-4 locations ─────────────────────────────────────────────────────

    override suspend fun loadDistrictNames(): ArrayList<String>
    {
        try {
            val invoice = getSaInvoiceData().saInvoice
            // Example: with toWardOrCommuneID "" or no partner ID, the method returns a new empty
            // list without running any view task. districtList stays empty, so a later call tries
            // again.
            if (districtList.isEmpty()) {
                val wardCode      = invoice.toWardOrCommuneID
                val partnerCode   = invoice.vendorOrganization?.ocmPartnerID
                if (wardCode.isNullOrEmpty() || partnerCode.isNullOrEmpty()) {
                    return ArrayList()
                }
                withContext(Dispatchers.Main, WardLoadStartTask(this))
            } else {
                return districtList
            }
            // The parameters come from the invoice's destination fields, the selected branch, the
            // partner code and the company code.
            val param  = buildProvinceParam()
            val result = repository.getListProvinceLV4(param)
            districtList.clear()
            districtList.addAll(result)
            withContext(Dispatchers.Main, WardLoadDoneTask(this))
        } catch (exception: Exception) {
            // After a failure the cached names are returned unchanged, which is empty unless an
            // earlier load succeeded.
            withContext(Dispatchers.Main, WardLoadErrorTask(this))
            ExceptionLogger.logException(exception)
        }
        return districtList
    }

    // ── Branch ────────────────────────────────────────────────────────────────

    override fun getSelectedBranch(): Branch? {
        return selectedBranch
    }

    override fun setBranch(branch: Branch?) {
        try {
            selectedBranch = branch
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }

    // ── Invoice data ──────────────────────────────────────────────────────────

    override fun getSaInvoiceData(): SAInvoiceData {
        return invoiceData
    }

    /**
     * Must be called before the getters and loaders that read invoiceData. It also resets the
     * per-binding state so a new invoice starts with no visited tabs.
     */
    override fun bindInvoiceData(
        data: SAInvoiceData,
        oldDepositInfo: DeliveryDepositInfoOld?,
        flow: ESaleFlow,
        deliveryMode: EDeliveryFlow
    ) {
        try {
            // A new list, so tabs visited for an earlier invoice do not count toward starting
            // loadDeliveryInfo.
            changedSections     = ArrayList()
            invoiceData         = data
            // When the invoice has no delivery date yet, isCOD defaults to the cached setting.
            // hideProgress writes the invoice's value back to that cache.
            if (data.saInvoice.deliveryDate == null) {
                invoiceData.saInvoice.isCOD = MISACache.getInstance().isCod
            }
            // The caller's old deposit info wins. Without it, the deposit info is derived from the
            // current invoice, so its depositAmountOld matches the amount at bind time.
            depositInfo    = oldDepositInfo ?: SaleBusinessUtils.toDeliveryDepositInfo(invoiceData.saInvoice)
            activeFlow     = flow
            this.deliveryMode = deliveryMode
            // Full-access roles get isPackagingLocked = true, which turns off the deposit-approval
            // check in isReadOnly.
            isPackagingLocked = RolePermissions.isFullAccess()
            if (data.ecomMapping == null) {
                // The stored mapping is looked up by refID. With a null refID it stays null, and
                // getEcomMapping creates one on first use.
                data.ecomMapping = data.saInvoice.refID?.let { OrderDal.getEcomMapping(it) }
            }
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }

    override fun getDepositInfo(): DeliveryDepositInfoOld {
        return depositInfo
    }

    // ── Customer ──────────────────────────────────────────────────────────────

    override fun getCustomer(): Customer {
        return customer
    }

    override fun setCustomer(value: Customer) {
        customer = value
    }

    // ── EcomMapping ───────────────────────────────────────────────────────────

    override fun getEcomMapping(): EcomMapping {
        var mapping = invoiceData.ecomMapping
        // Creates and stores a mapping on first use. Because it is stored, setters that write
        // through invoiceData.ecomMapping?. afterwards find a non-null target.
        if (mapping == null) {
            mapping = EcomMapping(
                invoiceData.saInvoice.refID,
                SessionCache.branchId,
                SellingMode.SHIPPING_PARTNER.value
            )
            bindEcomMapping(mapping)
        }
        return mapping
    }

    override fun bindEcomMapping(mapping: EcomMapping?) {
        try {
            invoiceData.ecomMapping = mapping
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }

    override fun setShippingInfo(mapping: ShippingInfoData?) {
        try {
            // This setter does not create a mapping first. While ecomMapping is null the value is
            // dropped without error.
            invoiceData.ecomMapping?.shippingInfoObject = mapping
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }

    override fun setDeliveryNote(note: String?) {
        try {
            // getEcomMapping guarantees a mapping exists, so the write two lines below lands. Any
            // existing shipping info is reused and only orderRequirement changes.
            val info = getEcomMapping().shippingInfoObject ?: ShippingInfoData()
            info.orderRequirement = note
            invoiceData.ecomMapping?.shippingInfoObject = info
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }

    override fun setDisplayMode(workShift: DeliveryPickupShift) {
        try {
            // Same pattern as setDeliveryNote: keeps the existing shipping info and stores the
            // shift's value in orderPickWorkShift.
            val info = getEcomMapping().shippingInfoObject ?: ShippingInfoData()
            info.orderPickWorkShift = workShift.value
            invoiceData.ecomMapping?.shippingInfoObject = info
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }

    override fun setServiceExtend(serviceExtend: ServiceExtend?) {
        try {
            // Reuses existing custom data so only serviceExtend is replaced and any other fields
            // in it survive.
            val extras = getEcomMapping().customDataObject ?: EcomMappingData()
            extras.serviceExtend = serviceExtend
            invoiceData.ecomMapping?.customDataObject = extras
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }

    // ── UI state ──────────────────────────────────────────────────────────────

    override fun getSaleFlow(): ESaleFlow {
        return activeFlow
    }

    override fun getDeliveryFlow(): EDeliveryFlow {
        return deliveryMode
    }

    override fun showMessage(invoiceCode: String?) {
        // The value shares the field that updateProvinceView tests and that clearErrors copies
        // into villageAddress for "ghtk" partners.
        selectedAddress = invoiceCode
    }

    override fun getInvoiceCode(): String? {
        return selectedAddress
    }

    override fun updateProvinceView(fromInput: Boolean) {
        try {
            // The receiver tab is always hidden first. It is shown again, with the form cleared,
            // only for a call from input while selectedAddress is null.
            getView()?.hideTab(DeliveryTab.RECEIVER_INFO)
            if (fromInput && selectedAddress == null) {
                getView()?.showTab(DeliveryTab.RECEIVER_INFO)
                getView()?.clearForm()
            }
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }

    override fun resetForm() {
        // Setting the flag to true turns off the deposit-approval branch of isReadOnly until the
        // next bindInvoiceData.
        isPackagingLocked = true
    }

    override fun refreshView() {
        // Emptying the names makes the next loadDeliveryInfo... no: makes the next
        // loadDistrictNames fetch again rather than return the cache.
        districtList.clear()
        selectedAddress = null
    }

    override fun selectTab(tab: DeliveryTab) {
        if (!changedSections.contains(tab)) {
            changedSections.add(tab)
        }
        val invoice = invoiceData.saInvoice
        // The snapshot is retaken on every call, so canSubmit and isReadOnly measure changes made
        // since the most recent tab selection.
        val json    = GsonHelper.getInstance().toJson(invoice)
        preEditInvoice = GsonHelper.getInstance().fromJson(json)
        val current = invoiceData.saInvoice
        val required = listOf(DeliveryTab.PACKAGE_INFO, DeliveryTab.RECEIVER_INFO, DeliveryTab.SHIP_INFO)
        // Example: selecting PACKAGE_INFO and then SHIP_INFO does nothing more; selecting
        // RECEIVER_INFO third starts loadDeliveryInfo. Every later selectTab starts it again, but
        // its filled caches skip their fetches.
        if (changedSections.containsAll(required)) {
            loadDeliveryInfo(current)
        }
    }

    // ── Shipping choices ──────────────────────────────────────────────────────

    override fun hideProgress() {
        // Pushes the invoice's vendor and location choices into the repository, using the
        // organization vendor or the personal vendor depending on shippingPartnerType.
        try {
            val invoice = invoiceData.saInvoice
            if (isOrganizationShipping(invoice)) {
                val vendor = invoice.vendorOrganization
                if (vendor != null) {
                    repository.setVendorInfo(vendor)
                    // A partner ID from deliveryService is set only for an organization vendor
                    // that is not connected; "" replaces a null service.
                    if (!vendor.isConnected) {
                        repository.setPartnerId(invoice.deliveryService ?: "")
                    }
                }
            } else {
                val vendor = invoice.vendorPersonal
                if (vendor != null) {
                    repository.setVendor(vendor)
                }
            }
            // The repository's province, district and ward codes come from saleChannelID,
            // saleChannelName and pickupAddressID, with "" for any null.
            repository.setProvinceCode(invoice.saleChannelID ?: "")
            repository.setDistrictCode(invoice.saleChannelName ?: "")
            repository.setWardCode(invoice.pickupAddressID ?: "")
            // Stores the COD flag so the next bindInvoiceData of an invoice without a delivery
            // date starts from it.
            MISACache.getInstance().setCod(invoice.isCOD)
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }

    // ── Validation ────────────────────────────────────────────────────────────

    override fun isReadOnly(): Boolean {
        val current = invoiceData.saInvoice
        // Example: the snapshot and depositAmountOld are both 100000 and the current deposit is
        // 150000. In an edit flow, for a user without full access and under the manager-confirm
        // policy, the receiver tab is shown, submit is disabled and false is returned.
        if (preEditInvoice.depositAmount != current.depositAmount &&
            depositInfo.depositAmountOld != current.depositAmount &&
            activeFlow.isEditFlow() && !isPackagingLocked &&
            AppSession.dbOptionValue.editDeleteDeposit == ApprovalPolicy.MANAGER_CONFIRM.value
        ) {
            getView()?.showTab(DeliveryTab.RECEIVER_INFO)
            getView()?.setSubmitEnabled(false)
            return false
        }
        // In the complete-delivery flow, if the business layer reports the partner as missing and
        // no vendor of the chosen type is set, the ship tab is shown and then hidden, and false is
        // returned.
        if (deliveryMode.isCompleteDeliveryInvoiceFlow() &&
            SAInvoiceBL.getInstance().isShippingPartnerMissing(current) && !hasShippingVendor()
        ) {
            getView()?.showTab(DeliveryTab.SHIP_INFO)
            getView()?.hideTab(DeliveryTab.SHIP_INFO)
            return false
        }
        // Returns true when neither rule above matched.
        return true
    }

    override fun showLoading() {
        // Delegates to the business layer, which recalculates extra weight directly on the bound
        // invoice data.
        SAInvoiceBL.getInstance().recalculateExtraWeight(invoiceData)
    }

    // ── Save guard ────────────────────────────────────────────────────────────

    override fun canSubmit(): Boolean {
        val current = invoiceData.saInvoice
        // clearErrors runs first and rewrites the invoice, so derived fields such as delivery
        // address, partner and deposit reference are compared in their final form.
        clearErrors()
        // True as soon as one of the 23 listed fields differs from the snapshot. depositRefDate is
        // not among them, so the current time that clearErrors stamps on it never makes this true
        // by itself.
        return !MISACommon.isEqualString(current.recipientID, preEditInvoice.recipientID) ||
                !MISACommon.isEitherEmptyOrEqual(current.recipientTel, preEditInvoice.recipientTel) ||
                !MISACommon.isEqualDouble(current.deliveryAmount, preEditInvoice.deliveryAmount) ||
                !MISACommon.isEqualObject(current.isCOD, preEditInvoice.isCOD) ||
                !MISACommon.isEitherEmptyOrEqual(current.deliveryAddress, preEditInvoice.deliveryAddress) ||
                !MISACommon.isEqualString(current.depositRefID, preEditInvoice.depositRefID) ||
                !MISACommon.isEqualObject(current.depositRefType, preEditInvoice.depositRefType) ||
                !MISACommon.isEqualDouble(current.depositAmount, preEditInvoice.depositAmount) ||
                !MISACommon.isEqualString(current.saleChannelID, preEditInvoice.saleChannelID) ||
                !MISACommon.isEqualString(current.saleChannelName, preEditInvoice.saleChannelName) ||
                !MISACommon.isEitherEmptyOrEqual(current.deliveryCode, preEditInvoice.deliveryCode) ||
                !MISACommon.isEitherEmptyOrEqual(current.deliveryNote, preEditInvoice.deliveryNote) ||
                !MISACommon.isEqualObject(current.deliveryDate, preEditInvoice.deliveryDate) ||
                !MISACommon.isEqualString(current.shippingPartnerID, preEditInvoice.shippingPartnerID) ||
                !MISACommon.isEitherEmptyOrEqual(current.shippingPartnerTel, preEditInvoice.shippingPartnerTel) ||
                !MISACommon.isEqualObject(current.shippingPartnerType, preEditInvoice.shippingPartnerType) ||
                !MISACommon.isEqualDouble(current.shippingPartnerAmount, preEditInvoice.shippingPartnerAmount) ||
                !MISACommon.isEqualString(current.serviceID, preEditInvoice.serviceID) ||
                !MISACommon.isEqualString(current.deliveryService, preEditInvoice.deliveryService) ||
                !MISACommon.isEqualDouble(current.itemWeight, preEditInvoice.itemWeight) ||
                !MISACommon.isEqualDouble(current.itemLength, preEditInvoice.itemLength) ||
                !MISACommon.isEqualDouble(current.itemWidth, preEditInvoice.itemWidth) ||
                !MISACommon.isEqualDouble(current.itemHeight, preEditInvoice.itemHeight)
    }

    override fun isCodValid(): Boolean {
        return try {
            // The result comes from the business layer's validation for the active sale flow. If
            // that call throws, the exception is logged and true is returned.
            DeliveryBL.getInstance().validateInvoiceData(invoiceData, activeFlow)
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
            true
        }
    }

    /**
     * Copies every selection into the invoice. canSubmit calls it before comparing, so any caller
     * changes the invoice as well as reading it.
     */
    override fun clearErrors() {
        val invoice = invoiceData.saInvoice
        invoice.refType = VoucherType.DELIVERY.value

        val card = invoice.card
        // The deposit reference is rewritten only when a card is set, the deposit is not negative,
        // and the amount differs from depositAmountOld.
        if (card != null && invoice.depositAmount >= 0 &&
            depositInfo.depositAmountOld != invoice.depositAmount
        ) {
            // Example: card type CASH gives depositRefType CASH with a null reference ID. Any type
            // other than CASH or TRANSFER becomes ATM, carrying the card's ID.
            when (card.cardType) {
                PaymentMethod.CASH.value -> {
                    invoice.depositRefType = card.cardType
                    invoice.depositRefID   = null
                }
                PaymentMethod.TRANSFER.value -> {
                    invoice.depositRefType = card.cardType
                    invoice.depositRefID   = null
                }
                else -> {
                    invoice.depositRefType = PaymentMethod.ATM.value
                    invoice.depositRefID   = card.cardID
                    Timber.d("CheckLog " + card.cardID)
                }
            }
        }

        // With no customer ID on the invoice, the recipient's ID, name and phone become the
        // customer.
        val hasCustomer = !invoice.customerID.isNullOrEmpty()
        if (!hasCustomer) {
            invoice.customerID  = invoice.recipientID
            invoice.customerName = invoice.recipientName
            invoice.customerTel  = invoice.recipientTel
        }

        val addressString = SaleBusinessUtils.formatAddressParts(
            invoice.toStreet,
            invoice.villageAddress,
            invoice.toProvinceOrCityName,
            invoice.toDistrictName,
            invoice.toWardOrCommuneName
        )
        // An empty formatted address leaves the existing deliveryAddress untouched.
        if (addressString.isNotEmpty()) {
            invoice.deliveryAddress = addressString
        }

        // An organization partner takes its phone and connected flag from the vendor. A personal
        // partner is never connected and loses any delivery service and service ID.
        if (isOrganizationShipping(invoice)) {
            applyVendor(invoice.vendorOrganization)
            invoice.shippingPartnerTel      = invoice.vendorOrganization?.tel
            invoice.hasConnectedShippingPartner = invoice.vendorOrganization?.isConnected ?: false
        } else {
            applyVendor(invoice.vendorPersonal)
            invoice.hasConnectedShippingPartner = false
            invoice.deliveryService = null
            invoice.serviceID       = null
        }

        // Example: when the customer pays shipping, a deliveryAmount of 30000 and any partner
        // amount are both set to 0.0.
        if (invoice.shippingPaymentType == PayerType.CUSTOMER_PAY.value) {
            invoice.shippingPartnerAmount = 0.0
            invoice.deliveryAmount        = 0.0
        }

        // Restamped with the current time on every call.
        invoice.depositRefDate = Date()

        val activeShift  = AppSession.shiftRecord
        invoice.shiftRecordID = activeShift?.shiftRecordID
        invoice.isReceiveCOD  = false

        val activeBranch = AppSession.branch
        // The branch ID is lowercased, and it is null when the session has no branch.
        invoice.branchID  = activeBranch?.branchID?.lowercase()

        // This test matches "GHN" exactly. Pickup fields come from selectedShopAddr and
        // selectedDistrict and become null when nothing is chosen.
        if (invoice.vendorOrganization?.ocmPartnerID == "GHN") {
            val shopAddress    = selectedShopAddr
            invoice.pickupAddressID  = shopAddress?._id?.toString()
            invoice.pickupAddress    = shopAddress?.address
            invoice.locationPartner  = selectedDistrict?.locationId?.toString()
        }

        // Overwritten on every call, so it is null whenever no branch has been selected.
        invoice.pickupBranch = selectedBranch?.branchID

        // The partner code is lowercased first, so "ghtk" in any letter case matches.
        if (invoice.vendorOrganization?.ocmPartnerID?.lowercase() == "ghtk") {
            invoice.villageAddress = selectedAddress
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private val districtList = ArrayList<String>()

    private fun isOrganizationShipping(invoice: SAInvoice): Boolean {
        // Decides between the organization vendor and the personal vendor in hideProgress,
        // clearErrors, hasShippingVendor and isReadOnly.
        return invoice.shippingPartnerType == CustomerType2.ORGANIZATION.value
    }

    fun hasShippingVendor(): Boolean {
        // Example: for an organization partner with only vendorPersonal set, this returns false,
        // because only the vendor of the chosen type counts.
        val invoice = invoiceData.saInvoice
        return if (isOrganizationShipping(invoice)) {
            invoice.vendorOrganization != null
        } else {
            invoice.vendorPersonal != null
        }
    }

    private fun applyVendor(vendor: Vendor?) {
        val invoice = getSaInvoiceData().saInvoice
        // A null vendor clears the partner fields and also the delivery service and service ID.
        if (vendor != null) {
            invoice.shippingPartnerID   = vendor.vendorID
            invoice.shippingPartnerName = vendor.vendorName
            // The no-accent field holds StringUtils.toSearchKey of the vendor name, or null when
            // there is no name.
            invoice.shippingPartnerNameNoAccent = vendor.vendorName?.let { StringUtils.toSearchKey(it) }
        } else {
            invoice.shippingPartnerID   = null
            invoice.shippingPartnerName = null
            invoice.shippingPartnerNameNoAccent = null
            invoice.deliveryService = null
            invoice.serviceID       = null
        }
    }

    fun buildProvinceParam(): GetListProvinceLV4Param {
        // Used by loadDistrictNames and loadDeliveryInfo; the invoice's current destination fields
        // are read at call time.
        val invoice = getSaInvoiceData().saInvoice
        val param   = GetListProvinceLV4Param()
        param.provinceCode = invoice.toProvinceOrCityID
        param.provinceName = invoice.toProvinceOrCityName
        param.districtCode = invoice.toDistrictID
        param.districtName = invoice.toDistrictName
        param.wardCode     = invoice.toWardOrCommuneID
        param.wardName     = invoice.toWardOrCommuneName
        param.branchID     = selectedBranch?.branchID
        param.partner      = invoice.vendorOrganization?.ocmPartnerID
        param.companyCode  = SessionCache.companyCode
        return param
    }

    // Loads the post offices for the shop address and selects the first one
    private suspend fun PostOfficeLoader() {
        // Unlike loadPostOffices, this ignores the cache and always refetches, then replaces the
        // chosen post office.
        try {
            val ocmPartnerID = getSaInvoiceData().saInvoice.vendorOrganization?.ocmPartnerID ?: "GHN"
            val wardCode = getShopAddress()?.ward_code ?: ""
            val districtId = getShopAddress()?.district_id ?: 0
            val newPostOffices = repository.loadPostOffices(ocmPartnerID, wardCode, districtId)
            postOffices.clear()
            postOffices.addAll(newPostOffices)
            // The first office becomes the choice, or null when the list is empty.
            setPostOffice(postOffices.firstOrNull())
            withContext(Dispatchers.Main) {
                view?.hideLoading()
                view?.hideTab(DeliveryTab.SHIP_INFO)
            }

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            // On failure the loading state is hidden only when a view is attached, and nothing new
            // is selected.
            view?.apply {
                withContext(Dispatchers.Main) {
                    hideLoading()
                }
            }
        }
    }

    //region var
    private var invoice: SAInvoice? = null
    /**
     * Shop addresses filled by loadDeliveryInfo, separate from shopAddrs.
     */
    private var shopAddresses = ArrayList<ShopAddressGHN>()
    /**
     * Location names filled by loadDeliveryInfo, separate from districtList.
     */
    private var provinces = ArrayList<String>()
    /**
     * Shop address preselected by loadDeliveryInfo. reloadPostOffices reads it for ward code and
     * district ID.
     */
    private var selectedShopAddress: ShopAddressGHN? = null
    private var selectedProvince: String? = null
    /**
     * Post office preselected by loadDeliveryInfo or reloadPostOffices. It is copied into
     * selectedDistrict only when that is still null.
     */
    private var selectedPostOffice: PostOffice? = null
    //endregion

    //region Loader
    fun loadDeliveryInfo(invoice: SAInvoice) {
        // Four stages run in order on the IO dispatcher: locations, shop addresses, branches, then
        // post offices. Each stage is skipped when its list is already filled, and a failure in
        // one is logged without stopping the next.
        launch(Dispatchers.IO) {
            try {
                if (provinces.isNullOrEmpty()) {
                    // Locations are fetched only when the invoice has a ward ID and its
                    // organization vendor has a partner ID.
                    if (!invoice.toWardOrCommuneID.isNullOrEmpty() &&
                            !invoice.vendorOrganization?.ocmPartnerID.isNullOrEmpty()) {
                        try {
                            val dataTemp = buildProvinceParam()
                            val localProvinces = repository.getListProvinceLV4(dataTemp)
                            provinces.clear()
                            provinces.addAll(localProvinces)
                            // gán tỉnh khách hàng nhập
                            selectedProvince = provinces.firstOrNull {
                                it == invoice.villageAddress
                            }

                            withContext(Dispatchers.Main) {
                                try {
                                    view?.hideTab(DeliveryTab.RECEIVER_INFO)
                                } catch (e: Exception) {
                                    ExceptionLogger.logException(e);
                                }
                            }
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e);
                        }
                    }
                }
                if (shopAddresses.isNullOrEmpty()) {  // Load lên GHN
                    try {
                        val ocm = invoice.vendorOrganization?.ocmPartnerID ?: "GHN"
                        val shopFromLocal: List<ShopAddressGHN> = repository.loadDistricts(ocm)
                        shopAddresses.clear()
                        shopAddresses.addAll(shopFromLocal)
                        // gán kho hàng đã chọn trên hóa đơn
                        selectedShopAddress = shopAddresses.firstOrNull {
                            // The shop saved on the invoice is tried first, then the repository's
                            // partner ID, then the first shop.
                            it._id == invoice.pickupAddressID?.toInt()
                        }
                        // Tự động chọn kho hàng của đơn vị giao hàng khai báo trước trong partner
                        if (selectedShopAddress == null) {
                            selectedShopAddress = shopAddresses.firstOrNull {
                                it._id.toString() == repository.getPartnerId()
                            }
                        }
                        // Trường hợp không có, auto chọn default là firstshop
                        if (selectedShopAddress == null) {
                            selectedShopAddress = shopAddresses.firstOrNull()
                        }
                        // A shop the user picked while this loaded stays picked.
                        if (selectedShopAddr == null) selectedShopAddr = selectedShopAddress
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e);
                    }
                }
                // This list is shared with loadBranches, so an earlier loadBranches call makes
                // this stage skip both the fetch and the preselection.
                if (branches.isNullOrEmpty()) {
                    try {
                        val branchListFromLocal: List<Branch> = repository.loadBranchList()
                        branches.clear()
                        branches.addAll(branchListFromLocal)
                        // gán kho hàng đã chọn trên hóa đơn
                        selectedBranch = branches.firstOrNull {
                            it.branchID == invoice.pickupBranch
                        }
                        // Tự động chọn kho hàng được gán theo tài khoản
                        if (selectedBranch == null) {
                            // Falls back to the session's branch. If that branch is not listed,
                            // selectedBranch stays null.
                            var currentBranch = branches.firstOrNull {
                                it.branchID == AppSession.branch?.branchID
                            }
                            selectedBranch = currentBranch
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e);
                    }
                }
                // Post offices
                if (postOffices.isNullOrEmpty()) {
                    try {
                        val ghnCode = invoice.vendorOrganization?.ocmPartnerID ?: "GHN"
                        // Uses selectedShopAddress chosen above, not selectedShopAddr; an empty
                        // ward code and district 0 are sent when none was found.
                        val wardCode = selectedShopAddress?.ward_code ?: ""
                        val districtId: Int = selectedShopAddress?.district_id ?: 0
                        val loadedPostOffices: List<PostOffice> = repository.loadPostOffices(ghnCode, wardCode, districtId)
                        postOffices.clear()
                        postOffices.addAll(loadedPostOffices)
                        // gán bưu cục đã chọn trên hóa đơn
                        selectedPostOffice = postOffices.firstOrNull {
                            // The office saved in invoice.locationPartner is tried first, then the
                            // first office in the list.
                            it.locationId == invoice.locationPartner?.toInt()
                        }
                        // Trường hợp không có, auto chọn default là bưu cục đầu tiên
                        if (selectedPostOffice == null) {
                            selectedPostOffice = postOffices.firstOrNull()
                        }
                        if (selectedDistrict == null) selectedDistrict = selectedPostOffice
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e);
                    }
                }
                // Đẩy dữ liệu về màn hình chính
                withContext(Dispatchers.Main) {
                    // Both tabs are hidden once after all stages, whether or not any of them
                    // loaded.
                    try {
                        view?.hideTab(DeliveryTab.SHIP_INFO)
                        view?.hideTab(DeliveryTab.RECEIVER_INFO)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e);
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e);
            }
        }
    }

    /**
     * Refetches the offices for selectedShopAddress on the IO dispatcher and picks the first one.
     * loadingView is used only to hide the loading state after a failure.
     */
    fun reloadPostOffices(loadingView: MvpView) {
        launch(Dispatchers.IO) {
            try {
                val ghnCode = invoiceData.saInvoice.vendorOrganization?.ocmPartnerID ?: "GHN"
                val wardCode: String = selectedShopAddress?.ward_code ?: ""
                val districtId: Int = selectedShopAddress?.district_id ?: 0
                val result: List<PostOffice> = repository.loadPostOffices(ghnCode, wardCode, districtId)
                postOffices.clear()
                postOffices.addAll(result)
                // Only selectedPostOffice is set here. clearErrors reads selectedDistrict, which
                // keeps its earlier value.
                selectedPostOffice = postOffices.firstOrNull()
                withContext(Dispatchers.Main) {
                    try {
                        view?.hideLoading()
                        view?.hideTab(DeliveryTab.SHIP_INFO)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
                // After a failed load, the passed view's loading state is hidden on the main
                // thread; any error there is logged.
                withContext(Dispatchers.Main) {
                    try {
                        (loadingView as DeliveryInfoView).hideLoading()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        }
    }
    //endregion
}
