/*
 * Shows the customer debt list with debounced search, a sort popup, pull-to-refresh and loading on
 * scroll, and passes every data request to a DebtListContract presenter. initViews wires the
 * toolbar, search field, sort controls, RecyclerView and SwipeRefreshLayout. Each of these, plus
 * onResume and the detail screen's completion callback, ends in presenter.refresh with different
 * isLoadMore and finishRefresh flags. The presenter-facing methods showEmptyState, showLoading,
 * hideLoading and onLoadMoreDone redraw the screen, and keyword exposes the search text. The
 * shared ItemList backs the MultiTypeAdapter, so changes to items reach the screen through adapter
 * notifications.
 */
package app.debt

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.debt.adapter.CustomerDebtAdapter
import app.debt.collect.detail.CollectDebtDetailFragment
import app.inventory.adapter.EmptyDataAdapter
import app.inventory.adapter.LoadingAdapter
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.popup.PopupItemCallback
import vn.com.cyretro.mshopsalephone.customview.popup.PopupMenuItem
import vn.com.cyretro.mshopsalephone.customview.popup.SpinnerPopup
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebt
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.enums.DebtOrderType
import vn.com.cyretro.mshopsalephone.view.main.MainCallback
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuActionListener
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import java.util.Timer
import java.util.TimerTask

class DebtCollectionFragment : NavigationFragment<DebtListContract>(), MainCallback, DebtListScreen {
    /**
     * Total row count from the layout manager. It is refreshed on every scroll event and compared
     * with lastVisiblePosition to decide whether to load more.
     */
    var itemCount = 0
    private var lastVisiblePosition = 0
    /**
     * Pending debounced search task. It is replaced on each text change and cancelled in
     * onDestroyView.
     */
    private var searchTimer: Timer? = null
    /**
     * Backing list for adapter. It holds CustomerDebt, loading and empty-state rows, and each row
     * is drawn by the binder registered for its class.
     */
    private val items = ItemList()
    private val adapter = MultiTypeAdapter(items)
    /**
     * Number of rows from the end at which loading more starts; the scroll listener shows a worked
     * case.
     */
    private val loadMoreThreshold = 5

    /*==========================================================================*
     * Các hàm khởi tạo và Ghi đè: Lớp cha
     *==========================================================================*/

    /** Các hàm kế thừa/Can thiệp hàm của lớp cha*/
    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from a pushed detail screen also shows fresh data.
        presenter?.refresh(isLoadMore = false, finishRefresh = false)
    }

    override fun onDestroyView() {
        // Cancelling here stops a queued search from calling the presenter after the view is gone.
        // Setting null lets the next text change create a fresh Timer.
        searchTimer?.cancel()
        searchTimer = null
        super.onDestroyView()
    }

    /*==========================================================================*
     * Các hàm khởi tạo và Ghi đè: Của các Interface
     *==========================================================================*/

    /** Các hàm kế thừa/Can thiệp hàm của các Interface*/
    override fun createPresenter(): DebtListContract {
        // Builds a new presenter with its own CustomerDebtFetcher each time the base class asks
        // for one.
        return DebtListPresenter(this, CustomerDebtFetcher())
    }

    /*==========================================================================*
     * InitViews: Khởi tạo giao diện + controls View*/
    override fun initViews() {
        requireView().findViewById<MSToolBarView>(ViewIds.toolbar).apply {
            setLeftIconClickListener {
                (activity as? SlideMenuActionListener)?.onAction()
            }
        }

        // The right toolbar button is visible only while search is open. Tapping it closes search
        // first, so the refresh runs after the search text has been cleared.
        requireView().findViewById<MSToolBarView>(ViewIds.toolbar).findViewById<TextView>(ViewIds.btnRight).apply {
            setOnClickListener {
                try {
                    hideSearchBar()
                    presenter?.refresh(isLoadMore = false, finishRefresh = false)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }
        requireView().findViewById<MSToolBarView>(ViewIds.toolbar).apply {
            setRightIconClickListener {
                showSearchBar()
            }
        }

        requireView().findViewById<MSToolBarView>(ViewIds.toolbar).findViewById<EditText>(ViewIds.edContent).apply {
            // Returning true consumes every editor action, not only Done, but only Done also hides
            // the keyboard.
            setOnEditorActionListener { textView, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard()
                }
                true
            }
        }
        requireView().findViewById<MSToolBarView>(ViewIds.toolbar).findViewById<MSEditText>(ViewIds.etSearch).apply {
            setInputType(InputType.TYPE_CLASS_TEXT)
            addTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    /**
                     * Tránh việc search Debt quá nhiều lần
                     */
                    try {
                        // Debounce: each change cancels the previous timer and schedules a new 500
                        // ms task. Typing four letters quickly therefore gives one refresh, 500 ms
                        // after the last letter.
                        searchTimer?.cancel()
                        searchTimer = Timer()
                        searchTimer?.schedule(object : TimerTask() {
                            override fun run() {
                                // Timer runs its task on a background thread, so the presenter
                                // call is moved to the UI thread. If the fragment is detached,
                                // activity is null and nothing runs.
                                activity?.runOnUiThread {
                                    try {
                                        presenter?.refresh(isLoadMore = false, finishRefresh = false)
                                    } catch (e: Exception) {
                                        ExceptionLogger.logException(e)
                                    }
                                }
                            }
                        },500)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }

                }
            })
        }

        /**Khi ấn vào biểu tượng hiển thị sắp xếp*/
        requireView().findViewById<AppCompatImageView>(ViewIds.ivSortType).setOnClickListener {
            // Both the sort icon and the debt amount header open the same sort popup.
            openSortDialog()
        }
        requireView().findViewById<TextView>(ViewIds.tvDebtAmount).setOnClickListener {
            openSortDialog()
        }
        // Opens the detail screen for a tapped debt. When that screen reports completion, the list
        // reloads with finishRefresh set to true.
        val onDebtClick: (item:CustomerDebt) -> Unit = {
            try {
                val fragment = CollectDebtDetailFragment.newInstance(it)
                fragment.setOnCompleteListener {
                    try{
                        presenter?.refresh(isLoadMore = false, finishRefresh = true)
                    }catch (e:Exception){
                        ExceptionLogger.logException(e)
                    }
                }
                navigator?.pushFragment(fragment)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        // MultiTypeAdapter picks a binder by row class, so every class put into items needs a
        // registration here.
        adapter.register(CustomerDebt::class.java, CustomerDebtAdapter(onDebtClick))
        adapter.register(LoadingAdapter::class.java, LoadingAdapter())
        // EmptyStateMessage is passed as a function that returns the text, rather than as a fixed
        // string.
        adapter.register(EmptyDataBinderObject::class.java, EmptyDataAdapter(EmptyStateMessage))

        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(ViewIds.rcvItem).apply {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            // Seeds one empty-state row before the adapter is attached, so the list shows it until
            // showEmptyState replaces items.
            items.add(EmptyDataBinderObject())
            adapter = this@DebtCollectionFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    try {
                        super.onScrolled(recyclerView, dx, dy)
                        itemCount = layoutManager.itemCount
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                        // Example: 20 rows with last visible position 15 gives 20 <= 20, so more
                        // is loaded. The lastVisiblePosition > 0 check skips the case where only
                        // the first row is visible. It also skips the case where no row is laid
                        // out, which gives NO_POSITION, or -1.
                        if (itemCount <= (lastVisiblePosition + loadMoreThreshold) && lastVisiblePosition > 0) {
                            // Scroll events fire many times per gesture, so while the presenter
                            // reports a load in progress, further load-more requests are skipped.
                            if (presenter?.isLoadingData() == true) {
                                return
                            }
                            presenter?.refresh(isLoadMore = true, finishRefresh = false)
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            })
        }

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srfItem).apply {
            setColorSchemeResources(vn.com.cyretro.ismaclibrary.R.color.colorPrimary)
            setOnRefreshListener {
                try {
                    // The spinner is forced on here and turned off later in onLoadMoreDone.
                    requireView().findViewById<SwipeRefreshLayout>(ViewIds.srfItem).isRefreshing = true
                    presenter?.refresh(isLoadMore = false, finishRefresh = true)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }
    }

    /**
     * Mở hộp thoại chọn kiểu sắp xếp
     */
    private fun openSortDialog() {
        try {
            // Without a presenter the sort list is empty and the popup opens with no entries.
            val sortTypes: ArrayList<DebtOrderType> = presenter?.sortTypes ?: ArrayList()
            val items = ArrayList<PopupMenuItem>()

            // Each entry's key is its index as text. An entry is marked selected when its value
            // equals the value of the presenter's current sortType.
            for (index in sortTypes.indices) {
                items.add(
                    PopupMenuItem(
                        "$index",
                        sortTypes[index].getTitle(),
                        "",
                        sortTypes[index].value == presenter?.sortType?.value
                    )
                )
            }

            SpinnerPopup(
                context,
                view?.findViewById<AppCompatImageView>(ViewIds.ivSortType),
                items,
                object : PopupItemCallback {
                    override fun onItemSelected(data: PopupMenuItem) {
                        try {
                            // The key is parsed back to an index. A non-numeric key falls back to
                            // 0, and the bounds check ignores an index past the end of sortTypes.
                            val index = data.key.toIntOrNull() ?: 0
                            if (index < sortTypes.size) {
                                presenter?.sortType = sortTypes[index]
                                presenter?.refresh(isLoadMore = false, finishRefresh = true)
                            }
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            ).showAtAnchor()

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /*==========================================================================*
        InitListeners: Khởi tạo trình lắng nghe*/
    override fun initListeners() {
    }

    /*==========================================================================*
        Các hàm CUSTOM VIEW: Tạo các hàm theo yêu cầu.*/

    /**
     * Ẩn thanh search
     */
    private fun hideSearchBar() {
        try {
            // Closing search hides the keyboard, clears and unfocuses the field, and puts the
            // title back. It also hides the right button that showSearchBar made visible.
            hideKeyboard()
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).apply {
                findViewById<MSEditText>(ViewIds.etSearch).clearText()
                findViewById<MSEditText>(ViewIds.etSearch).clearFocus()
                showTitle()
            }

            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).findViewById<TextView>(ViewIds.btnRight)
                .visibility = View.GONE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }


    /**
     * click back
     */
    override fun isBackAllowed(): Boolean = false


    /**
     * Mở bàn phím
     */
    private fun showKeyboard(et: EditText) {
        try {
            // Returns quietly when the fragment has no context, such as after it is detached.
            val context = context ?: return
            KeyboardUtils.helper.showKeyboard(context, et)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Ẩn bàn phím
     */
    override fun hideKeyboard() {
        try {
            // Returns quietly when the fragment is not attached to an activity.
            val activity = activity ?: return
            KeyboardUtils.helper.hideKeyboard(activity)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Hiển thị thanh search
     */
    private fun showSearchBar() {
        try {
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).apply {
                showSearch()
                findViewById<TextView>(ViewIds.btnRight).visibility = View.VISIBLE
                // The keyboard is opened on the inner edContent field of etSearch, the view that
                // receives typing.
                showKeyboard(findViewById<MSEditText>(ViewIds.etSearch).findViewById(ViewIds.edContent))
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setNotificationVisible(isShow: Boolean) {
        try {
            // Toggles the notification dot in the toolbar, and does nothing when the view is gone.
            view?.findViewById<MSToolBarView>(ViewIds.toolbar)?.findViewById<View>(ViewIds.vDot)?.isVisible =
                isShow
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showLoading() {
        try {
            // vLoading is shown here and hidden by hideLoading, which onLoadMoreDone also calls.
            view?.findViewById<View>(ViewIds.vLoading)?.isVisible = true
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideLoading() {
        try {
            view?.findViewById<View>(ViewIds.vLoading)?.isVisible = false
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showEmptyState() {
        try {
            // Posting to the RecyclerView runs the swap on the UI thread through the view's
            // message queue. items is replaced by the presenter's debtList, or emptied when there
            // is no presenter. The whole list is then redrawn and the spinners are stopped.
            view?.findViewById<RecyclerView>(ViewIds.rcvItem)?.post {
                items.clear()
                items.addAll(presenter?.debtList ?: ArrayList())
                adapter.notifyDataSetChanged()
                onLoadMoreDone()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onLoadMoreDone() {
        try {
            // Stopping the spinners waits 500 ms on the main looper. By then the view may be
            // destroyed, so it is looked up again and the null check skips the refresh layout.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    if (view?.findViewById<SwipeRefreshLayout>(ViewIds.srfItem) != null) {
                        view?.findViewById<SwipeRefreshLayout>(ViewIds.srfItem)?.isRefreshing = false
                    }
                    hideLoading()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }, 500)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Current search text exposed through DebtListScreen. requireView throws IllegalStateException
     * if this is read while the fragment has no view.
     */
    override val keyword: String?
        get() = requireView().findViewById<MSToolBarView>(ViewIds.toolbar).findViewById<MSEditText>(ViewIds.etSearch).getText()

    /*==========================================================================*
 * Riêng của Child
 *==========================================================================*/

    override fun getLayoutResId(): Int = R.layout.fragment_collection_debt
}
