/*
 * Shows a sorted, searchable list of either merged locations or wards in a LocationPickerView.
 * showSearchResult stores the mode and search text, and hideLoading then fetches the matching list
 * off the main thread, caches it and pushes it to the view. showError waits until 500 ms pass with
 * no new text, then runs filterResults on the main thread, which filters the cached list without
 * fetching again. Since mode, searchText and both caches are shared state, showSearchResult must
 * run before hideLoading. An empty result shows one placeholder item, and most failures are logged
 * through ExceptionLogger rather than thrown.
 */
package app.enummap.locationward

import app.base.mvp.BaseCoroutinePresenter
import app.util.ExceptionLogger
import app.util.StringUtils
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge

/**
 * The view may be null, so every call to it is guarded with ?.
 */
class LocationSearchPresenter(view: LocationPickerView?, val interactor: LocationSource) :
    BaseCoroutinePresenter<LocationPickerView>(view), LocationView {
    /**
     * Query for the ward fetch in hideLoading; when null, no fetch runs and the current wards list
     * is shown again.
     */
    var searchText: String? = null
        private set(value) {
            field = value
        }

    /**
     * Holds the pending filter timer so the next keystroke can cancel it.
     */
    private var searcheTimeout: Timer? = null

    /**
     * Picks which cache hideLoading fills and filterResults reads; LOCATION by default.
     */
    var mode: SearchMode = SearchMode.LOCATION
        private set(value) {
            field = value
        }

    /**
     * Filled by hideLoading in LOCATION mode and filtered in memory by filterResults.
     */
    var locationMerges: List<LocationClientMerge> = emptyList()
        set(value) {
            field = value
        }
    var wards: List<LocationClient> = emptyList()
        set(value) {
            field = value
        }

    /**
     * Lấy danh sách địa điểm hiển thị sau khi đã sắp xếp
     */
    private fun getLocationSorted(locationList: List<LocationClientMerge>): ItemList {
        // sortedBy puts items whose nameSearch is null first; if nothing is left, for example when
        // no item matches the filter, one EmptyDataBinderObject is added so the view has something
        // to show.
        val result = ItemList()
        try {
            result.addAll(locationList.sortedBy { location ->
                location.nameSearch
            })
            if (result.isEmpty()) {
                result.add(EmptyDataBinderObject())
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

        return result
    }

    /**
     * Lấy danh sách địa điểm hiển thị sau khi đã sắp xếp
     */
    private fun getLocationClientSorted(locationList: List<LocationClient>): ItemList {
        val result = ItemList()
        try {
            // The sort key goes through removeDiacritics, unlike the nameSearch key used for
            // merged locations.
            result.addAll(locationList.sortedBy { location ->
                StringUtils.removeDiacritics(location.locationName)
            })
            if (result.isEmpty()) {
                result.add(EmptyDataBinderObject())
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

        return result
    }

    /**
     * Lọc kết quả sau 500 ms kể từ lần nhập cuối
     */
    override fun showError(error: String?) {
        try {
            // A null text does nothing and leaves any pending filter in place.
            error?.let {
                // Cancelling the old timer drops its pending filter: typing "ha" and then "han"
                // within 500 ms filters only once, with "han".
                searcheTimeout?.cancel()
                searcheTimeout = Timer()
                searcheTimeout?.schedule(object : TimerTask() {
                    override fun run() {
                        // This runs on the Timer's own thread; the filter itself is posted to the
                        // main thread.
                        launch(Dispatchers.Main) {
                            filterResults(error)
                        }
                    }
                }, 500)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Thực hiện lọc kết quả dữ liệu
     */
    fun filterResults(value: String?) {
        try {
            // The query and each name both go through toSearchKey, so they are compared in the
            // same form; a null or empty key shows the whole cached list.
            val search = value?.let { StringUtils.toSearchKey(it) }
            when (mode) {
                SearchMode.LOCATION -> {
                    if (search.isNullOrEmpty() == true) {
                        view?.setItems(getLocationSorted(locationMerges))
                    } else {
                        view?.setItems(getLocationSorted(locationMerges.filter {
                            (if (search != null) it.nameSearch?.let { name -> StringUtils.toSearchKey(name) }?.contains(search) else null) == true
                        }))
                    }
                }
                SearchMode.WARD -> {
                    if (search.isNullOrEmpty() == true) {
                        view?.setItems(getLocationClientSorted(wards))
                    } else {
                        view?.setItems(getLocationClientSorted(wards.filter {
                            (if (search != null) it.locationName?.let { name -> StringUtils.toSearchKey(name) }?.contains(search) else null) == true
                        }))
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    /**
     * This only stores state; nothing loads until hideLoading is called.
     */
    override fun showSearchResult(searchMode: SearchMode, search: String?) {
        mode = searchMode
        searchText = search
    }

    /**
     * Tải danh sách địa điểm theo chế độ tìm kiếm và hiển thị
     */
    override fun hideLoading() {
        try {
            // The indicator is turned on before the fetch and turned off on both the success path
            // and the failure path.
            view?.showLoading()
            launch {
                try {
                    if (mode == SearchMode.LOCATION) {
                        locationMerges =
                            withContext(Dispatchers.Default) {
                                // The fetch runs on Dispatchers.Default, and view updates switch
                                // back to Main.
                                interactor.getMergedLocations()
                            }
                        view?.let {
                            withContext(Dispatchers.Main) {
                                try {
                                    it.setItems(getLocationSorted(locationMerges))
                                } catch (e: Exception) {
                                    ExceptionLogger.logException(e)
                                }
                            }
                        }
                    } else {
                        // A null searchText skips the query, so the wards already cached are
                        // shown.
                        searchText?.let {
                            wards = withContext(Dispatchers.Default) {
                                interactor.searchLocations(it)
                            }
                        }
                        view?.let {
                            withContext(Dispatchers.Main) {
                                try {
                                    it.setItems(getLocationClientSorted(wards))
                                } catch (e: Exception) {
                                    ExceptionLogger.logException(e)
                                }
                            }
                        }
                    }
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                    // Hiding the indicator here too keeps it from staying on after a failed fetch.
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
