/*
 * Works out shipping fees for an invoice by asking the vendor service which connected carriers can
 * deliver it. setStateChangeListener must run first. It copies the source's invoice, branch and
 * shop address into private fields and derives the COD amount. The setters and the location
 * methods then edit those copies. calculateFee checks the pickup and destination addresses and
 * builds a request from the copies. It shows only connected vendors, each carrying the services
 * that answered successfully. linkConnectedService writes the chosen vendor and service back into
 * the working invoice.
 */
package app.calculatefee.shipping

import app.base.mvp.BaseCoroutinePresenter
import app.data.location.DeliveryInfoView
import app.database.dl.VendorDL
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.StringUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.entities.request.GetVendorInfoParam
import vn.com.cyretro.mshopsalephone.entities.request.LocationDetail
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PayerType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class ShippingFeePresenter(
    view: ShopListView,
    val vendorService: VendorInfoApi
) : BaseCoroutinePresenter<ShopListView>(view), VendorSetupView {

    /**
     * Working copy of the invoice. setStateChangeListener replaces the whole object, so a
     * reference from getInvoice taken before that call still points to the old, discarded
     * instance.
     */
    private var invoice: SAInvoice =
        SAInvoice()

    private var branch: Branch? = null
    private var shopAddress: ShopAddressGHN? = null
    /**
     * Kept from setStateChangeListener. It loads branches and shop addresses, supplies the extra
     * services for the request, and has its shipping info and extend services cleared when a
     * vendor is linked.
     */
    private var shippingSource: DeliveryInfoView? = null

    /**
     * Sent as the request's totalAmount. setStateChangeListener derives it, and setDeliveryFee can
     * overwrite it later.
     */
    private var codAmount = 0.0

    /**
     * Builds the fee request from the working invoice, branch and shop address as they stand when
     * calculateFee runs.
     */
    private fun buildVendorInfoParam(): GetVendorInfoParam {
        return GetVendorInfoParam().apply {
            // Missing dimensions fall back to 10 and missing weight to 300. toLong truncates, so a
            // length of 12.7 is sent as 12.
            length = (invoice.itemLength ?: DEFAULT_SIZE.toDouble()).toLong()
            weight = (invoice.itemWeight ?: DEFAULT_WEIGHT.toDouble()).toLong()
            width = (invoice.itemWidth ?: DEFAULT_SIZE.toDouble()).toLong()
            height = (invoice.itemHeight ?: DEFAULT_SIZE.toDouble()).toLong()
            partner = null
            from = SaleBusinessUtils.instance.toLocationDetail(
                branch
            )
            to = LocationDetail().apply {
                districtId = invoice.toDistrictID
                provinceId = invoice.toProvinceOrCityID
                wardId = invoice.toWardOrCommuneID
            }
            serviceID = "0"
            totalAmount = codAmount
            insuranceFee = 0.0
            pickupAddressID = shopAddress?._id?.toString()
            isCOD = invoice.isCOD
            pickupType = invoice.pickupType
            // Partner "VNP" always gets the shop-pay payer type, whatever the invoice says. Every
            // other partner keeps the invoice's own shipping payment type.
            shippingPaymentType =
                if (invoice.vendorOrganization?.ocmPartnerID == "VNP") {
                    PayerType.SHOP_PAY.value
                } else {
                    invoice.shippingPaymentType
                }
            pickupBranchID = branch?.branchID
            branchAddress = branch?.branchName
            extendServices = shippingSource?.ecomMapping?.customDataObject?.serviceExtend?.extraServices?.toMutableList()
        }
    }

    /**
     * Gives each vendor a new list of the services whose partnerID equals the vendor's
     * ocmPartnerID. Any list the vendor held before is replaced.
     */
    private fun attachConnectedServices(
        services: List<VendorConnectedService>,
        vendors: List<Vendor>
    ) {
        vendors.forEach { vendor ->
            val vendorServices = ArrayList<VendorConnectedService>()

            // isEnable is recomputed on every service in each vendor pass. A "GHN" service is
            // enabled only while a shop address is set, and services from other partners are
            // always enabled.
            services.forEach { serviceItem ->
                serviceItem.isEnable = serviceItem.partnerID != "GHN" ||
                    shopAddress != null

                if (serviceItem.partnerID == vendor.ocmPartnerID) {
                    vendorServices.add(serviceItem)
                }
            }

            vendor.listServiceConnected = vendorServices
        }
    }

    /**
     * Returns false and shows an error when the pickup branch is missing or lacks a province,
     * district or ward. A null branch gets its own message; otherwise the missing parts are joined
     * into one formatted message.
     */
    private fun validateHostAddress(): Boolean {
        val currentBranch = branch
        if (currentBranch == null) {
            view?.showError(ResourceUtils.getString(R.string.calculate_fee_message_host_can_not_blank_2))
            return false
        }

        val errorBuilder = StringBuilder()
        var isValid = true

        if (currentBranch.provinceOrCity.isNullOrBlank()) {
            errorBuilder.append(ResourceUtils.getString(R.string.calculate_fee_message_provinceOrCity))
            errorBuilder.append(", ")
            isValid = false
        }

        if (currentBranch.district.isNullOrBlank()) {
            errorBuilder.append(ResourceUtils.getString(R.string.calculate_fee_message_district))
            errorBuilder.append(", ")
            isValid = false
        }

        if (currentBranch.wardOrCommune.isNullOrBlank()) {
            // Ward is the last part listed, so no separator follows it. For example, a missing
            // province and ward read as "province, ward".
            errorBuilder.append(ResourceUtils.getString(R.string.calculate_fee_message_wardOrCommune))
            isValid = false
        }

        if (!isValid) {
            view?.showError(
                ResourceUtils.getFormattedString(
                    R.string.calculate_fee_message_host_can_not_blank,
                    errorBuilder
                )
            )
        }

        return isValid
    }

    /**
     * Same check as validateHostAddress, but on the invoice's destination names rather than the
     * branch. The IDs are not checked.
     */
    private fun validateDestination(): Boolean {
        val errorBuilder = StringBuilder()
        var isValid = true

        if (invoice.toProvinceOrCityName.isNullOrBlank()) {
            errorBuilder.append(ResourceUtils.getString(R.string.calculate_fee_message_provinceOrCity))
            errorBuilder.append(", ")
            isValid = false
        }

        if (invoice.toDistrictName.isNullOrBlank()) {
            errorBuilder.append(ResourceUtils.getString(R.string.calculate_fee_message_district))
            errorBuilder.append(", ")
            isValid = false
        }

        if (invoice.toWardOrCommuneName.isNullOrBlank()) {
            errorBuilder.append(ResourceUtils.getString(R.string.calculate_fee_message_wardOrCommune))
            isValid = false
        }

        if (!isValid) {
            view?.showError(
                ResourceUtils.getFormattedString(
                    R.string.calculate_fee_message_destination_can_not_blank,
                    errorBuilder
                )
            )
        }

        return isValid
    }

    override fun setShopAddress(shopAddress: ShopAddressGHN?) {
        this.shopAddress = shopAddress
    }

    override fun getShopAddress(): ShopAddressGHN? {
        return shopAddress
    }

    /**
     * Overrides the amount derived in setStateChangeListener. The new value is used the next time
     * the request is built.
     */
    override fun setDeliveryFee(deliveryFee: Double) {
        this.codAmount = deliveryFee
    }

    override fun getDeliveryFee(): Double {
        return codAmount
    }

    override fun setBranch(branch: Branch?) {
        this.branch = branch
    }

    override fun getBranch(): Branch? {
        return branch
    }

    override fun getInvoice(): SAInvoice {
        return invoice
    }

    /**
     * Sets only the ward. setMergedLocation should run first, because it clears the ward whenever
     * the city or district changes.
     */
    override fun setLocation(location: LocationClient) {
        invoice.toWardOrCommuneID = location.locationID
        invoice.toWardOrCommuneName = location.locationName
    }

    override fun setMergedLocation(mergedLocation: LocationClientMerge) {
        invoice.toProvinceOrCityID = mergedLocation.city?.locationID
        invoice.toProvinceOrCityName = mergedLocation.city?.locationName
        invoice.toDistrictID = mergedLocation.district?.locationID
        invoice.toDistrictName = mergedLocation.district?.locationName
        // The ward is cleared so a ward from the old district cannot remain paired with the new
        // one.
        invoice.toWardOrCommuneID = null
        invoice.toWardOrCommuneName = null
    }

    override fun setStateChangeListener(source: DeliveryInfoView) {
        val invoiceSource = source.saInvoice
        // The copies are detached from the source, so edits made here do not reach the source's
        // invoice, branch or shop address.
        val gson = GsonHelper.instance.gson
        // Copies are made through a JSON round trip
        invoice = gson.fromJson<SAInvoice>(
            gson.toJson(invoiceSource),
            object : TypeToken<SAInvoice>() {}.type
        )

        branch = source.selectedBranch?.let {
            gson.fromJson<Branch>(
                gson.toJson(it),
                object : TypeToken<Branch>() {}.type
            )
        }

        shopAddress = source.shopAddress?.let {
            gson.fromJson<ShopAddressGHN>(
                gson.toJson(it),
                object : TypeToken<ShopAddressGHN>() {}.type
            )
        }

        shippingSource = source

        // COD amount is the remainder after the delivery charge, and only for COD invoices. For
        // example, remainAmount 500000 with deliveryAmount 30000 gives 470000. A non-COD invoice,
        // or a difference of zero or less, gives 0.
        codAmount = if (invoice.remainAmount - invoice.deliveryAmount > 0 &&
            invoice.isCOD
        ) {
            invoice.remainAmount - invoice.deliveryAmount
        } else {
            0.0
        }
    }

    /**
     * Loads the branch list from the shipping source and shows it. The no-network toast is only a
     * warning and the load still runs.
     */
    override fun resetForm() {
        if (!MISACommon.isNetworkConnected()) {
            view?.showToast(
                ResourceUtils.getString(R.string.ship_info_message_no_network),
                MessageType.WARNING
            )
        }

        view?.showLoading()
        launch {
            try {
                // Without a shipping source this yields an empty list, so an empty branch list is
                // shown rather than an error.
                val branches = shippingSource?.loadBranches() ?: arrayListOf()
                withContext(Dispatchers.Main) {
                    // A failure while updating the view is only logged. The outer catch handles
                    // load failures with a generic error toast.
                    try {
                        view?.hideLoading()
                        view?.showBranches(branches)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.showToast(
                        ResourceUtils.getString(R.string.common_msg_error),
                        MessageType.ERROR
                    )
                }
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * Loads the shop addresses from the shipping source and shows them, following the same flow
     * and error handling as resetForm.
     */
    override fun hideProgress() {
        if (!MISACommon.isNetworkConnected()) {
            view?.showToast(
                ResourceUtils.getString(R.string.ship_info_message_no_network),
                MessageType.WARNING
            )
        }

        view?.showLoading()
        launch {
            try {
                val shopAddresses = shippingSource?.loadShopAddresses() ?: arrayListOf()
                withContext(Dispatchers.Main) {
                    try {
                        view?.hideLoading()
                        view?.showShopAddresses(shopAddresses)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.showToast(
                        ResourceUtils.getString(R.string.common_msg_error),
                        MessageType.ERROR
                    )
                }
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * Records the chosen vendor and service on the working invoice and marks it as having a
     * connected shipping partner.
     */
    override fun linkConnectedService(
        service: VendorConnectedService,
        vendor: Vendor
    ) {
        // Switching to a different vendor clears the source's existing shipping info. Re-selecting
        // the same vendor keeps it.
        if (invoice.shippingPartnerID != vendor.vendorID) {
            shippingSource?.setShippingInfo(null)
        }

        invoice.shippingPartnerID = vendor.vendorID
        invoice.shippingPartnerName = vendor.vendorName
        invoice.shippingPartnerNameNoAccent =
            vendor.vendorName?.let { StringUtils.toSearchKey(it) }
        invoice.deliveryService = service.serviceName
        invoice.serviceID = service.serviceID
        invoice.hasConnectedShippingPartner = true
        invoice.vendorOrganization = vendor

        // Extend services are cleared on every selection, even when the vendor is unchanged.
        shippingSource?.setServiceExtend(null)
    }

    /**
     * True when at least one active partner vendor has ocmPartnerID "GHN".
     */
    override fun isValid(): Boolean {
        return VendorDL.getInstance().partnerVendors.any {
            !it.inactive && it.ocmPartnerID == "GHN"
        }
    }

    /**
     * Validation runs in a fixed order: pickup branch, then destination, then network. Each
     * failing check shows its own message and stops the call before any request is made.
     */
    override fun calculateFee() {
        if (!validateHostAddress()) {
            return
        }

        if (!validateDestination()) {
            return
        }

        if (!MISACommon.isNetworkConnected()) {
            view?.showToast(
                ResourceUtils.getString(R.string.common_no_internet),
                MessageType.ERROR
            )
            return
        }

        launch {
            try {
                // Only vendors flagged as connected take part, and the vendor table is read on the
                // IO dispatcher.
                val vendors = withContext(Dispatchers.IO) {
                    VendorDL.getInstance().partnerVendors.filter { it.isConnected }
                }

                if (vendors.isEmpty()) {
                    view?.showError(ResourceUtils.getString(R.string.calculate_fee_message_please_connect_vendor))
                    // This return happens before showLoading, so no loading indicator is left to
                    // hide.
                    return@launch
                }

                withContext(Dispatchers.Main) {
                    view?.showLoading()
                }

                val response = vendorService.getVendorInfo(buildVendorInfoParam())
                // An unsuccessful response shows nothing, and only the final hideLoading runs.
                // Entries in response.data that are not successful are dropped.
                if (response.success) {
                    val services = response.data.filter { it.success }

                    withContext(Dispatchers.Main) {
                        if (services.isEmpty()) {
                            view?.showToast(
                                ResourceUtils.getString(R.string.delivery_service_cell_label_no_support),
                                MessageType.ERROR
                            )
                        } else {
                            // Vendors are shown even when none of the services matches them; such
                            // a vendor simply has an empty service list.
                            attachConnectedServices(services, vendors)
                            view?.showVendors(vendors)
                        }
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    view?.showToast(
                        ResourceUtils.getString(R.string.common_msg_error),
                        MessageType.ERROR
                    )
                }
                ExceptionLogger.logException(e)
            }

            // Runs after a response or a caught exception, so the loading indicator shown before
            // the request is always hidden.
            withContext(Dispatchers.Main) {
                view?.hideLoading()
            }
        }
    }

    companion object {
        /**
         * Fallback length, width and height for the request when the invoice leaves them null.
         */
        private const val DEFAULT_SIZE = 10
        /**
         * Fallback weight for the request when the invoice's itemWeight is null.
         */
        private const val DEFAULT_WEIGHT = 300
    }
}
