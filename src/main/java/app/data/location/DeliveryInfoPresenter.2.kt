package app.data.location

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.entities.request.GetListProvinceLV4Param

class DeliveryInfoPresenter {
    //region var
    private val repository = DeliveryInfoRepository()
    private var view: DeliveryInfoView? = null
    private var invoice: SAInvoice? = null
    private var shopAddresses = ArrayList<ShopAddressGHN>()
    private var provinces = ArrayList<String>()
    private var postOffices = ArrayList<PostOffice>()
    private var selectedShopAddress: ShopAddressGHN? = null
    private var selectedProvince: String? = null
    private var selectedPostOffice: PostOffice? = null
    private var branches = ArrayList<Branch>()
    private var selectedBranch: Branch? = null
    //endregion

    constructor()

    /**
     * hàm khởi tạo
     * @param view
     * @param invoice
     */
    constructor(view: DeliveryInfoView?, invoice: SAInvoice?) {
        this.view = view
        this.invoice = invoice
    }

    /**
     * Tham số lấy danh sách tỉnh
     */
    fun buildProvinceParam(): GetListProvinceLV4Param {
        // This returns a parameter object with default values only; nothing from the invoice is
        // set.
        return GetListProvinceLV4Param()
    }

    //region Loader
    fun loadDeliveryInfo(invoice: SAInvoice) {
        // Runs on the IO dispatcher. Each list is fetched only while it is empty, so a repeat call
        // keeps the cached lists and their earlier selections. Each step has its own try, so one
        // failed load does not stop the later ones.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (provinces.isNullOrEmpty()) {
                    // Provinces load only when the invoice has both a ward or commune ID and a
                    // partner ID. Otherwise the list stays empty and selectedProvince stays null.
                    if (!invoice.toWardOrCommuneID.isNullOrEmpty() &&
                            !invoice.vendorOrganization?.OCMPartnerID.isNullOrEmpty()) {
                        try {
                            val dataTemp = buildProvinceParam()
                            val localProvinces = repository.getListProvinceLV4(dataTemp)
                            provinces.clear()
                            provinces.addAll(localProvinces)
                            // gán tỉnh khách hàng nhập
                            selectedProvince = provinces.firstOrNull {
                                // This is an exact string match, so any difference in spelling or
                                // case leaves selectedProvince null.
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
                        // Falls back to "GHN" when the invoice has no vendor or partner ID.
                        val ocm = invoice.vendorOrganization?.OCMPartnerID ?: "GHN"
                        val shopFromLocal: List<ShopAddressGHN> = repository.loadDistricts(ocm)
                        shopAddresses.clear()
                        shopAddresses.addAll(shopFromLocal)
                        // gán kho hàng đã chọn trên hóa đơn
                        selectedShopAddress = shopAddresses.firstOrNull {
                            // Selection order is the invoice pickup address, then the partner ID,
                            // then the first shop. An empty list leaves it null.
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
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e);
                    }
                }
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
                        val ghnCode = invoice.vendorOrganization?.OCMPartnerID ?: "GHN"
                        val wardCode = selectedShopAddress?.ward_code ?: ""
                        val districtId: Int = selectedShopAddress?.district_id ?: 0
                        val loadedPostOffices: List<PostOffice> = repository.loadPostOffices(ghnCode, wardCode, districtId)
                        postOffices.clear()
                        postOffices.addAll(loadedPostOffices)
                        // gán bưu cục đã chọn trên hóa đơn
                        selectedPostOffice = postOffices.firstOrNull {
                            it.locationId == invoice.locationPartner?.toInt()
                        }
                        // Trường hợp không có, auto chọn default là bưu cục đầu tiên
                        if (selectedPostOffice == null) {
                            selectedPostOffice = postOffices.firstOrNull()
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e);
                    }
                }
                // Đẩy dữ liệu về màn hình chính
                withContext(Dispatchers.Main) {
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
     * Unlike the initial load, this always replaces the list and selects the first post office,
     * ignoring the location saved on the invoice. An empty result leaves selectedPostOffice null.
     */
    fun reloadPostOffices(loadingView: MvpView) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val ghnCode = invoice?.vendorOrganization?.OCMPartnerID ?: "GHN"
                val wardCode: String = selectedShopAddress?.ward_code ?: ""
                val districtId: Int = selectedShopAddress?.district_id ?: 0
                val result: List<PostOffice> = repository.loadPostOffices(ghnCode, wardCode, districtId)
                postOffices.clear()
                postOffices.addAll(result)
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
                // On failure, loading is hidden through the passed loadingView rather than the
                // stored view.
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
