/*
 * Shows the supplied customer categories as a list grouped under their root category, lets the
 * user filter it by name from the toolbar, and returns the tapped category through
 * onCategorySelected. initViews sorts the input into allCategories and copies it into
 * displayedCategories, which is the list the MultiTypeAdapter renders. Search text changes rebuild
 * displayedCategories from allCategories, so the full list is never lost. Picking a category calls
 * the callback first and then pops the fragment off the back stack.
 */
package app.customer.category.select

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.BaseFragment
import ui.customercategory.CustomerCategoryAdapter
import app.inventory.adapter.EmptyDataAdapter
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.StringUtils
import java.util.Locale
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.CustomerCategory
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils

class SelectCustomerCategoryFragment(
    private val selectedCategory: CustomerCategory?,
    private val categories: List<CustomerCategory>,
    var onCategorySelected: (CustomerCategory) -> Unit
) : BaseFragment() {

    /**
     * Full sorted list, filled once in initViews; filtering only reads it, so it is the source
     * every search starts from.
     */
    private val allCategories = ItemList()
    /**
     * Backing list of categoryAdapter; holds either the current categories or a single
     * EmptyDataBinderObject placeholder.
     */
    private val displayedCategories = ItemList()
    private val categoryAdapter = MultiTypeAdapter(displayedCategories)

    override fun getLayoutResId(): Int {
        return R.layout.fragment_select_customer_category
    }

    override fun initViews() {
        try {
            allCategories.clear()
            allCategories.addAll(sortCategories())

            displayedCategories.clear()
            displayedCategories.addAll(allCategories)

            // The placeholder is added only here, so an empty input (or a failed sort, which
            // returns an empty list) shows the no-data row, while a search with no matches in
            // filterCategories shows an empty list instead.
            if (displayedCategories.size == 0)
                displayedCategories.add(EmptyDataBinderObject())

            categoryAdapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun initListeners() {
        try {
            setupToolbar()
            setupRecyclerView()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupRecyclerView() {
        // Rows are marked as selected by comparing names, not object identity, so every category
        // sharing the selected category's name is marked.
        categoryAdapter.register(
            CustomerCategory::class.java,
            CustomerCategoryAdapter(
                filter = { category ->
                    category.customerCategoryName == selectedCategory?.customerCategoryName
                },
                onSelect = { category ->
                    onCategorySelected(category)
                    activity?.supportFragmentManager?.popBackStack()
                }
            )
        )
        // Binder for the placeholder row, showing the common no-data string.
        categoryAdapter.register(EmptyDataBinderObject::class.java, EmptyDataAdapter(
            emptyMessageProvider = {  ResourceUtils.getString(R.string.common_msg_no_data) }
        ))
        requireView().findViewById<RecyclerView>(ViewIds.rcvItem).adapter = categoryAdapter
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
        val edtSearch = toolbar.findCachedView(ViewIds.edContent) as EditText
        // The edContent field gets a Done action and its llSearch container is hidden; searching
        // goes through etSearch instead.
        edtSearch.imeOptions = EditorInfo.IME_ACTION_DONE
        val layoutSearch = toolbar.findCachedView(ViewIds.llSearch) as LinearLayout
        layoutSearch.visibility = View.GONE

        (toolbar.findCachedView(ViewIds.edContent) as EditText).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard()
            }
            // Returning true consumes every editor action, not only Done.
            true
        }

        val etSearch = toolbar.findCachedView(ViewIds.etSearch) as MSEditText
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT)
        etSearch.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    // Each text change re-filters from the full list, so deleting characters
                    // widens the results again.
                    filterCategories(s.toString())
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        toolbar.setLeftIconClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        // The right icon opens the search bar and shows btnRight, which then serves as the close
        // button.
        toolbar.setRightIconClickListener {
            showSearchBar()
        }

        val btnSearch = toolbar.findCachedView(ViewIds.btnRight) as TextView
        btnSearch.setOnClickListener {
            try {
                hideSearchBar()
                // An empty filter matches every category with a non-null name, because
                // contains("") is true, restoring the list after closing search.
                filterCategories("")
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }

    /**
     * Sorts by levelCode first, then by a key prefixed with the normalized name of the most recent
     * root (parentID == null) seen in that order. The root variable is carried across map
     * iterations, so grouping relies on each root's levelCode sorting before its children's; items
     * before any root get an empty prefix.
     */
    private fun sortCategories(): List<CustomerCategory> {
        try {
            var root = ""
            val filterList = categories.sortedBy { category ->
                category.levelCode
            }
            // Key each level code with its root category's normalized name so children sort under their root
            val keyedList = filterList.map {
                if (it.parentID == null) {
                    // Diacritics are removed and the name is lowercased with Locale.ROOT so root
                    // names compare the same regardless of accents or case.
                    root = StringUtils.removeDiacritics(it.customerCategoryName?.trim()).lowercase(Locale.ROOT)
                }
                // The prefixed code is only a sort key; the CustomerCategory objects keep their
                // own codes. For example, a root "Retail" with code "1" and a child
                // with "1.2" get keys "retail1" and "retail1.2", so the second sort groups children
                // under their root's name.
                it to root + it.levelCode
            }
            return keyedList.sortedBy {
                it.second
            }.map { it.first }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            // Any failure yields an empty list, which initViews turns into the no-data
            // placeholder.
            return listOf()
        }
    }

    private fun filterCategories(filter: String) {
        // Case-insensitive substring match on the raw name, without diacritic removal; "ret"
        // matches "Retail", and categories with a null name never match.
        val filteredResults = allCategories.filterIsInstance<CustomerCategory>().filter { customer ->
            customer.customerCategoryName?.contains(filter, ignoreCase = true) == true
        }

        displayedCategories.clear()
        displayedCategories.addAll(filteredResults)
        categoryAdapter.notifyDataSetChanged()
    }

    override fun hideKeyboard() {
        try {
            // With no attached activity the call returns early and nothing is hidden.
            KeyboardUtils.KeyboardHelper.hideKeyboard(activity ?: return)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun hideSearchBar() {
        try {
            hideKeyboard()
            // Clears and unfocuses the search text, restores the toolbar title and hides btnRight;
            // callers reset the list separately.
            val toolbar = requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
            val etSearch = toolbar.findCachedView(ViewIds.etSearch) as MSEditText
            etSearch.clearText()
            etSearch.clearFocus()
            toolbar.showTitle()
            val btnSearch = toolbar.findCachedView(ViewIds.btnRight) as TextView
            btnSearch.visibility = View.GONE
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    private fun showSearchBar() {
        try {
            val toolbar = requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
            toolbar.showSearch()
            val btnSearch = toolbar.findCachedView(ViewIds.btnRight) as TextView
            btnSearch.visibility = View.VISIBLE
            // The search bar and close button are shown first; if context is null only the
            // keyboard step is skipped.
            KeyboardUtils.KeyboardHelper.showKeyboard(
                context ?: return,
                requireView().findViewById<MSEditText>(ViewIds.etSearch).getEditText()
            )
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
