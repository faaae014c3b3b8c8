/*
 * Shows a searchable, paged list of customers and hands the chosen one to whoever registered
 * `setOnCustomerPicked`. Search text goes to the presenter, which calls back `showLoading`,
 * `showItems` and `hideLoading`. `showItems` refills the shared `itemList` that the
 * `MultiTypeAdapter` draws as Customer rows, an `EmptyObject` "add" row and loading rows. Picking
 * a row, saving a new customer from `AddCustomerFragment` or going back each invoke the callback
 * (null for back) and then pop this screen, unless `keepOpen` holds for picks. `title` is assigned
 * only in `initListeners`, and `setupToolbar` copies whatever value it holds when it runs.
 */
package app.customer.search

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.customer.add.AddCustomerFragment
import app.inventory.adapter.LoadingAdapter
import app.invoice.amountdetail.BarcodeScanDialog
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.addLoadMoreListener
import ui.adapter.items.AddItemAdapter
import ui.adapter.items.CustomerAdapter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.EmptyObject
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

class ChooseCustomerFragment : NavigationFragment<CustomerSearchContract>(),
    CustomerSearchView {


    // ===== Callback kết quả chọn khách hàng =====
    /**
     * Set callback trước khi hiển thị fragment để lấy kết quả.
     * Khi người dùng nhấn chọn KH: callback được gọi với Customer đã chọn.
     * Khi nhấn Back (không chọn gì): callback được gọi với null (hủy).
     */
    private var onCustomerPicked: ((Customer?) -> Unit)? = null

    /**
     * Replaces any earlier callback, so only one listener is kept; while none is set, picks and
     * back still navigate but report nothing.
     */
    fun setOnCustomerPicked(callback: (Customer?) -> Unit) {
        onCustomerPicked = callback
    }

    /**
     * The adapter holds this same list instance, so `showItems` mutates it in place instead of
     * replacing it.
     */
    private val itemList = ItemList()
    private val adapter = MultiTypeAdapter(itemList)

    private var title = ""

    /**
     * When true, a pick or a saved new customer still fires the callback but the screen stays
     * open; `handleBack` pops regardless.
     */
    var keepOpen = false

    /**
     * Starts true and is overwritten in `initListeners` from the shop option; together with a
     * full-access role it decides, row by row through `telVisibilityCheck`, whether
     * `CustomerAdapter` may show the phone number.
     */
    private var allowCashierIssue = true

    private fun setupToolbar() {
        try {
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
                .findViewById<TextView>(ViewIds.tvTitle).text = title

            // The toolbar's left icon runs the same path as `handleBack`, so it also reports null
            // before popping.
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener {
                handleBack()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun setupSearchInput() {
        val inputSearchCustomer =
            requireView().findViewById<MSEditText>(ViewIds.etSearchCustomer)
        inputSearchCustomer.findViewById<EditText>(ViewIds.edContent).apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
        }
        // Only `afterTextChanged` acts; every edit, including clearing the field, sends the new
        // text to the presenter as the query.
        inputSearchCustomer.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    presenter?.onSearchTextChanged(s?.toString())
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The Done key does not search, since searching already follows each edit; it only moves
        // focus and hides the keyboard.
        inputSearchCustomer.findViewById<EditText>(ViewIds.edContent)
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        focusListAndHideKeyboard()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                // Returns true for every action id, so the field consumes the event even when the
                // action is not Done.
                true
            }
    }

    /**
     * Focus RecyclerView (blur ô search) và ẩn bàn phím.
     */
    private fun focusListAndHideKeyboard() {
        try {
            // Focus goes to the list first so the search field loses it before the keyboard is
            // hidden.
            view?.findViewById<RecyclerView>(ViewIds.rcvCustomer)?.requestFocus()
            activity?.let { MISACommon.hideKeyboard(it) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun showBarcodeDialog() {
        try {
            val barcodeScanDialog = BarcodeScanDialog()
            // The loading state is switched on before the scanned code is written into the search
            // field, where it becomes the new search text; the dialog then closes itself.
            barcodeScanDialog.onBarcodeScanned = { barcode ->
                presenter?.setLoadingState(true)
                requireView().findViewById<MSEditText>(ViewIds.etSearchCustomer).setText(barcode)
                barcodeScanDialog.dismissAllowingStateLoss()
            }
            barcodeScanDialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Mở màn hình thêm khách hàng, truyền sẵn keySearch vào để pre-fill
    private fun openCustomerSearchDialog() {
        // The trimmed search text decides which field of the new customer is pre-filled. Example:
        // "090 123" loses its spaces to "090123"; if the presenter reports that as numeric, it
        // becomes customerCode. "abc 12" is not numeric, so it goes to customerName unchanged,
        // inner space kept. An empty field leaves both null.
        try {
            val keySearch =
                requireView().findViewById<MSEditText>(ViewIds.etSearchCustomer).getText().trim()
                    .toString()
            var customerCode: String? = null
            var customerName: String? = null
            if (keySearch.isNotEmpty()) {
                val tempStr = keySearch.replace(" ", "")
                if (presenter?.isNumeric(tempStr) == true) {
                    customerCode = tempStr
                } else {
                    customerName = keySearch
                }
            }
            navigator?.pushFragment(
                AddCustomerFragment.newInstance(
                    customerName,
                    customerCode
                ).apply {
                    setPopOnSave(true)
                    // The saved customer is reported through this screen's callback, which then
                    // closes the add screen and, unless keepOpen, this one.
                    setOnCustomerAdded { savedCustomer ->
                        // Chuyển callback từ Fragment cha sang AddCustomerFragment
                        onCustomerPicked?.invoke(savedCustomer)
                        // Inside `apply`, `this` is the `AddCustomerFragment`, so the label is
                        // needed to reach the picker's own navigator and screen name.
                        val picker = this@ChooseCustomerFragment
                        // Popping to this screen's tag removes the add screen and anything stacked
                        // above it, leaving the picker on top.
                        picker.navigator?.popToTag(picker.getScreenName())
                        if (!keepOpen) picker.navigator?.pop()
                    }
                }
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Back always reports null and pops, even when `keepOpen` is set.
     */
    override fun handleBack() {
        try {
            focusListAndHideKeyboard()
            // Back không chọn gì → gọi callback với null
            onCustomerPicked?.invoke(null)
            navigator?.pop()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createPresenter(): CustomerSearchContract {
        // The presenter gets this fragment as its view and a `CustomerRemoteSource` for paged
        // lookups.
        return CustomerSearchPresenter(this, CustomerRemoteSource())
    }

    override fun showLoading() {
        try {
            view?.findViewById<View>(ViewIds.vLoading)?.visibility = View.VISIBLE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showItems(items: ItemList) {
        try {
            // The swap runs later on the list's message queue. If the view is already gone,
            // `view?` yields null and the update is dropped.
            view?.findViewById<RecyclerView>(ViewIds.rcvCustomer)?.post {
                try {
                    itemList.clear()
                    itemList.addAll(items)
                    // A full rebind is used because the whole list may change between searches;
                    // this is why the lint warning is suppressed.
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun selectCustomer(customer: Customer) {
        // Callback trả KH đã chọn về Fragment cha
        onCustomerPicked?.invoke(customer)
        focusListAndHideKeyboard()
        if (!keepOpen) navigator?.pop()
    }

    override fun hideLoading() {
        try {
            // The overlay stays visible for 500 ms after this call before it is hidden.
            view?.findViewById<View>(ViewIds.vLoading)?.postDelayed({
                view?.findViewById<View>(ViewIds.vLoading)?.visibility = View.GONE
            }, 500)

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_choose_customer

    override fun initViews() {

        try {
            setupToolbar()
            setupSearchInput()
            // Khai báo adapter cho từng loại item
            adapter.register(
                Customer::class.java, CustomerAdapter(
                    onItemClick = { customer ->
                        try {
                            onCustomerPicked?.invoke(customer)
                            focusListAndHideKeyboard()
                            if (!keepOpen) navigator?.pop()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    },
                    telVisibilityCheck = {
                        allowCashierIssue || RolePermissions.isFullAccess()
                    }
                )
            )
            // The `EmptyObject` row is an in-list "add customer" entry with the same action as the
            // add icon, labelled from a string resource.
            adapter.register(
                EmptyObject::class.java, AddItemAdapter({
                    focusListAndHideKeyboard()
                    openCustomerSearchDialog()
                }, {
                    ResourceUtils.getString2(R.string.add_customer_label_title)
                })
            )
            adapter.register(LoadingAdapter::class.java, LoadingAdapter())
            requireView().findViewById<RecyclerView>(ViewIds.rcvCustomer)?.layoutManager =
                LinearLayoutManager(activity)
            // Fixed size lets the list skip re-measuring itself when rows change.
            requireView().findViewById<RecyclerView>(ViewIds.rcvCustomer)?.setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(ViewIds.rcvCustomer)?.adapter = adapter

            requireView().findViewById<RecyclerView>(ViewIds.rcvCustomer)?.let {
                // Load-more repeats the current search text with `isLoadMore` true, so the
                // presenter can append the next page instead of starting over; an empty string is
                // used if the view is gone.
                it.addLoadMoreListener {
                    presenter?.search(
                        view?.findViewById<MSEditText>(ViewIds.etSearchCustomer)?.getText() ?: "",
                        isFirstLoad = false,
                        isLoadMore = true
                    )
                }
            }
            // Nút "Thêm mới" — mở màn hình tạo KH, pre-fill keySearch
            requireView().findViewById<AppCompatImageView>(ViewIds.ivAddCustomer)
                ?.setOnClickListener {
                    focusListAndHideKeyboard()
                    openCustomerSearchDialog()
                }

            // Nút quét mã vạch — scan barcode tìm KH
            requireView().findViewById<AppCompatImageView>(ViewIds.ivScanBarCodeFindCustomer)
                ?.setOnClickListener {
                    focusListAndHideKeyboard()
                    showBarcodeDialog()
                }

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initListeners() {

        try {
            arguments?.also { bundle ->
                title = bundle.getString(KEY_TITLE) ?: ""
            }
            // The first search runs with an empty query, so the list opens with unfiltered
            // results.
            presenter?.search("", isFirstLoad = true, isLoadMore = false)
            allowCashierIssue = AppSession.dbOptionValue.isAllowCashierIssueCustomerTel
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    companion object {
        private const val KEY_TITLE = "KEY_TITLE"

        /**
         * The title is stored under `KEY_TITLE`; a null title reads back as an empty string in
         * `initListeners`.
         */
        fun newInstance(title: String?): ChooseCustomerFragment {
            val fragment = ChooseCustomerFragment()
            fragment.arguments = bundleOf(KEY_TITLE to title)
            return fragment
        }
    }

}
