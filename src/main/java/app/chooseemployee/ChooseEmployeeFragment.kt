/*
 * Shows a searchable, paged list of employees and reports the tapped one through
 * onEmployeeSelected. The fragment is the view for an EmployeeSearchPresenter built with
 * EmployeeSearchDataSource. Typing is forwarded to debounceSearch, the first page is requested in
 * initListeners, and the load-more listener requests further pages with the current text. The
 * presenter replies through showLoading, showItems and hideLoading, and showItems swaps the
 * contents of the single ItemList behind the MultiTypeAdapter. Each step catches and logs its own
 * exceptions instead of passing them to the caller.
 */
package app.chooseemployee

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.inventory.adapter.EmptyDataAdapter
import app.inventory.adapter.LoadingAdapter
import app.util.ExceptionLogger
import app.util.addLoadMoreListener
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.Employee
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class ChooseEmployeeFragment : NavigationFragment<EmployeeSearchContract>(), EmployeeListView {

    //region ====== Factory ======
    companion object Factory {
        fun newInstance() = ChooseEmployeeFragment()
    }
    //endregion

    //region ====== Adapter ======
    private val employeeList = ItemList()
    /**
     * The adapter is built with this exact list instance, so showItems mutates it in place and
     * then notifies the adapter rather than assigning a new list.
     */
    private val adapter = MultiTypeAdapter(employeeList)
    //endregion

    //region ====== Callbacks ======
    /**
     * Listener được trigger khi user chọn một employee
     */
    var onEmployeeSelected: ((Employee) -> Unit)? = null
    //endregion

    //region ====== Keyboard ======

    private fun hideKeyboard10() {
        try {
            // Focus moves to the list first so the search field stops holding it before the
            // keyboard is hidden. A null view or activity skips that step.
            view?.findViewById<RecyclerView>(ViewIds.rcvEmployee)?.requestFocus()
            activity?.let { MISACommon.hideKeyboard(it) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    //endregion

    //region ====== Search Setup ======
    private fun setupSearchBox() {
       // The Done action makes the keyboard show a Done key, which the editor listener below
       // handles.
       requireView().findViewById<MSEditText>(ViewIds.etSearchEmployee).getEditText().imeOptions = EditorInfo.IME_ACTION_DONE
       requireView().findViewById<MSEditText>(ViewIds.etSearchEmployee).addTextWatcher(object: TextWatcher {
           override fun beforeTextChanged(
               s: CharSequence?,
               start: Int,
               count: Int,
               after: Int
           ) {

           }

           override fun onTextChanged(
               s: CharSequence?,
               start: Int,
               before: Int,
               count: Int
           ) {

           }

           override fun afterTextChanged(editText: Editable?) {
               try {

                   // Each edit passes the whole current text, which may be null, to the
                   // presenter's debounceSearch.
                   presenter?.debounceSearch(editText?.toString())
               }
               catch (e: Exception){
                   ExceptionLogger.logException(e)
               }
           }
       })
       requireView().findViewById<MSEditText>(ViewIds.etSearchEmployee).getEditText().setOnEditorActionListener(object:
           TextView.OnEditorActionListener {
           override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
               if (actionId == EditorInfo.IME_ACTION_DONE) {
                   try {
                       hideKeyboard10()
                   } catch (e: Exception) {
                       ExceptionLogger.logException(e)
                   }
               }
               // Returns true for every action, not only Done, so the editor's default handling
               // never runs.
               return true
           }
       })


    }

    //endregion

    //region ====== Toolbar ======
    private fun setupToolbar() {
        try {
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener {
                handleBack()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun handleBack() {
        try {
            hideKeyboard10()
            // The keyboard is hidden before popping. A null navigator means nothing is popped.
            navigator?.pop()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
    //endregion

    //region ====== Presenter / View ======
    override fun createPresenter(): EmployeeSearchContract {
        return EmployeeSearchPresenter(this, EmployeeSearchDataSource())
    }

    override fun showLoading() {
        try {

            view?.findViewById<View>(ViewIds.vLoading)?.visibility = View.VISIBLE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showItems(items: ItemList) {
        try {
            // The swap is posted to the list's queue so it runs on the UI thread, and the items
            // are dropped if the view is gone. Clearing and then adding replaces everything shown:
            // a call with 20 items after one with 40 leaves 20 rows.
            view?.findViewById<RecyclerView>(ViewIds.rcvEmployee)?.post {
                try {
                    employeeList.clear()
                    employeeList.addAll(items)
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideLoading() {
        try {
            // Hiding waits 500 ms and looks the view up again when it runs, so a view destroyed in
            // the meantime is skipped.
            view?.findViewById<View>(ViewIds.vLoading)?.postDelayed(
                { view?.findViewById<View>(ViewIds.vLoading)?.visibility = View.GONE }, 500)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
    //endregion

    //region ====== Lifecycle ======
    override fun initViews() {
        try {
            setupToolbar()
            setupSearchBox()

            // Đăng ký adapter cho từng loại item
            adapter.register(Employee::class.java, EmployeeAdapter { employee ->
                try {
                    // The callback may be unset, and a tap then does nothing.
                    onEmployeeSelected?.invoke(employee)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            })
            // The empty-state row gets its text from NoDataMessage, which resolves it on each
            // call.
            adapter.register(EmptyDataBinderObject::class.java, EmptyDataAdapter(NoDataMessage.instance))
            adapter.register(LoadingAdapter::class.java, LoadingAdapter())

            // LayoutManager cho RecyclerView
            val layoutManager = LinearLayoutManager(activity)
            view?.findViewById<RecyclerView>(ViewIds.rcvEmployee)?.layoutManager = layoutManager
            view?.findViewById<RecyclerView>(ViewIds.rcvEmployee)?.setHasFixedSize(true)
            view?.findViewById<RecyclerView>(ViewIds.rcvEmployee)?.adapter = adapter

            // Load more: tải thêm dữ liệu với từ khoá đang nhập
            view?.findViewById<RecyclerView>(ViewIds.rcvEmployee)?.addLoadMoreListener {
                // Load-more reuses the search box text, or an empty keyword if it can't be read.
                // It passes flags (false, true), while the first load in initListeners passes
                // (true, false).
                presenter?.loadEmployees(view?.findViewById<MSEditText>(ViewIds.etSearchEmployee)?.getText() ?: "", false, true)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initListeners() {
        try {
            presenter?.loadEmployees("", true, false)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
    //endregion

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun getLayoutResId(): Int {
        return R.layout.fragment_choose_employee
    }
}
