/*
 * Presenter for the delivery receiver screen that keeps one invoice (SAInvoice) and its customer,
 * both reached through the nullable DeliveryInfoView holder, in step with each other and with the
 * view. loadData fills the payment cards, then the sale channels, then the recipient, on a
 * coroutine, and pushes results to the view on the Main dispatcher. The setters for address,
 * location, channel, card and customer write the same value into both the invoice and the
 * customer, so the two stay matched. After detach clears the holder, the holder-guarded methods do
 * nothing, and getInvoice and getCustomer return fresh objects that are not stored anywhere.
 */
package app.delivery.receiver

import app.base.mvp.BaseCoroutinePresenter
import app.data.location.DeliveryInfoView
import app.data.location.DeliveryTab
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.StringUtils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PaymentMethod
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import app.base.mvp.MvpView
import kotlinx.coroutines.CoroutineScope

/**
 * The holder is a var so that detach can drop it; every method copies it to a local or uses ?.let
 * before touching it.
 */
class InvoicePresenter(
    view: SaleActions,
    private val repository: LookupSource,
    private var invoiceHolder: DeliveryInfoView?,
) : BaseCoroutinePresenter<SaleActions>(view), SaleScreen {
    /**
     * Payment options shown to the user, filled only by loadCards; getCards returns this same list
     * instance.
     */
    private val cards = ArrayList<Card>()
    /**
     * Replaced as a whole by loadSaleChannel with the repository's active channels; empty until
     * that runs.
     */
    private var saleChannels = emptyList<SaleChannel>()

    /**
     * Kiểm tra thông tin người nhận, hiện thông báo nếu isShowDialog
     */
    override fun validate(isShowDialog: Boolean): Boolean {
        // Copied to a local because a nullable var property cannot be smart-cast.
        val _invoiceHolder = invoiceHolder
        var result = true
        return try {
            if (_invoiceHolder != null) {
                val saInvoice = _invoiceHolder.saInvoice
                // Checks run in a fixed order and stop at the first failure, so at most one field
                // is reported per call: recipient ID, then phone, then street, then the level-4
                // address rule.
                if (saInvoice.recipientID.isNullOrEmpty()) {
                    // ID người nhận trống
                    result = false
                    if (isShowDialog) {
                        view?.showItem(RecipientField.RECEIVER)
                    }
                } else if (saInvoice.recipientTel.isNullOrEmpty()) {
                    // SDT người nhận trống
                    result = false
                    if (isShowDialog) {
                        view?.showItem(RecipientField.TEL)
                    }
                } else if (saInvoice.toStreet.isNullOrEmpty()) {
                    // Tên đường người nhận trống
                    result = false
                    if (isShowDialog) {
                        view?.showItem(RecipientField.ADDRESS)
                    }
                } else if ((saInvoice.vendorOrganization?.ocmPartnerID?.lowercase()) == "ghtk") {
                    // Fails only when the holder has no invoice code and the shipping partner type
                    // equals the organization value; with any invoice code set, this rule passes.
                    if (_invoiceHolder.invoiceCode == null && saInvoice.shippingPartnerType == CustomerType2.ORGANIZATION.value) {
                        // Đối tác GHTK là tổ chức cần chọn địa chỉ cấp 4
                        result = false
                        if (isShowDialog) {
                            view?.showItem(RecipientField.PROVINCE_LV4)
                        }
                    }
                }
            } else {
                result = false
            }
            result
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            true
        }
    }

    /**
     * Clears the invoice's sale channel. showError is the channel-name display here
     * (selectSaleChannel passes the name to it), so the empty string blanks that display.
     */
    override fun clearForm() {
        val invoiceHolder = invoiceHolder
        if (invoiceHolder != null) {
            val saInvoice = invoiceHolder.saInvoice
            // Cập nhật kênh bán cho hóa đơn
            saInvoice.saleChannelID = null
            saInvoice.saleChannelName = null

            view?.showError("")
        }
    }

    override fun selectSaleChannel(item: SaleChannel) {
        val invoiceHolder = invoiceHolder
        if (invoiceHolder != null) {
            val saInvoice = invoiceHolder.saInvoice
            // Cập nhật kênh bán cho hóa đơn
            saInvoice.saleChannelID = item.saleChannelID
            saInvoice.saleChannelName = item.saleChannelName
            // A channel with a null name still gets selected by ID; the display then shows an
            // empty string.
            view?.showError(item.saleChannelName ?: "")
        }
    }

    override fun getSaleChannels(): List<SaleChannel> = saleChannels

    /**
     * The two warnings are only toasts: the district list is still fetched when the ward is unset
     * or there is no network.
     */
    override fun loadStreetList() {
        try {

            // Hiển thị thông báo chọn phường/xã
            if (getInvoice().toWardOrCommuneID == null) {
                this.view?.showToast(
                    ResourceUtils.getString2(vn.com.cyretro.mshopsalephone.R.string.receiver_info_msg_validate_choose_province_level_4),
                    MessageType.WARNING
                )
            }

            // Hiển thị thông báo mất kết nối mạng
            if (!MISACommon.isNetworkConnected()) {
                this.view?.showToast(
                    ResourceUtils.getString2(vn.com.cyretro.mshopsalephone.R.string.ship_info_message_no_network),
                    MessageType.WARNING
                )
            }

            // Runs fetchList on the presenter's coroutine scope; that function catches its own
            // errors, so this outer catch covers only the synchronous checks above.
            launch {
                fetchList()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * After this, setters guarded by the holder do nothing, and coroutines that are still running
     * see null and return early.
     */
    override fun detach() {
        super.detach()
        invoiceHolder = null
    }

    /**
     * Without a holder this returns a new Customer each call, so writes through it (as in
     * setAddress) are discarded.
     */
    fun getCustomer(): Customer = invoiceHolder?.customer ?: Customer()

    override fun getCards(): List<Card> = cards

    /**
     * Keeps the customer's exportDistrict and the invoice's toDistrictName equal; this is a no-op
     * when detached.
     */
    override fun setDistrictName(value: String?) {
        val invoiceHolder = invoiceHolder
        if (invoiceHolder == null) return
        invoiceHolder.customer.exportDistrict = value
        invoiceHolder.saInvoice.toDistrictName = value
    }

    override fun syncInvoice() {
        try {
            val vendorOrganization = getInvoice().vendorOrganization
            // Only a connected vendor with the organization partner type has its connected
            // services, delivery service and service ID cleared, which forces that choice to be
            // made again.
            if (vendorOrganization != null && vendorOrganization.isConnected && getInvoice().shippingPartnerType == CustomerType2.ORGANIZATION.value) {
                getInvoice().vendorOrganization?.listServiceConnected = null
                getInvoice().deliveryService = null
                getInvoice().serviceID = null
            }
        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }
    }

    override fun loadData() {
        // The steps run in order: cards, then sale channels, then customer fill, then the receiver
        // tab is selected. An exception stops the remaining steps, but the finally block still
        // hides the loading indicator.
        launch {
            try {
                view?.let { v -> withContext(Dispatchers.Main) { v.showLoading() } }
                loadCards()
                loadSaleChannel()
                fillCustomer()
                val holder = invoiceHolder
                holder?.selectTab(DeliveryTab.RECEIVER_INFO)
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            } finally {
                // Runs on both success and failure, so the loading indicator shown above is always
                // hidden.
                view?.let { v -> withContext(Dispatchers.Main) { v.hideLoading() } }
            }
        }
    }

    /**
     * The getter returns the invoice's ward or commune name ("" when unset or detached); the
     * setter writes the value into the customer's tel and the invoice's recipientTel.
     */
    override var customerCode: String
        get() = invoiceHolder?.saInvoice?.toWardOrCommuneName ?: ""
        set(value) {
            val invoice = getInvoice()
            getCustomer().tel = value
            invoice.recipientTel = value
        }

    /**
     * Falls back to a new, unattached SAInvoice when detached, so callers never get null but their
     * changes are lost.
     */
    override fun getInvoice(): SAInvoice = invoiceHolder?.saInvoice ?: SAInvoice()

    /**
     * Cập nhật dữ liệu phường/xã
     */
    override fun setLocationCode(
        locationClient: vn.com.cyretro.mshopsalephone.entities.other.LocationClient?
    ) {
        // applyLocation writes the ward into both customer and invoice before the view and holder
        // are refreshed, so the refresh sees the new ward.
        invoiceHolder?.let { holder ->
            applyLocation(holder, locationClient)
            view?.showWard(customerCode)
            holder.notifyDataChanged()
            holder.refreshView()
            holder.updateViewProvinceLV4()
        }
    }

    /**
     * Mirrors setDistrictName for the ward: the invoice's toWardOrCommuneName and the customer's
     * exportVillage are set together.
     */
    override fun setWardName(value: String?) {
        //Cập nhật phường/xã
        invoiceHolder?.saInvoice?.toWardOrCommuneName = value
        invoiceHolder?.customer?.exportVillage = value
    }

    /**
     * Cập nhật dữ liệu quận/huyện, tỉnh/thành phố
     */
    override fun setLocationMerge(
        item: vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge?
    ) {
        // applyLocationMerge clears the ward, so customerCode passed to showLocation is "" right
        // after any province or district change.
        invoiceHolder?.let { holder ->
            applyLocationMerge(holder, item)
            view?.showLocation(getAddress(), customerCode)
            holder.notifyDataChanged()
            holder.refreshView()
            holder.updateViewProvinceLV4()
        }
    }

    /**
     * Điền thông tin khách hàng vào form
     */
    private suspend fun fillCustomer() {
        // Returns without doing anything when detached.
        val holder = invoiceHolder ?: return
        val _invoice = holder.saInvoice
        var _customer = holder.customer

        // A recipient ID takes priority over a customer ID. If the repository finds nothing, the
        // holder's existing customer is kept. Only the customer-ID path overwrites the invoice
        // street with that customer's address.
        if (_invoice.recipientID?.isNotEmpty() == true) {
            _customer = repository.loadCustomer(_invoice.recipientID ?: "") ?: _customer
        } else if (_invoice.customerID?.isNotEmpty() == true) {
            _customer = repository.loadCustomer(_invoice.customerID ?: "") ?: _customer
            //Cập nhật địa chỉ
            _invoice.toStreet = _customer.address
        }

        // Gán thông tin người nhận vào khách hàng
        if (_invoice.recipientName != null) _customer.customerName = _invoice.recipientName
        // Recipient values already on the invoice override the loaded customer's, but only where
        // they are non-null.
        if (_invoice.recipientTel != null) _customer.tel = _invoice.recipientTel
        if (_invoice.toStreet != null) _customer.address = _invoice.toStreet

        holder.customer = _customer

        // Outside the dev domain, only names are copied (invoice value first, else the
        // customer's). In the dev domain, province, district and ward are looked up by ID.
        if (!RolePermissions.isDevDomain()) {
            val _toDistrictName = _invoice.toDistrictName
            setDistrictName(_toDistrictName ?: _customer.exportDistrict)
            val _toWardOrCommuneName = _invoice.toWardOrCommuneName
            setWardName(_toWardOrCommuneName ?: _customer.exportVillage)
        } else {
            // Cập nhật thông tin vào hóa đơn
            val _toProvinceID = StringUtils.orDefault(_invoice.toProvinceOrCityID, _customer.addressProvince ?: "")
            val _toDistrictID = StringUtils.orDefault(_invoice.toDistrictID, _customer.addressDistrict ?: "")
            val _locationMerge = repository.findLocationMerge(
                _toProvinceID,
                _toDistrictID,
            )
            // Uses the district ID captured before the merge is applied, so the ward lookup is not
            // affected by the clearing done there.
            val _location = repository.findLocation(
                StringUtils.orDefault(_invoice.toDistrictID, _customer.addressDistrict ?: ""),
                StringUtils.orDefault(_invoice.toWardOrCommuneID, _customer.addressVillage ?: ""),
            )
            // Order matters: applyLocationMerge sets the ward to null, so applyLocation must come
            // after it or the ward looked up here would be wiped.
            applyLocationMerge(holder, _locationMerge)
            applyLocation(holder, _location)
        }
        // Cập nhật thông tin người nhận từ khách hàng
        _invoice.recipientID = _customer.customerID
        _invoice.recipientTel = _customer.tel
        _invoice.recipientName = _customer.customerName
        _invoice.recipientNameNoAccent = _customer.customerName?.let { StringUtils.toSearchKey(it) }

        // An invoice with no customer yet takes the recipient as its customer.
        if (_invoice.customerID.isNullOrEmpty()) {
            _invoice.customerID = _invoice.recipientID
            _invoice.customerName = _invoice.recipientName
            _invoice.customerTel = _invoice.recipientTel
        }

        val address = SaleBusinessUtils.formatAddressParts(
            _invoice.toStreet,
            _invoice.villageAddress,
            _invoice.toProvinceOrCityName,
            _invoice.toDistrictName,
            _invoice.toWardOrCommuneName
        )
        // An existing deliveryAddress is kept when every address part is empty.
        if (address.isNotEmpty()) {
            _invoice.deliveryAddress = address
        }


        // The same Date instance is used for both fields, so created and modified are equal.
        val date = Date()
        _customer.createdDate = date
        _customer.modifiedDate = date

        // Cập nhật thông tin khách hàng
        holder.customer = _customer

        withContext(Dispatchers.Main) {
            view?.showReceiver(_customer, getAddress(), customerCode)
        }
    }

    /**
     * Joins the district name and then the province name with ", ": a district "D" and a province
     * "P" give "D, P"; only "P" gives "P"; neither gives "".
     */
    override fun getAddress(): String {
        val holder = invoiceHolder ?: return ""
        val saInvoice = holder.saInvoice
        var address = ""

        // quận/huyện
        val toDistrictName = saInvoice.toDistrictName
        if (!toDistrictName.isNullOrEmpty()) {
            address += saInvoice.toDistrictName
        }

        // Tỉnh/Thành phố
        val toProvinceOrCityName = saInvoice.toProvinceOrCityName
        if (!toProvinceOrCityName.isNullOrEmpty()) {
            if (address.isNotEmpty()) {
                address += ", "
            }
            address += saInvoice.toProvinceOrCityName ?: ""
        }
        return address
    }

    /**
     * The value goes to the customer's address and the invoice's street together; when detached,
     * both targets are throwaway objects.
     */
    override fun setAddress(value: String) {
        val invoice = getInvoice()
        getCustomer().address = value
        invoice.toStreet = value
    }

    /**
     * The view receives the card name, or "" when null, together with the invoice's current
     * deposit amount.
     */
    override fun setCard(item: Card) {
        val invoiceHolder = invoiceHolder
        if (invoiceHolder != null) {
            val saInvoice = invoiceHolder.saInvoice
            saInvoice.card = item
            view?.showAmount(item.cardName ?: "", saInvoice.depositAmount)
        }
    }

    /**
     * A null location clears the ward ID and name on both customer and invoice.
     */
    private fun applyLocation(
        holder: DeliveryInfoView,
        location: LocationClient?
    ) {
        holder.customer.exportVillage = location?.locationName
        holder.customer.addressVillage = location?.locationID
        holder.saInvoice.toWardOrCommuneID = location?.locationID
        holder.saInvoice.toWardOrCommuneName = location?.locationName

    }

    /**
     * Sets province and district on both customer and invoice and always clears the ward, since a
     * ward chosen under the old district may no longer apply. A null item clears everything.
     */
    private fun applyLocationMerge(
        holder: DeliveryInfoView,
        location: LocationClientMerge?
    ) {
        // Cập nhật quận/huyện, tỉnh/tp cho khách hàng
        holder.customer.exportProvince = location?.city?.locationName
        holder.customer.addressProvince = location?.city?.locationID
        holder.customer.exportDistrict = location?.district?.locationName
        holder.customer.addressDistrict = location?.district?.locationID

        // Xóa phường/xã khỏi khách hàng
        holder.customer.exportVillage = null
        holder.customer.addressVillage = null

        val saInvoice = holder.saInvoice
        // Cập nhật quận/huyện, tỉnh/tp cho hóa đơn
        saInvoice.toProvinceOrCityID = location?.city?.locationID
        saInvoice.toProvinceOrCityName = location?.city?.locationName
        saInvoice.toDistrictID = location?.district?.locationID
        saInvoice.toDistrictName = location?.district?.locationName

        // Xóa phường/xã khỏi hóa đơn
        saInvoice.toWardOrCommuneID = null
        saInvoice.toWardOrCommuneName = null
    }

    /**
     * Load hình thức thanh toán
     */
    private suspend fun loadCards() {
        // Transfer and cash are always the first two entries, so cards[0], used as the default
        // below, is the transfer card.
        val invoiceHolder = invoiceHolder ?: return
        cards.add(Card.initTransfer())
        cards.add(Card.initCash())

        // Lấy danh sách hình thức thanh toán
        var _cards: List<Card> = withContext(Dispatchers.IO) {
            repository.listCards
        }

        // Inactive cards are dropped, and the rest are ordered by sortOrder through
        // CardSortComparator.
        _cards = _cards.filter { !it.inactive }
        if (!_cards.isNullOrEmpty()) {
            _cards = _cards.sortedWith(CardSortComparator())
        }

        // Đưa dữ liệu vào danh sách
        cards.addAll(_cards)

        val invoice = getInvoice()
        val saleFlow = invoiceHolder.saleFlow
        val deliveryFlow = invoiceHolder.deliveryFlow
        // For edit, return or complete-delivery flows, the card is restored from the saved deposit
        // reference type: cash and transfer get fresh built-in cards, and any other type is
        // matched by depositRefID against the loaded list, leaving the card unchanged when there
        // is no match.
        if (saleFlow.isEditFlow() || saleFlow.isReturnFlow() || deliveryFlow.isCompleteDeliveryInvoiceFlow()) {
            // Mã hình thức thanh toán khác null
            if (invoice.depositRefType != null) {
                when (invoice.depositRefType) {
                    PaymentMethod.CASH.value -> getInvoice().card = Card.initCash()
                    PaymentMethod.TRANSFER.value -> getInvoice().card = Card.initTransfer()
                    else -> {
                        // Tìm hình thức thanh toán
                        val card = cards.firstOrNull { it.cardID == getInvoice().depositRefID }
                        if (card != null) getInvoice().card = card
                    }
                }
            } else {
                // Luôn luôn có giá trị mặc định
                if (cards.isNotEmpty() && getInvoice().card == null) {
                    getInvoice().card = cards[0]
                }
            }
        } else {
            // Luôn luôn có giá trị mặc định
            if (cards.isNotEmpty() && invoice.card == null) {
                getInvoice().card = cards[0]
            }
        }

        // This invoice is the same object getInvoice returned above, so the card chosen in the
        // branches above is shown.
        withContext(Dispatchers.Main) {
            view?.showAmount(invoice.card?.cardName ?: "", invoice.depositAmount)
        }
    }

    /**
     * Lấy dữ liệu và tên kênh bán
     */
    private suspend fun loadSaleChannel() {
        val holder = invoiceHolder ?: return

        // Load dữ liệu kênh bán
        saleChannels = withContext(Dispatchers.IO) {
            repository.getActiveSaleChannels()
        }

        val invoice = holder.saInvoice
        val localChannelId = repository.saleChannelIdKey
        val localChannelName = repository.saleChannelNameKey
        // The stored channel is applied only when both stored ID and name are non-empty, the
        // invoice has no channel yet, and that ID is among the active channels just loaded.
        if (!localChannelId.isNullOrEmpty() && !localChannelName.isNullOrEmpty()) {
            if (invoice.saleChannelID.isNullOrEmpty()) {
                val foundChannel = saleChannels.any { it.saleChannelID == localChannelId }
                if (foundChannel) {
                    invoice.saleChannelID = localChannelId
                    invoice.saleChannelName = localChannelName
                }
            }
        }

        withContext(Dispatchers.Main) {
            view?.showError(invoice.saleChannelName ?: "")
        }
    }

    /**
     * Thay đổi khách hàng
     */
    override fun setCustomer(it: Customer) {
        // The whole update runs on the IO dispatcher; only the final view refresh switches to
        // Main.
        launch(Dispatchers.IO) {
            val invoiceHolder = invoiceHolder ?: return@launch

            // Cập nhật thông tin khách hàng
            invoiceHolder.customer = it

            // The customer-change check reads holder.customerID before it is overwritten below, so
            // ward and district names are refreshed only when a different customer is picked, with
            // the invoice's own names taking priority.
            val holder = invoiceHolder.saInvoice

            // Nếu khách hàng được đổi
            if (it.customerID != holder.customerID) {

                // Tên phường/xã
                setWardName(holder.toWardOrCommuneName ?: it.exportVillage)

                // Tên quận huyện
                setDistrictName(holder.toDistrictName ?: it.exportDistrict)
            }

            // Cập nhật thông tin vào hóa đơn
            holder.customerID = it.customerID
            holder.customerTel = it.tel
            holder.customerName = it.customerName

            // Cập nhật thông tin người nhận
            holder.recipientID = it.customerID
            holder.recipientTel = it.tel
            holder.recipientName = it.customerName

            invoiceHolder.notifyDataChanged()

            // The view is updated with the new customer, the current address and the ward name on
            // the Main thread.
            withContext(Dispatchers.Main, customerSyncLambda(it))
        }
    }

    private fun cardDepositLambda(invoiceData: SAInvoice): suspend CoroutineScope.() -> Unit? = {
        getView()?.showAmount(invoiceData.card?.cardName ?: "", invoiceData.depositAmount)
    }

    /**
     * Builds the block that sends a non-null customer to showReceiver; view exceptions are logged
     * here so they do not escape withContext into the caller's launch.
     */
    private fun customerSyncLambda(customer: Customer?): suspend CoroutineScope.() -> Unit = {
        try {
            customer?.let { getView()?.showReceiver(it, getAddress(), customerCode) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun saleChannelNameLambda(invoice: SAInvoice): suspend CoroutineScope.() -> Unit? = {
        getView()?.showError(invoice.saleChannelName ?: "")
    }

    // --- Coroutine-based codes logic ---
    private suspend fun fetchList() {
        // District names come from the holder (an empty list when detached) and are shown on Main;
        // failures while loading and while showing are logged separately.
        try {
            val districts = invoiceHolder?.loadDistrictNames() ?: arrayListOf()
            withContext(Dispatchers.Main) {
                try {
                    getView()?.showStreetList(districts)
                } catch (nested: Exception) {
                    ExceptionLogger.logException(nested)
                }
            }
        } catch (outer: Exception) {
            ExceptionLogger.logException(outer)
        }
    }

    private fun loadLambda(): suspend CoroutineScope.() -> Any? = {
        repository.listCards
    }

    /**
     * Casts both arguments to Card and orders them ascending by sortOrder with compareValues; an
     * argument that is not a Card fails the cast.
     */
    class CardSortComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return kotlin.comparisons.compareValues((a as Card).sortOrder, (b as Card).sortOrder)
        }
    }

    /**
     * Same as CardSortComparator but casts to SaleChannel.
     */
    class SaleChannelSortComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return kotlin.comparisons.compareValues((a as SaleChannel).sortOrder, (b as SaleChannel).sortOrder)
        }
    }

    /**
     * Casts the given MvpView to SaleActions to show loading; a failed cast or view error is
     * logged, not thrown.
     */
    private fun refreshLambda(view: MvpView): suspend CoroutineScope.() -> Unit = {
        try {
            (view as SaleActions).showLoading()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Same pattern as refreshLambda but hides the loading indicator.
     */
    private fun reloadLambda(view: MvpView): suspend CoroutineScope.() -> Unit = {
        try {
            (view as SaleActions).hideLoading()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Identical in behaviour to reloadLambda.
     */
    private fun retryLambda(view: MvpView): suspend CoroutineScope.() -> Unit = {
        try {
            (view as SaleActions).hideLoading()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Gets the repository's active channels, drops any still marked inactive, and sorts by
     * sortOrder.
     */
    private fun activeSaleChannelsLambda(): suspend CoroutineScope.() -> List<SaleChannel> = {
        repository.getActiveSaleChannels().filter {
            !it.inactive
        }.sortedWith(SaleChannelSortComparator())
    }

    /**
     * Hides loading after the same cast to SaleActions, logging any failure.
     */
    private fun syncLambda(view: MvpView): suspend CoroutineScope.() -> Unit = {
        try {
            (view as SaleActions).hideLoading()
        } catch (ignored: Exception) {
            ExceptionLogger.logException(ignored)
        }
    }
}
