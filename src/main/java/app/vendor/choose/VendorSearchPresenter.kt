/*
 * Loads vendors once off the main thread, keeps them as the full list, and rebuilds one shared
 * ItemList from either all vendors or only those matching the search text. Each rebuild sorts
 * vendors by name search key and ends the list with an EmptyObject. Search input is debounced with
 * a Timer: each change cancels the pending task, so only the last change within 500 ms filters, on
 * the main thread, before the same list is pushed to the view.
 */
package app.vendor.choose

import app.base.mvp.BaseCoroutinePresenter
import app.util.ExceptionLogger
import app.util.toSearchKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Timer
import java.util.TimerTask
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.EmptyObject
import vn.com.cyretro.mshopsalephone.entities.model.Vendor

class VendorSearchPresenter(
    view: VendorListView,
    val vendorSource: VendorProvider
) : BaseCoroutinePresenter<VendorListView>(view), VendorSearchView {
    /**
     * Pending debounce timer, kept so a newer change can cancel it; null until the first search.
     */
    private var timer: Timer? = null
    /**
     * Full unfiltered set, replaced by loadVendors; filtering before loading finishes finds no
     * vendors.
     */
    private var vendors = emptyList<Vendor>()
    /**
     * Single list instance cleared and refilled on each update, so the view receives the same
     * object every time.
     */
    private val items = ItemList()

    private fun updateItems(vendors: List<Vendor>) {
        try {
            items.clear()
            items.addAll(vendors.sortedWith(VendorNameComparator()))
            // The trailing EmptyObject is added even when no vendor matches, so the list is never
            // empty.
            items.add(EmptyObject())
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    fun filterVendors(searchText: String?) {
        try {
            val key = searchText?.toSearchKey()
            val filteredItems = mutableListOf<Vendor>()
            // Null or empty text restores all vendors; otherwise a vendor matches when the search
            // key of its name or phone contains the key of the text.
            if (searchText?.isNotEmpty() == true) {
                for (vendor in vendors) {
                    if (key != null && (vendor.vendorName?.toSearchKey()?.contains(key) == true
                        || vendor.tel?.toSearchKey()?.contains(key) == true)
                    ) {
                        filteredItems.add(vendor)
                    }
                }
                updateItems(filteredItems)
            } else {
                updateItems(vendors)
            }
            view?.showItems(items)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun onSearchTextChanged(searchText: String?) {
        // Null input is ignored, leaving the current list and any pending search as they are.
        if (searchText == null) return

        try {
            timer?.cancel()
            val newTimer = Timer()
            timer = newTimer
            // The task runs on the Timer's own thread and hands filtering to the main thread.
            newTimer.schedule(object : TimerTask() {
                override fun run() {
                    // Runs only if no newer change cancelled this timer; the timer then cancels
                    // itself so its thread can end.
                    launch(Dispatchers.Main) { filterVendors(searchText) }
                    newTimer.cancel()
                }
            }, 500)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun hasNoLetters(predicate: String?): Boolean {
        // Null or empty input counts as having no letters; for example "0909" gives true and "a1"
        // gives false.
        return predicate?.toList()?.all { !it.isLetter() } ?: true
    }

    override fun loadVendors() {
        try {
            view?.showLoading()
            launch {
                try {
                    // If the fetch fails, vendors keeps its old value and items is not rebuilt,
                    // yet loading is still hidden below.
                    vendors = withContext(Dispatchers.IO) { vendorSource.getVendors() }
                    updateItems(vendors)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.showItems(items)
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Comparator đối tượng nhà cung cấp theo tên
     */
    class VendorNameComparator : Comparator<Vendor> {
        /**
         * Vendors with a null name sort before all others, since compareValues treats null as
         * smallest.
         */
        override fun compare(o1: Vendor, o2: Vendor): Int {
            val first: String? = o1.vendorName?.toSearchKey()
            val second: String? = o2.vendorName?.toSearchKey()
            return compareValues(first, second)
        }
    }
}
