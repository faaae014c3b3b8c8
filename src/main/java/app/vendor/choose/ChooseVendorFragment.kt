/*
 * Shows a searchable list of vendors and passes the tapped vendor back through onVendorSelected
 * before leaving the screen. VendorSearchPresenter, built with PersonalVendorSource, receives
 * every edit of the search box and the initial loadVendors call, and it pushes rows into the list
 * through showItems and the loading methods. The list mixes three row types: vendors, a no-data
 * message and an add-new row. The add-new row opens AddVendorPersonalFragment, pre-filled from the
 * search text, and a vendor created there is selected in the same way as a tapped one.
 */
package app.vendor.choose

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.vendor.addvendor.AddVendorPersonalFragment
import app.vendor.search.adapter.VendorAdapter
import app.inventory.adapter.EmptyDataAdapter
import ui.adapter.items.AddItemAdapter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.EmptyObject
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class ChooseVendorFragment : NavigationFragment<VendorSearchView>(), VendorListView {

    /** Callback khi chọn 1 vendor từ list. */
    var onVendorSelected: ((Vendor) -> Unit)? = null

    /**
     * Backing list shared with adapter; showItems replaces its whole contents, and the adapter
     * picks a row binder by each item's class.
     */
    private val vendors = ItemList()
    private val adapter = MultiTypeAdapter(vendors)
    /**
     * Filled from the KEY_TITLE argument in initListeners; setupToolbar copies whatever value it
     * holds at that moment into the toolbar.
     */
    private var title = ""

    companion object Factory {
        const val KEY_TITLE = "KEY_TITLE"

        /**
         * A null title is stored as is; initListeners then skips it, so title stays empty.
         */
        fun newInstance(title: String?): ChooseVendorFragment {
            val args = Bundle()
            val fragment = ChooseVendorFragment()
            args.putString(KEY_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    override fun hideKeyboard() {
        try {
            // Moves focus from the search field to the list so the field no longer holds the input
            // before the keyboard is closed.
            requireView().findViewById<RecyclerView>(ViewIds.rcvVendor).requestFocus()
            activity?.let { MISACommon.hideKeyboard(it) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun setupSearchBox() {
        val searchBox = requireView().findViewById<MSEditText>(ViewIds.etSearchVendor)
        val edtInput = searchBox.findViewById<EditText>(ViewIds.edContent)
        // Sets the DONE action, which the editor-action listener below checks for.
        edtInput.imeOptions = EditorInfo.IME_ACTION_DONE

        searchBox.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    // Sends the full current text on every change; a null Editable is passed on as
                    // null.
                    presenter?.onSearchTextChanged(s?.toString())
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        searchBox.findViewById<EditText>(ViewIds.edContent).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                try {
                    hideKeyboard()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            // Returns true for every action id, so all editor actions are consumed here, not only
            // DONE.
            true
        }
    }

    private fun setupToolbar() {
        try {
            val toolbar = requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
            toolbar.findViewById<TextView>(ViewIds.tvTitle).text = title
            toolbar.setLeftIconClickListener { handleBack() }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** Mở màn hình thêm vendor, điền sẵn tên hoặc số điện thoại từ ô tìm kiếm. */
    private fun applySearchFilter() {
        // Digit-only input goes to the phone field and other text to the name field. For example,
        // " 090 123 4567 " trims to "090 123 4567" and strips to "0901234567", which becomes the
        // phone. "An 12" stays "An 12" as the name, with its space kept. Empty input leaves both
        // fields null.
        try {
            val rawInput = requireView().findViewById<MSEditText>(ViewIds.etSearchVendor)
                .getText().trim()

            var prefillName: String? = null
            var prefillPhone: String? = null
            if (rawInput.isNotEmpty()) {
                val stripped = rawInput.replace(" ", "")
                // When presenter is null the comparison is false, so the input is treated as a
                // name.
                if (presenter?.hasNoLetters(stripped) == true) {
                    prefillPhone = stripped
                } else {
                    prefillName = rawInput
                }
            }

            val addVendorFragment = AddVendorPersonalFragment.newInstance(prefillName, prefillPhone)
            // The new vendor goes through the same steps as a tapped row: callback, keyboard, pop.
            addVendorFragment.setOnVendorAddedListener { vendor ->
                // Callback từ AddVendorPersonalFragment: tự động chọn vendor vừa tạo
                onVendorSelected?.invoke(vendor)
                hideKeyboard()
                navigator?.pop()
            }
            navigator?.pushFragment(addVendorFragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_choose_vendor

    override fun handleBack() {
        try {
            hideKeyboard()
            navigator?.pop()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The presenter gets this fragment as its view and PersonalVendorSource as its data source.
     */
    override fun createPresenter(): VendorSearchView = VendorSearchPresenter(this, PersonalVendorSource())

    override fun showLoading() {
        try {
            getView()?.findViewById<View>(ViewIds.vLoading)?.visibility = View.VISIBLE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showItems(items: ItemList) {
        try {
            // The swap is posted to the RecyclerView's queue, so the clear, refill and full rebind
            // all run together on the UI thread.
            requireView().findViewById<RecyclerView>(ViewIds.rcvVendor).post {
                try {
                    vendors.clear()
                    vendors.addAll(items)
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideLoadingDelayed() {
        // Hides the loading view 500 ms later on the main looper. hideLoading uses getView()?, so
        // a view destroyed in the meantime only skips the change.
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                hideLoading()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }, 500)
    }

    override fun hideLoading() {
        try {
            getView()?.findViewById<View>(ViewIds.vLoading)?.visibility = View.GONE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initViews() {
        try {
            setupToolbar()
            setupSearchBox()

            // Tapping a vendor row reports the vendor, closes the keyboard and pops this screen,
            // in that order.
            adapter.register(Vendor::class.java, VendorAdapter { vendor ->
                try {
                    onVendorSelected?.invoke(vendor)
                    hideKeyboard()
                    navigator?.pop()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            })

            // EmptyDataBinderObject items render as a row showing the common no-data string.
            adapter.register(
                EmptyDataBinderObject::class.java,
                EmptyDataAdapter({ AppResourceManager.getInstance().getString(R.string.common_msg_no_data) })
            )

            // EmptyObject items render as the add-new row; tapping it closes the keyboard and then
            // opens the add-vendor screen.
            adapter.register(
                EmptyObject::class.java,
                AddItemAdapter({ hideKeyboard(); applySearchFilter() }, { ResourceUtils.getString(R.string.add_vendor_label_add_new) })
            )

            val layoutManager = LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(ViewIds.rcvVendor).apply {
                setLayoutManager(layoutManager)
                // Tells the RecyclerView its size does not depend on the adapter contents, so data
                // changes do not relayout the list's bounds.
                setHasFixedSize(true)
                setAdapter(this@ChooseVendorFragment.adapter)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initListeners() {
        try {
            // Vendors are requested before the title argument is read; the let leaves title
            // unchanged when the argument is missing or null.
            presenter?.loadVendors()
            arguments?.getString(KEY_TITLE)?.let {
                title = it
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
