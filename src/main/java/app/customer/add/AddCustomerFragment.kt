/*
 * Runs the screen for entering a new customer. Optional name and phone values travel in the
 * arguments Bundle and prefill the form. Each picker and field forwards its clicks to the
 * presenter from createPresenter, and saving passes the form text to the presenter's
 * showCustomerInfo. The presenter holds the chosen location, ward, birth date, category, member
 * level and gender; the fragment reads them back to refresh the labels, and the presenter reaches
 * back through overrides such as setCustomer, updateCategoryList and setCustomerItems. A role
 * permission switches the location inputs between pickers and free text, and a database option
 * shows or hides the membership fields.
 */
package app.customer.add

import android.app.DatePickerDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.ViewIds as ViewId
import app.base.navigation.NavigationFragment
import app.customer.category.select.SelectCustomerCategoryFragment
import app.enummap.locationward.LocationPickerFragment
import app.enummap.locationward.SearchMode
import app.invoice.amountdetail.BarcodeScanDialog
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.UiHelper
import java.util.Calendar
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.MSFreeTextView
import vn.com.cyretro.mshopsalephone.customview.MSSelectionView
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.popup.PopupItemCallback
import vn.com.cyretro.mshopsalephone.customview.popup.PopupMenuItem
import vn.com.cyretro.mshopsalephone.customview.popup.SpinnerPopup
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.CustomerCategory
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge
import vn.com.cyretro.mshopsalephone.enums.Gender
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * AddCustomerFragment: Màn hình thêm khách hàng mới.
 */
class AddCustomerFragment : NavigationFragment<InvoiceCustomerView>(), CustomerCategoryPresenter {
    /**
     * Giá trị điền sẵn vào trường "Tên khách hàng" và "Số điện thoại".
     */
    private var customerNameArg: String? = null
    /**
     * Both fields stay null unless initListeners finds the matching key in the arguments Bundle.
     */
    private var phoneNumberArg: String? = null

    /**
     * Khi false: pop Fragment sau khi lưu thành công.
     * Khi true: giữ Fragment mở.
     */
    private var popOnSave: Boolean = false

    /**
     * Callback gọi khi khách hàng được lưu thành công.
     */
    private var onCustomerAdded: ((Customer) -> Unit)? = null

    /**
     * Bundle keys shared by newInstance, which writes them, and initListeners, which reads them
     * back.
     */
    companion object {
        private const val KEY_CUSTOMER_NAME = "KEY_CUSTOMER_NAME"
        private const val KEY_PHONE_NUMBER  = "KEY_PHONE_NUMBER"

        /**
         * Tạo instance với customerName và phoneNumber (có thể null).
         * Dùng arguments Bundle.
         */
        fun newInstance(customerName: String? = null, phoneNumber: String? = null): AddCustomerFragment {
            val fragment = AddCustomerFragment()
            val args = Bundle()
            // Null values are left out of the Bundle, so initListeners' containsKey check fails
            // and the matching field stays null.
            if (customerName != null) args.putString(KEY_CUSTOMER_NAME, customerName)
            if (phoneNumber != null) args.putString(KEY_PHONE_NUMBER, phoneNumber)
            // Values go through arguments rather than fields because the framework restores a
            // fragment's arguments when it is recreated.
            fragment.arguments = args
            return fragment
        }
    }

    /** Đặt callback nhận entity customer sau khi save thành công. */
    fun setOnCustomerAdded(callback: (Customer) -> Unit) {
        // Only one callback is kept, and a later call replaces it. setCustomer runs it before the
        // success toast and before any pop.
        onCustomerAdded = callback
    }

    /** Đặt popOnSave = true để giữ Fragment mở sau khi lưu, false để pop Fragment. */
    fun setPopOnSave(shouldPop: Boolean) {
        // The stored value is read only in setCustomer: true suppresses the navigator pop after a
        // successful save, and false, the default, pops.
        popOnSave = shouldPop
    }

    override fun getLayoutResId(): Int = R.layout.fragment_add_customer

    override fun createPresenter(): InvoiceCustomerView {
        // The presenter gets this fragment as its view plus a CategoryCacheImpl. The fragment
        // reaches it only through the nullable presenter property, so every call here uses a safe
        // call and does nothing while it is null.
        return AddCustomerPresenter(this, CategoryCacheImpl())
    }

    // ==========================================
    // INIT VIEW & LISTENERS
    // ==========================================

    override fun initViews() {
        // All setup shares one try block. An exception in any step skips every later step,
        // including the visibility and permission rules below.
        try {
            setupToolbar()

            // The prefill appears only if initListeners has already copied the Bundle values into
            // these fields.
            customerNameArg?.let { view?.findViewById<MSFreeTextView>(ViewId.ftCustomerName)?.setText(it) }
            phoneNumberArg?.let { view?.findViewById<MSFreeTextView>(ViewId.ftPhoneNumber)?.setText(it) }

            // The location search opens with no district id. Its result arrives through
            // onLocationMergeSelected in openLocationDialog.
            view?.findViewById<MSSelectionView>(ViewId.svLocation)?.let {
                it.setOnClickListener {
                    hideKeyboard()
                    openLocationDialog(SearchMode.LOCATION, null)
                }
            }

            view?.findViewById<MSSelectionView>(ViewId.svWard)?.let {
                it.setOnClickListener {
                    hideKeyboard()
                    // A ward search needs the district from a LocationClientMerge stored by an
                    // earlier location pick. Without one, a warning toast is shown instead of the
                    // picker.
                    if (presenter?.getLocationClientMerge() != null) {
                        val idDistrict = presenter?.getLocationClientMerge()?.district?.locationID
                        openLocationDialog(SearchMode.WARD, idDistrict)
                    }
                    else showToast(AppResourceManager.getInstance().getString(R.string.add_customer_msg_validate_choose_ward), MessageType.WARNING)
                }
            }

            view?.findViewById<MSSelectionView>(ViewId.svDateOfBirth)?.let {
                it.setOnClickListener {
                    hideKeyboard()
                    showBirthDatePicker()
                }
            }

            view?.findViewById<MSSelectionView>(ViewId.svMemberLevel)?.run {
                setOnClickListener {
                    hideKeyboard()
                    // The presenter call is posted 100 ms later on the main thread, so it runs
                    // after hideKeyboard has returned.
                    Handler(Looper.getMainLooper()).postDelayed({ presenter?.showMemberLevelPicker() }, 100)
                }
            }

            // Nút quét mã vạch số thẻ thành viên
            view?.findViewById<MSFreeTextView>(ViewId.tfMemberCardNo)?.findViewById<ImageView>(ViewId.imgIcon)?.let {
                // The icon inside the member card field opens the barcode scanner instead of the
                // field itself.
                it.setOnClickListener {
                    hideKeyboard()
                    openCardNoDialog()
                }
            }

            // Nút "Lưu"
            view?.findViewById<TextView>(ViewId.tvSave)?.let {
                // Tapping the toolbar's right icon also calls saveCustomer, so both save entry
                // points run the same path.
                UiHelper.setSafeClickListener(it, { saveCustomer() })
            }

            // Picker "Nhóm khách hàng"
            view?.findViewById<MSSelectionView>(ViewId.svCustomerCategory)?.run {
                setShowClear(true)
                setOnClickListener {
                    hideKeyboard()
                    // A tap runs the presenter's resetCustomer 100 ms later, after the keyboard is
                    // hidden.
                    Handler(Looper.getMainLooper()).postDelayed({ presenter?.resetCustomer() }, 100)
                }
                setIconClearClickListener {
                    // Clearing resets the label and also clears the presenter's selection, so the
                    // two stay in step.
                    reset()
                    presenter?.setSelectedCategory(null)
                }
            }

            ViewUtils.instance.chainImeActions(view?.findViewById<LinearLayout>(ViewId.llInput))
            setupGender()

            presenter?.showLoading()
            presenter?.hideLoading()

            // View Type
            view?.findViewById<MSSelectionView>(ViewId.svLocation)?.visibility = if (RolePermissions.isLocationPickerEnabled()) View.VISIBLE else View.GONE
            // For each of location and ward, exactly one input is visible: the picker when the
            // permission is on, the free-text field when it is off. saveCustomer checks the same
            // permission to decide whether to read the free text.
            view?.findViewById<MSSelectionView>(ViewId.svWard)?.visibility = if (RolePermissions.isLocationPickerEnabled()) View.VISIBLE else View.GONE
            view?.findViewById<MSFreeTextView>(ViewId.ftLocation)?.visibility = if (!RolePermissions.isLocationPickerEnabled()) View.VISIBLE else View.GONE
            view?.findViewById<MSFreeTextView>(ViewId.ftWard)?.visibility = if (!RolePermissions.isLocationPickerEnabled()) View.VISIBLE else View.GONE

            // Both membership inputs follow the same database option, so they are shown or hidden
            // together.
            view?.findViewById<MSFreeTextView>(ViewId.tfMemberCardNo)?.visibility = if (AppSession.getDbOptionValue().isUseMembership) View.VISIBLE else View.GONE
            view?.findViewById<MSSelectionView>(ViewId.svMemberLevel)?.visibility = if (AppSession.getDbOptionValue().isUseMembership) View.VISIBLE else View.GONE

            // Full access or the cashier-issue option enables the member level picker on a white
            // background. Otherwise it is disabled and shown light gray, though it may still be
            // visible.
            if (RolePermissions.isFullAccess() || AppSession.getDbOptionValue().isAllowCashierIssueMembershipCard) {
                view?.findViewById<MSSelectionView>(ViewId.svMemberLevel)?.setEnabled(true)
                view?.findViewById<MSSelectionView>(ViewId.svMemberLevel)?.setBackgroundColor(getResources().getColor(vn.com.cyretro.ismaclibrary.R.color.white))
            } else {
                view?.findViewById<MSSelectionView>(ViewId.svMemberLevel)?.setEnabled(false)
                view?.findViewById<MSSelectionView>(ViewId.svMemberLevel)?.setBackgroundColor(getResources().getColor(R.color.colorLightGray))
            }
        } catch (ex: Exception) {
            // Errors are logged and not rethrown, so the screen opens with whatever setup
            // finished.
            ExceptionLogger.logException(ex)
        }
    }

    override fun initListeners() {
        try {
            // Copies the prefill values out of the Bundle. initViews reads these fields, so this
            // must run first for the prefill to show.
            arguments?.let { bundle ->
                if (bundle.containsKey(KEY_CUSTOMER_NAME)) customerNameArg = bundle.getString(KEY_CUSTOMER_NAME)
                if (bundle.containsKey(KEY_PHONE_NUMBER)) phoneNumberArg = bundle.getString(KEY_PHONE_NUMBER)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    // ==========================================
    // HELPERS
    // ==========================================

    /** Ẩn bàn phím một cách an toàn. */
    override fun hideKeyboard() {
        try {
            // Does nothing when the fragment is not attached to an activity.
            activity?.let { KeyboardUtils.helper.hideKeyboard(it) }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Setup 3 radio buttons giới tính và lắng nghe thay đổi.
     */
    private fun setupGender() {
        try {
            view?.findViewById<TextView>(ViewId.tvGender)?.setText(
                AppResourceManager.getInstance().getString(R.string.add_customer_label_gender)
            )
            view?.findViewById<AppCompatRadioButton>(ViewId.rbFemale)?.setText(
                AppResourceManager.getInstance().getString(R.string.gender_female)
            )
            view?.findViewById<AppCompatRadioButton>(ViewId.rbMale)?.setText(
                AppResourceManager.getInstance().getString(R.string.gender_male)
            )
            view?.findViewById<AppCompatRadioButton>(ViewId.rbNone)?.setText(
                AppResourceManager.getInstance().getString(R.string.gender_none)
            )
            // The buttons are synced from the presenter before the group listener is attached, so
            // this first sync cannot trigger setDisplayMode.
            updateGenderChecked()
            view?.findViewById<RadioGroup>(ViewId.rgGender)?.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    // Each checked id maps to one Gender stored in the presenter. Any other id
                    // leaves the stored mode unchanged.
                    R.id.rbFemale -> presenter?.setDisplayMode(Gender.FEMALE)
                    R.id.rbMale   -> presenter?.setDisplayMode(Gender.MALE)
                    R.id.rbNone   -> presenter?.setDisplayMode(Gender.NONE)
                }
                // All three buttons are re-derived from the presenter after each change, so the
                // visible check always matches the stored mode.
                updateGenderChecked()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun updateGenderChecked(){
        try {
            // A button is checked only when the presenter's mode equals its Gender. With no
            // presenter the comparison is null versus an enum, so all three are unchecked.
            view?.findViewById<RadioButton>(ViewId.rbFemale)?.isChecked = (presenter?.getDisplayMode() == Gender.FEMALE)
            view?.findViewById<RadioButton>(ViewId.rbMale)?.isChecked   = (presenter?.getDisplayMode() == Gender.MALE)
            view?.findViewById<RadioButton>(ViewId.rbNone)?.isChecked   = (presenter?.getDisplayMode() == Gender.NONE)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Setup toolbar: nút Quay lại (trái) và Lưu (phải).
     */
    private fun setupToolbar() {
        try {
            // The left icon goes through handleBack, which hides the keyboard before navigating
            // back.
            view?.findViewById<MSToolBarView>(ViewId.toolbar)?.setLeftIconClickListener { handleBack() }
            view?.findViewById<MSToolBarView>(ViewId.toolbar)?.setRightIconClickListener { saveCustomer() }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Lưu khách hàng: thu thập dữ liệu từ form và gọi Presenter xử lý.
     */
    private fun saveCustomer() {
        // The analytics event is logged on every save attempt, before the presenter sees any
        // input.
        activity?.let { MISACommon.logFirebaseEvent(it, "MShop_Ban_hang_Them_khach_hang") }
        // When the pickers are hidden, the typed ward and district text is wrapped in
        // LocationClient objects. The presenter then gets the same shape a picker would produce:
        // the ward as its location client, the district inside a LocationClientMerge.
        if (!RolePermissions.isLocationPickerEnabled()) {
            val locationClient = LocationClient()
            // An empty EditText yields "", while a missing field view yields null for
            // locationName.
            val locationName = view?.findViewById<MSFreeTextView>(ViewId.ftWard)?.let { (it.findViewById<EditText>(ViewId.etContent)?.text ?: "").toString() }
            locationClient.locationName = locationName
            presenter?.setLocationClient(locationClient)

            val locationClientMerge = LocationClientMerge()
            val districtClient = LocationClient()
            districtClient.locationName = view?.findViewById<MSFreeTextView>(ViewId.ftLocation)?.let { (it.findViewById<EditText>(ViewId.etContent)?.text ?: "").toString() }
            locationClientMerge.district = districtClient
            presenter?.setLocationClientMerge(locationClientMerge)
        }

        // The five text fields are passed as named arguments. Location, date, category, level and
        // gender are not passed here because the presenter already holds them.
        presenter?.showCustomerInfo(
            customerName = view!!.findViewById<MSFreeTextView>(ViewId.ftCustomerName).getText(),
            phoneNumber = view!!.findViewById<MSFreeTextView>(ViewId.ftPhoneNumber).getText(),
            customerCode = view!!.findViewById<MSFreeTextView>(ViewId.tfMemberCardNo).getText(),
            email = view!!.findViewById<MSFreeTextView>(ViewId.ftEmail).getText(),
            address = view!!.findViewById<MSFreeTextView>(ViewId.ftAddress).getText()
        )

        // The keyboard is hidden only after the presenter call returns.
        hideKeyboard()
    }

    /** Mở dialog quét mã vạch và điền kết quả vào trường số thẻ thành viên. */
    private fun openCardNoDialog() {
        try {
            // A new dialog is built for each tap, so each callback captures only its own dialog.
            val barcodeDialog = BarcodeScanDialog()
            // On a scan, the card number replaces the field text, the cursor moves to the end, and
            // the dialog dismisses itself. dismissAllowingStateLoss avoids the exception a plain
            // dismiss throws after state has been saved.
            barcodeDialog.onBarcodeScanned = { cardNo: String ->
                val etMemberCardNo = view?.findViewById<MSFreeTextView>(ViewId.tfMemberCardNo)!!.findViewById<EditText>(ViewId.etContent)
                etMemberCardNo?.setText(cardNo)
                if(etMemberCardNo != null){
                    etMemberCardNo.setSelection(etMemberCardNo.text.length)
                }
                barcodeDialog.dismissAllowingStateLoss()
            }
            // The dialog is attached to the child fragment manager without a tag.
            barcodeDialog.show(childFragmentManager, null)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Mở DatePickerDialog cho ngày sinh.
     */
    private fun showBirthDatePicker() {
        try {
            val cal = DateFormatter.helper.getCalendar(false)
            // A date chosen earlier becomes the dialog's starting date. Otherwise the calendar
            // from DateFormatter is used as it comes.
            presenter?.getSelectedDate()?.let { cal.time = it }

            // Without a context, no dialog is shown.
            context?.let { ctx ->
                DatePickerDialog(
                    ctx,
                    { _, year, month, day ->
                        cal.set(Calendar.YEAR, year)
                        // DatePickerDialog's month is zero-based like Calendar.MONTH, so it is
                        // stored unchanged. Picking March passes 2, and Calendar reads 2 as March.
                        cal.set(Calendar.MONTH, month)
                        cal.set(Calendar.DAY_OF_MONTH, day)
                        // The presenter keeps the Date object, and the label shows it formatted by
                        // DateFormatter.
                        presenter?.setSelectedDate(cal.time)
                        view?.findViewById<MSSelectionView>(ViewId.svDateOfBirth)?.setText(
                            DateFormatter.helper.formatDate(cal.time)
                        )
                    },
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Mở LocationPickerFragment theo 2 mode: LOCATION hoặc WARD (theo quận/huyện đã chọn).
     */
    private fun openLocationDialog(type: SearchMode, idDistrict: String?) {
        try {
            // idDistrict is null for LOCATION searches and holds the chosen district's id for WARD
            // searches.
            val locationFragment = LocationPickerFragment.newInstance(type.value, idDistrict)
            // After a location pick, the merge is stored and its nameSearch shown. The ward label
            // is then refilled from the ward the presenter already holds, or reset when it holds
            // none.
            locationFragment.onLocationMergeSelected = { locationClientMerge: LocationClientMerge ->
                presenter?.setLocationClientMerge(locationClientMerge)

                view?.findViewById<MSSelectionView>(ViewId.svLocation)?.setText(locationClientMerge.nameSearch.toString())

                if(presenter?.getLocationClient() != null){
                    presenter?.getLocationClient()?.locationName?.let {
                        view?.findViewById<MSSelectionView>(ViewId.svWard)?.setText(it)
                    }
                }else {
                    view?.findViewById<MSSelectionView>(ViewId.svWard)?.reset()
                }
            }

            // A ward pick stores the client in the presenter. The label changes only when the
            // client has a name.
            locationFragment.onLocationSelected = { locationClient: LocationClient ->
                presenter?.setLocationClient(locationClient)
                locationClient.locationName?.let {
                    view?.findViewById<MSSelectionView>(ViewId.svWard)?.setText(it)
                }
            }

            // The picker is pushed onto the navigator, so the callbacks above fire later, after
            // this method has returned.
            navigator?.pushFragment(locationFragment)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    // ==========================================
    // IMPLEMENTS FUNCTIONS (View)
    // ==========================================

    override fun handleBack() {
        // The keyboard is hidden before the base class handles navigation.
        hideKeyboard()
        super.handleBack()
    }

    /** Tắt trạng thái refresh và ẩn loading sau 500ms. */
    override fun showProgress() {
        try {
            // Handler đảm bảo postDelayed chạy trên main thread
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs 500 ms later on the main thread. If the view is gone by then, the refresh
                // reset is skipped, but hideLoading still runs.
                view?.findViewById<SwipeRefreshLayout>(ViewId.srfInvoice)?.isRefreshing = false
                hideLoading()
            }, 500)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /** Focus vào trường phone number và mở bàn phím. */
    override fun refreshView() {
        try {
            // Focus moves to the phone field first, then the keyboard is opened on its inner
            // EditText.
            view?.findViewById<MSFreeTextView>(ViewId.ftPhoneNumber)?.requestFocus()
            context?.let { ctx ->
                KeyboardUtils.helper.showKeyboard(ctx, view?.findViewById<MSFreeTextView>(ViewId.ftPhoneNumber)?.findViewById<EditText>(ViewId.etContent)!!)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /** Focus vào trường tên khách hàng và mở bàn phím. */
    override fun showDefaultCategory() {
        try {
            // Same pattern as refreshView, applied to the customer name field.
            view?.findViewById<MSFreeTextView>(ViewId.ftCustomerName)?.requestFocus()
            context?.let { ctx ->
                KeyboardUtils.helper.showKeyboard(ctx, view?.findViewById<MSFreeTextView>(ViewId.ftCustomerName)?.findViewById<EditText>(ViewId.etContent)!!)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    // ==========================================
    // IMPLEMENTS FUNCTIONS (CreateCustomer)
    // ==========================================

    /**
     * Được gọi khi lưu khách hàng thành công.
     * Gọi onCustomerAdded, hiện thông báo, rồi pop nếu popOnSave không được set.
     */
    override fun setCustomer(customer: Customer) {
        // Order on success: the callback runs first, then the toast, then the optional pop. The
        // callback therefore runs while this fragment is still on the stack.
        onCustomerAdded?.invoke(customer)
        showToast(AppResourceManager.getInstance().getString(R.string.add_customer_msg_success), MessageType.DEFAULT)
        // popOnSave is false unless setPopOnSave(true) was called, so by default the screen closes
        // after saving.
        if (!popOnSave) {
            navigator?.pop()
        }
    }

    override fun updateCategoryList(
        selectedCategory: CustomerCategory?,
        categoryList: List<CustomerCategory>
    ) {
        try {
            // The selection screen reports the chosen category. It is stored in the presenter, and
            // onCancelClicked is reused to copy its name into the category label.
            val fragment = SelectCustomerCategoryFragment(selectedCategory, categoryList) {
                presenter?.setSelectedCategory(it)
                onCancelClicked()
            }

            navigator?.pushFragment(fragment)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /** Đồng bộ text svCustomerCategory với nhóm được chọn trong presenter. */
    override fun onCancelClicked() {
        try {
            // With no category, or a category without a name, the label keeps its current text.
            val category : CustomerCategory? = presenter?.getSelectedCategory()
            category?.customerCategoryName?.let {
                view?.findViewById<MSSelectionView>(ViewId.svCustomerCategory)?.setText(it)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /** Focus vào trường Email và mở bàn phím. */
    override fun onSaveClicked() {
        try {
            // Focus moves to the email field and the keyboard opens on its inner EditText.
            view?.findViewById<MSFreeTextView>(ViewId.ftEmail)?.requestFocus()
            context?.let { ctx ->
                KeyboardUtils.helper.showKeyboard(ctx, view?.findViewById<MSFreeTextView>(ViewId.ftEmail)?.findViewById<EditText>(ViewId.etContent)!!)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /** Cập nhật text của svMemberLevel sau khi MemberLevel được chọn. */
    fun updateMemberLevelText() {
        try {
            // With no selected level, or a level without a name, the label keeps its current text.
            presenter?.getSelectedMemberLevel()?.memberLevelName?.let { level ->
                view?.findViewById<MSSelectionView>(ViewId.svMemberLevel)?.setText(level)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun setCustomerItems(listMemberLevel: ArrayList<PopupMenuItem>) {
        try {
            // The popup is anchored to the member level picker and placed above it.
            SpinnerPopup(context, view?.findViewById<MSSelectionView>(ViewId.svMemberLevel)!!, listMemberLevel , object : PopupItemCallback {
                override fun onItemSelected(item: PopupMenuItem) {
                    // item.key is parsed as an index into the presenter's active levels and used
                    // only when it is below the list size. With 3 active levels, keys 0 to 2
                    // select a level and key 3 is ignored.
                    if((presenter?.getActiveMemberLevels()?.size ?: 0) >  item.key.toInt()){
                        val memberLevel = presenter?.getActiveMemberLevels()?.get(item.key.toInt())
                        presenter?.setSelectedMemberLevel(memberLevel)
                        updateMemberLevelText()
                    }
                }
            }).setAboveAnchor(true)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun clearSelection() {
        // The label mirrors the presenter's selected level name, or becomes blank when nothing is
        // selected.
        view?.findViewById<MSSelectionView>(ViewId.svMemberLevel)?.setText(presenter?.getSelectedMemberLevel()?.memberLevelName ?: "")
    }

    /**
     * Adds nothing beyond the base class; view teardown is left to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
