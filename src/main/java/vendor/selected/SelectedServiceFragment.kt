/*
 * Shows the vendors passed in its arguments as a list of vendor-name rows and connected-service
 * rows. A tapped service goes to selectionListener before the screen pops itself. newInstance
 * stores the vendor list under a bundle key, and initListeners reads it back and hands it to the
 * presenter. The presenter builds the rows and calls showItems, which swaps them into the
 * MultiTypeAdapter on the view's queue. DeliveryServiceAdapter is registered under VendorListItem,
 * and its click callback reads service and vendor from the clicked item.
 */
package vendor.selected

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.core.ViewIds
import app.base.navigation.NavigationFragment
import app.delivery.service.adapter.DeliveryServiceAdapter
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService

class SelectedServiceFragment :
    NavigationFragment<SelectedServicePresenter>(),
    SelectedServiceView {
    /**
     * The caller sets this before any tap; if it stays null, a tap still pops the screen but
     * reports nothing.
     */
    var selectionListener : ((VendorConnectedService, Vendor) -> Unit)? = null
    private val adapter: MultiTypeAdapter = MultiTypeAdapter()

    /**
     * Khởi tạo RecyclerView.
     */
    private fun setupRecyclerView() {
        (view?.findViewById<RecyclerView>(ViewIds.rcvService)?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        setupAdapterBindings()
        // Each lookup goes through view?, so with no view yet these steps silently do nothing
        // instead of failing.
        view?.findViewById<RecyclerView>(ViewIds.rcvService)?.layoutManager =
            LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(ViewIds.rcvService)?.adapter = adapter
    }
    /**
     * Khởi tạo các ô binding vào adapter.
     */
    private fun setupAdapterBindings() {
        val serviceAdapter = DeliveryServiceAdapter()
        // The selection is reported before the fragment pops itself, so the listener runs while
        // this fragment is still attached.
        serviceAdapter.itemClickListener = {
            selectionListener?.invoke(it.service, it.vendor)
            navigator?.pop()
        }
        adapter.register(VendorListItem::class.java, serviceAdapter)
    }

    //region Override Methods
    override fun initViews() {
        // requireView throws IllegalStateException when there is no view, so this relies on being
        // called after the layout exists.
        requireView().findViewById<MSToolBarView>(ViewIds.toolbar).apply {
            setLeftIconClickListener { handleBack() }
        }
        setupRecyclerView()
    }

    override fun initListeners() {
        // With no arguments nothing is loaded, and a missing key gives an empty list, so the
        // presenter produces no rows.
        arguments?.apply {
            presenter?.loadVendors(getParcelableArrayList<Vendor>("KEY_VENDOR_CONNECTED") ?: arrayListOf())
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_selected_service

    override fun createPresenter(): SelectedServicePresenter {
        // Each presenter gets a fresh marker; the marker interface declares no members.
        return SelectedServicePresenterImpl(this, SelectedServiceMarkerImpl())
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showItems(items: java.util.ArrayList<VendorListItem>) {
        try {
            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rcvService)
            // The swap is posted to the RecyclerView's queue so it runs on the UI thread. A failed
            // lookup or post is caught and logged, leaving the current rows in place.
            recyclerView.post {
                adapter.setItems(items)
                // The whole data set is refreshed because setItems replaces every row.
                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
    //endregion

    companion object {
        fun newInstance(vendorConnectedServices : ArrayList<Vendor>): SelectedServiceFragment {
            val args = Bundle()
            val fragment = SelectedServiceFragment()
            // This key must match the one initListeners reads, or the presenter receives an empty
            // list.
            args.putParcelableArrayList("KEY_VENDOR_CONNECTED", vendorConnectedServices)
            fragment.arguments = args
            return fragment
        }
    }
}
