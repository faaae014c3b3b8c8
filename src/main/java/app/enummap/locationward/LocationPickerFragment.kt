/*
 * Shows a searchable list of locations that the user picks one from, then returns to the previous
 * screen. newInstance stores a search mode and an optional district id in the arguments.
 * initListeners reads them and asks the presenter for results, which come back through setItems.
 * initViews sets up the search box, a RecyclerView whose adapter picks a binder by item class, and
 * the selection handlers. A pick runs the public callback, hides the keyboard and pops the
 * navigator.
 */
package app.enummap.locationward

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.navigation.NavigationFragment
import app.inventory.adapter.EmptyDataAdapter
import app.location.adapter.LocationAdapter
import app.location.adapter.LocationMergeAdapter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils

class LocationPickerFragment :
    NavigationFragment<LocationView>(),
    LocationPickerView {

    companion object {
        /**
         * The district id is stored only when it is non-null, so initListeners can use containsKey
         * to tell an absent id from a given one.
         */
        fun newInstance(type: Int, districtId: String?): LocationPickerFragment {
            val fragment = LocationPickerFragment()
            val bundle = Bundle()
            bundle.putInt("KEY_TYPE", type)
            if (districtId != null) bundle.putString("KEY_ID_DISTRICT", districtId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val adapter = MultiTypeAdapter()
    private val locationItems = ItemList()
    /**
     * Stays LOCATION until initListeners reads the arguments; initViews picks the search hint from
     * this value.
     */
    private var locationType: SearchMode = SearchMode.LOCATION

    // Callbacks for selection events
    var onLocationSelected: ((LocationClient) -> Unit)? = null
    /**
     * Set by the caller before the fragment is shown; if it is left null, a pick still hides the
     * keyboard and closes the screen.
     */
    var onLocationMergeSelected: ((LocationClientMerge) -> Unit)? = null

    override fun createPresenter() : LocationView {
        return LocationSearchPresenter(this, LocationDataSource())
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_choose_location
    }

    override fun initListeners() {
        try {
            arguments?.let {
                // A missing KEY_TYPE gives 0 from Bundle.getInt, which fromValue then maps to a
                // mode.
                locationType = SearchMode.fromValue(it.getInt("KEY_TYPE"))
                val districtId = if (it.containsKey("KEY_ID_DISTRICT")) it.getString("KEY_ID_DISTRICT") else null
                // Nothing is requested when arguments is null, so the list stays empty.
                presenter?.showSearchResult(locationType, districtId)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun initViews() {
        try {
            when(locationType) {
                SearchMode.LOCATION -> {
                    requireView().findViewById<MSEditText>(ViewIds.etSearchLocation).setHintText(AppResourceManager.getContext().getString(R.string.choose_location_placeholder_search))
                }

                SearchMode.WARD -> {
                    requireView().findViewById<MSEditText>(ViewIds.etSearchLocation).setHintText(AppResourceManager.getContext().getString(R.string.choose_location_placeholder_search_2))
                }

                else -> {}
            }

            setupToolbar()
            setupSearchInput()

            // This local lambda shadows the property of the same name, so
            // this.onLocationMergeSelected below refers to the caller's callback. The callback
            // runs before the pop; if it throws, the exception is logged and the screen stays
            // open.
            val onLocationMergeSelected: (LocationClientMerge) -> Unit = { locationMergeSelected ->
                try {
                    this.onLocationMergeSelected?.invoke(locationMergeSelected)
                    hideKeyboard11()
                    navigator?.pop()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }

            }

            val onLocationSelected: (LocationClient) -> Unit = { locationSelected ->
                try {
                    this.onLocationSelected?.invoke(locationSelected)
                    hideKeyboard11()
                    navigator?.pop()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }

            // The adapter picks a binder by item class, so merged locations, single locations and
            // the no-data placeholder can share one list.
            adapter.register(LocationClientMerge::class.java, LocationMergeAdapter(onLocationMergeSelected))
            adapter.register(LocationClient::class.java, LocationAdapter(onLocationSelected))
            adapter.register(EmptyDataBinderObject::class.java,
                EmptyDataAdapter { AppResourceManager.getContext().getString(R.string.common_msg_no_data) }
            )

            // The adapter holds this same ItemList, so setItems changes its contents in place
            // rather than replacing it.
            adapter.setItems(locationItems)
            val layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ViewIds.rcvLocation).run {
                this.layoutManager = layoutManager
                // Allowed because the list fills the screen area given by the layout rather than
                // sizing to its items.
                this.setHasFixedSize(true)
                this.adapter = this@LocationPickerFragment.adapter
            }
            presenter?.hideLoading()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    private fun setupToolbar() {
        try {
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener { handleBack() }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }


    private fun setupSearchInput() {
        val etSearch = requireView().findViewById<MSEditText>(ViewIds.etSearchLocation)
        val edContent = etSearch.findViewById<EditText>(ViewIds.edContent)
        // Shows a Done key on the keyboard, which the editor action listener below handles.
        edContent.imeOptions = EditorInfo.IME_ACTION_DONE

        etSearch.addTextWatcher( object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                try {
                    // After every edit the full current text, or null, goes to the presenter's
                    // showError.
                    presenter?.showError(s?.toString())
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }

        })

        edContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                try {
                    hideKeyboard11()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            // Returns true for every action, so the event is consumed even when it is not Done.
            true
        }
    }


    /**
     * The parameter shadows the field, hence the qualified this@ references inside the post block.
     */
    override fun setItems(locationItems: ItemList) {
        try {
            val rcv = view?.findViewById<RecyclerView>(ViewIds.rcvLocation)
            // The swap is posted to the RecyclerView's message queue. If the view is gone, view is
            // null and the results are dropped without error.
            rcv?.post {
                // The list is cleared, then refilled, then the adapter is told everything changed;
                // notifyDataSetChanged is needed because no finer change events are sent.
                this@LocationPickerFragment.locationItems.clear()
                this@LocationPickerFragment.locationItems.addAll(locationItems)
                adapter.notifyDataSetChanged()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun showLoading() {
        try {
            view?.findViewById<View>(ViewIds.vLoading)?.visibility =
                View.VISIBLE
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }


    override fun hideLoading() {
        try {
            view?.findViewById<View>(ViewIds.vLoading)?.visibility =
                View.GONE
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }
    private fun hideKeyboard11() {
        try {
            activity?.let { activity ->
                KeyboardUtils.hideKeyboard(activity)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Pops first and then hides the keyboard, the reverse of the order used after a selection; a
     * failure in either step is only logged.
     */
    override fun handleBack() {
        try {
            navigator?.pop()
            hideKeyboard11()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

}
