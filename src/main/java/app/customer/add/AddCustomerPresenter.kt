/*
 * Holds the choices made on an add-customer form (birth date, gender, category, member level,
 * city/district and a lower-level location) and sends them to CustomerBL.addCustomer together with
 * the typed fields. showLoading fills the category list on the IO dispatcher and drops a saved
 * category that is no longer active. hideLoading fills the member levels and their popup items,
 * then asks the server for the default level. Each addCustomer result becomes a toast or view
 * call; on success a full sync runs and the new customer is then read from the local database and
 * handed to the view. Most view calls are wrapped in try/catch so that a failure is logged and not
 * thrown.
 */
package app.customer.add

import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.CustomerDL
import app.resources.AppResourceManager
import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync.model.DataType
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.customview.popup.PopupMenuItem
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.CustomerCategory
import vn.com.cyretro.mshopsalephone.entities.model.MemberLevel
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge
import vn.com.cyretro.mshopsalephone.entities.response.GetMemberLevelDefaultResponse
import vn.com.cyretro.mshopsalephone.enums.Gender
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import java.util.Date

class AddCustomerPresenter(
    view: CustomerCategoryPresenter,
    val repository: CategoryCache
) : BaseCoroutinePresenter<CustomerCategoryPresenter>(view), InvoiceCustomerView {

    /**
     * City and district for addCustomer are read from this merge; replacing it with a different
     * nameSearch clears location.
     */
    private var locationMerge: LocationClientMerge? = null
    /**
     * The third location level sent to addCustomer, after the city and district taken from
     * locationMerge.
     */
    private var location: LocationClient? = null
    private var birthDate: Date? = null
    private var customerCategory: CustomerCategory? = null
    private var memberLevel: MemberLevel? = null
    /**
     * Filled by showLoading; resetCustomer offers the category picker only when this list is not
     * empty.
     */
    private var customerCategories: List<CustomerCategory> = emptyList()
    private var memberLevels: List<MemberLevel> = emptyList()
    /**
     * One popup item per entry of memberLevels, in the same order, so an item's id is that level's
     * index.
     */
    private val memberLevelItems = arrayListOf<PopupMenuItem>()
    /**
     * Exposed through getDisplayMode/setDisplayMode and sent to addCustomer; it stays MALE until
     * the view sets it.
     */
    private var gender: Gender = Gender.MALE

    override fun showCustomerInfo(
        customerName: String?,
        phoneNumber: String?,
        customerCode: String?,
        email: String?,
        address: String?
    ) {
        // Every branch that hides this loading indicator runs on Main: the result handler below,
        // or the outer catch when addCustomer throws.
        view?.showLoading()
        launch {
            try {
                val customerBL = CustomerBL.getInstance()
                // Fields the view did not set go through as null, for example a city ID when no
                // locationMerge was chosen; checking them is left to addCustomer's result codes.
                val (status, customerId) = customerBL.addCustomer(
                    customerName,
                    phoneNumber,
                    email,
                    address,
                    locationMerge?.city?.locationName,
                    locationMerge?.city?.locationID,
                    locationMerge?.district?.locationName,
                    locationMerge?.district?.locationID,
                    location?.locationName,
                    location?.locationID,
                    customerCategory?.customerCategoryID,
                    birthDate,
                    gender,
                    customerCode,
                    memberLevel?.memberLevelID,
                    memberLevel?.memberLevelName
                )
                // The view is only touched on the main thread; the business call above ran on the
                // coroutine's own context.
                withContext(Dispatchers.Main) {
                    try {

                        view?.hideLoading()
                        when (status) {
                            CustomerBL.AddCustomerResult.NOT_ENOUGH_CUSTOMER_NAME -> {
                                view?.showToast(
                                    AppResourceManager.getInstance().getString(R.string.add_customer_msg_validate_customer_name),
                                    MessageType.WARNING
                                )
                                view?.showDefaultCategory()
                            }
                            CustomerBL.AddCustomerResult.NOT_ENOUGH_CUSTOMER_TEL -> {
                                view?.showToast(
                                    AppResourceManager.getInstance().getString(R.string.add_customer_msg_validate_phone_number),
                                    MessageType.WARNING
                                )
                                view?.refreshView()
                            }
                            CustomerBL.AddCustomerResult.EMAIL_INVALID -> {
                                view?.showToast(ResourceUtils.getString(R.string.feedback_msg_email_is_invalid))
                                view?.onSaveClicked()
                            }
                            CustomerBL.AddCustomerResult.PHONE_NUMBER_INVALID -> {
                                view?.showToast(
                                    AppResourceManager.getInstance().getString(R.string.verify_information_validate_phone_number),
                                    MessageType.ERROR
                                )
                                view?.refreshView()
                            }
                            CustomerBL.AddCustomerResult.PHONE_NUMBER_DUPLICATE -> {
                                view?.showToast(
                                    AppResourceManager.getInstance().getString(R.string.add_customer_customer_duplicate_phone_number),
                                    MessageType.WARNING
                                )
                                view?.refreshView()
                            }
                            // The loading indicator is shown again for the sync; both callbacks
                            // given to SyncCallbackHolder hide it and load the new customer, so
                            // the customer is read whichever callback the sync calls.
                            CustomerBL.AddCustomerResult.SUCCESS -> {
                                view?.showLoading()
                                SyncController.getInstance().startSynchronize(
                                    DataType.ALL,
                                    SyncCallbackHolder("Customer", {
                                        view?.hideLoading()
                                        loadCustomer(customerId)
                                    }, {
                                        view?.hideLoading()
                                        loadCustomer(customerId)
                                    })
                                )
                            }
                            // ERROR and NO_INTERNET only show a toast and leave the form as it is.
                            CustomerBL.AddCustomerResult.ERROR -> {
                                view?.showToast(ResourceUtils.getString(R.string.common_msg_error))
                            }

                            CustomerBL.AddCustomerResult.NO_INTERNET -> {
                                view?.showToast(ResourceUtils.getString(R.string.common_no_internet))
                            }
                        }
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            } catch (ex: Exception) {
                // Hiding the loader here keeps it from spinning forever when addCustomer throws
                // before any result is handled.
                withContext(Dispatchers.Main) {
                    try {
                        view?.hideLoading()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                ExceptionLogger.logException(ex)
            }
        }
    }

    override fun getSelectedDate(): Date? = birthDate

    override fun setSelectedDate(value: Date?) {
            birthDate = value
        }

    override fun getSelectedCategory(): CustomerCategory? = customerCategory

    /**
     * The category is compared by ID, not by object: choosing another object with the same ID
     * keeps the old one and saves nothing. Clearing with null when nothing is selected is also a
     * no-op.
     */
    override fun setSelectedCategory(value: CustomerCategory?) {
            try {
                val newCode = value?.customerCategoryID
                val oldCode = customerCategory?.customerCategoryID
                if (newCode != oldCode) {
                    customerCategory = value
                    // Only an actual change is written to the repository, so showLoading can
                    // restore it next time.
                    repository.saveSelectedCategory(value)
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }

    override fun getDisplayMode(): Gender = gender

    override fun setDisplayMode(value: Gender) {
            gender = value
        }

    /**
     * Opens the category list with the current selection when categories were loaded; with an
     * empty list, for example before showLoading has finished, it shows a warning.
     */
    override fun resetCustomer() {
        try {
            if (customerCategories.isNotEmpty()) {
                view?.updateCategoryList(customerCategory, customerCategories)
            } else {
                view?.showToast(
                    AppResourceManager.getInstance().getString(R.string.add_customer_msg_has_no_customer_category),
                    MessageType.WARNING
                )
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun getSelectedMemberLevel(): MemberLevel? = memberLevel

    override fun setSelectedMemberLevel(value: MemberLevel?) {
            try {
                memberLevel = value
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }

    /**
     * memberLevelItems and memberLevels are filled together in hideLoading, so a non-empty
     * memberLevels means the items are there too.
     */
    override fun showMemberLevelPicker() {
        try {
            if (memberLevels.isNotEmpty()) {
                view?.setCustomerItems(memberLevelItems)
            } else {
                view?.showToast(
                    AppResourceManager.getInstance().getString(R.string.add_customer_msg_has_no_member_level),
                    MessageType.WARNING
                )
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun getLocationClient(): LocationClient? = location

    override fun setLocationClient(value: LocationClient?) {
            location = value
        }

    override fun getActiveMemberLevels(): List<MemberLevel> = memberLevels

    override fun getLocationClientMerge(): LocationClientMerge? = locationMerge

    /**
     * A change is detected by nameSearch only. When it changes, the old lower-level location is
     * cleared so a location picked under the previous city/district is not sent with the new one.
     */
    override fun setLocationClientMerge(value: LocationClientMerge?) {
            try {
                if (locationMerge?.nameSearch != value?.nameSearch) {
                    locationMerge = value
                    location = null
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }

    /**
     * Categories and the saved selection are loaded off the main thread; the view callback then
     * runs on Main. The view is read once before the switch, so currentView is the view that was
     * attached at that point.
     */
    override fun showLoading() {
        try {
            launch(Dispatchers.IO) {
                customerCategories = fetchCustomerCategories()
                customerCategory = repository.loadSelectedCategory()
                // Drop the saved category when it is no longer among the active ones
                if (!customerCategories.any { it.customerCategoryID == customerCategory?.customerCategoryID }) {
                    customerCategory = null
                }
                view?.let { currentView ->
                    withContext(Dispatchers.Main) {
                        try {
                            currentView.onCancelClicked()
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Does nothing when the database option turns membership off, so memberLevels and
     * memberLevelItems stay empty and showMemberLevelPicker shows its warning.
     */
    override fun hideLoading() {
        try {
            if (!AppSession.getDbOptionValue().isUseMembership) {
                return
            }
            // Runs on the caller's thread, unlike the category load in showLoading.
            memberLevels = fetchMemberLevels()
            for (i in memberLevels.indices) {
                // Items are appended to memberLevelItems; the item id is the index as text, for
                // example the third level gets "2", which maps a picked item back to memberLevels.
                memberLevelItems.add(
                    PopupMenuItem(
                        i.toString(),
                        memberLevels[i].memberLevelName,
                        "",
                        false
                    )
                )
            }
            // Runs after memberLevels is filled, because the default ID is looked up in that list.
            loadDefaultMemberLevel()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Each returned category is changed in place: levelCode takes its misaCode value before the
     * list is stored.
     */
    private suspend fun fetchCustomerCategories(): List<CustomerCategory> {
        val listCategories = repository.getActiveCategories()
        listCategories.forEach {
            it.levelCode = it.misaCode
        }
        return listCategories
    }

    private fun fetchMemberLevels(): List<MemberLevel> {
        return repository.getActiveMemberLevels()
    }

    /**
     * Without a network connection it returns at once and keeps the current memberLevel.
     */
    fun loadDefaultMemberLevel() {
        if (!MISACommon.isNetworkConnected()) {
            return
        }
        view?.showLoading()
        launch {
            try {
                val response: GetMemberLevelDefaultResponse =
                    repository.getMemberLevelIdDefault()
                // If no active level has the returned ID, or the response has no data, memberLevel
                // becomes null and any earlier choice is replaced.
                memberLevel = memberLevels.firstOrNull {
                    it.memberLevelID == response.data?.data
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
            // Runs after success and after a logged failure alike, so the view is always updated
            // once the request ends.
            withContext(Dispatchers.Main) {
                view?.showProgress()
                view?.clearSelection()
            }
        }
    }

    /**
     * A null customerId, or an ID not found by CustomerDL, leads to the error toast instead of
     * setCustomer.
     */
    private fun loadCustomer(customerId: String?) {
        // The database read runs on IO; each branch switches to Main before touching the view.
        launch(Dispatchers.IO) {
            val cus: Customer? = customerId?.let {
                CustomerDL().getCustomerById(it)
            }
            if (cus != null) {
                withContext(Dispatchers.Main) {
                    try {
                        view?.setCustomer(cus)
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    try {
                        view?.showToast(
                            AppResourceManager.getInstance().getString(R.string.common_msg_error),
                            MessageType.ERROR
                        )
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            }
        }

    }
}
