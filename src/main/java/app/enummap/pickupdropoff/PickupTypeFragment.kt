/*
 * Lets the user pick a shipping vendor and then choose pick-up or drop-off for the orders passed
 * in through the arguments bundle. The presenter holds the vendor list, selected vendor, display
 * type, pickup address, selected branch and filter, and the fragment reads these back each time it
 * redraws. Vendors and pickup addresses are chosen from spinner popups, branches from a
 * RecyclerView whose adapter shares branchItems, and the location from a pushed picker fragment.
 * On confirm the presenter's orders go to the onOrdersSelected callback and the fragment pops
 * itself. Build it with newInstance so initListeners finds the orders under listKey.
 */
package app.enummap.pickupdropoff

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.enummap.locationward.LocationPickerFragment
import app.enummap.locationward.SearchMode
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSFreeTextView
import vn.com.cyretro.mshopsalephone.customview.MSSelectionView
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.response.LogisticBranchFromShopee
import vn.com.cyretro.mshopsalephone.entities.response.PickupAddressFromShopee
import vn.com.cyretro.mshopsalephone.enums.DeliveryType

class PickupTypeFragment : NavigationFragment<LogisticBranchView>(), LogisticListView {
    /**
     * Receives the presenter's orders when confirm is tapped; while null, confirm only pops the
     * screen.
     */
    private var onOrdersSelected: ((ArrayList<SAOrder>) -> Unit)? = null
    /**
     * Backing list of branchAdapter, so showBranches changes it in place and notifies the adapter
     * instead of building a new one.
     */
    private val branchItems = ItemList()
    private val branchAdapter = MultiTypeAdapter(branchItems)
    companion object {
        // Bundle key that newInstance writes the orders under and initListeners reads them from.
        val listKey = "LIST_SAORDER_KEY"

        // The orders go in the arguments bundle rather than a constructor so the framework can
        // restore them when it re-creates the fragment.
        fun newInstance(list: ArrayList<SAOrder>): PickupTypeFragment {
            val args = Bundle()
            args.putParcelableArrayList(listKey, list)
            val fragment = PickupTypeFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_order_pickup_type
    }

    override fun createPresenter(): LogisticBranchView {
        return PickupPresenter(this, DefaultLogisticSelection())
    }

    /**
     * Pushes a location picker in the given mode, optionally scoped to a district id. A returned
     * location is written into the presenter's filter, the location and address fields are
     * redrawn, and showProgress is called. Exceptions in either the push or the callback are
     * logged and swallowed.
     */
    private fun openLocationPicker(type: SearchMode = SearchMode.LOCATION, idDistrict: String? = null) {
        try {
            val fragment = LocationPickerFragment.newInstance(type.value,idDistrict)
            fragment.onLocationMergeSelected = { location ->
                try {
                    this.presenter?.getFilter()?.location = location
                    updateLocationAndAddress()
                    this.presenter?.showProgress()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            pushFragmentDelayed(fragment)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }


    /**
     * Java-style accessor pair for the confirm callback; the confirm click reads it through this
     * getter.
     */
    fun getOnOrdersSelected(): ((ArrayList<SAOrder>) -> Unit)? {
        return onOrdersSelected
    }

    fun setOnOrdersSelected(callback: ((ArrayList<SAOrder>) -> Unit)?) {
        onOrdersSelected = callback
    }

    /**
     * The vendor row shows only when the presenter has more than one vendor: 1 hides it, 2 shows
     * it, and a null list counts as 0. The label falls back to empty text when no vendor is
     * selected.
     */
    override fun onShippingItemsLoaded() {
        requireView().findViewById<LinearLayout>(ViewIds.llSelectVendor).visibility =
            if ((this.presenter?.items?.size ?: 0) > 1) View.VISIBLE else View.GONE
        val selectionView = requireView().findViewById<MSSelectionView>(ViewIds.svSelectVendor)
        val selected = this.presenter?.selectedItem?.shippingPartnerName ?: ""
        selectionView.setText(selected)
    }

    /**
     * Opens a popup over the vendor field listing the presenter's vendors, marking the one whose
     * partner code equals the selected vendor's code.
     */
    fun showVendorPicker() {
        try {
            context?.let {
                val items = this.presenter?.items ?: arrayListOf()
                val popup = SpinnerPopup(
                    it, requireView().findViewById<MSSelectionView>(ViewIds.svSelectVendor), items
                )

                popup.registerBinder(PickupPresenter.ShippingItem::class.java,
                    SpinnerAdapter<PickupPresenter.ShippingItem>().apply {
                        callback = object :
                            SpinnerAdapter.ItemCallback<PickupPresenter.ShippingItem> {
                            override fun getLabel(item: PickupPresenter.ShippingItem): String {
                                return item.shippingPartnerName.orEmpty()
                            }

                            override fun isSelected(item: PickupPresenter.ShippingItem): Boolean {
                                return item.shippingPartnerCode == this@PickupTypeFragment.presenter?.selectedItem?.shippingPartnerCode
                            }

                            override fun onItemClick(item: PickupPresenter.ShippingItem) {
                                // Work happens only when the code or the status differs from the
                                // current selection, so picking the same vendor just closes the
                                // popup. Otherwise the label is set, the presenter switches vendor
                                // and refreshes, showEmptyBranches recomputes the radio buttons
                                // against the presenter's new state, then clearSelection and
                                // hideEmptyState run on the presenter.
                                if (item.shippingPartnerCode != this@PickupTypeFragment.presenter?.selectedItem?.shippingPartnerCode || item.status != this@PickupTypeFragment.presenter?.selectedItem?.status) {
                                    this@PickupTypeFragment.view
                                        ?.findViewById<MSSelectionView>(ViewIds.svSelectVendor)
                                        ?.setText(item.shippingPartnerName.orEmpty())

                                    this@PickupTypeFragment.presenter?.selectItem(item)
                                    this@PickupTypeFragment.presenter?.refresh()
                                    showEmptyBranches()
                                    this@PickupTypeFragment.presenter?.clearSelection()
                                    this@PickupTypeFragment.presenter?.hideEmptyState()
                                }
                                // The popup closes on every click, whether the vendor changed or
                                // not.
                                popup.dismiss()
                            }
                        }
                    })
                popup.show()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * display hide provide type
     */
    fun updatePickupTypeVisibility() {
        // The pick-up panel shows only for PICK_UP with hasBranch true, and the drop-off panel
        // only for DROP_OFF with hasPickup true; a null presenter hides both.
        requireView().findViewById<LinearLayout>(ViewIds.llPickup).visibility =
            if (this@PickupTypeFragment.presenter?.getDisplayType() == DeliveryType.PICK_UP &&
                    this@PickupTypeFragment.presenter?.hasBranch() == true) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.llDropOff).visibility =
            if (this@PickupTypeFragment.presenter?.getDisplayType() == DeliveryType.DROP_OFF &&
                    this@PickupTypeFragment.presenter?.hasPickup() == true) View.VISIBLE else View.GONE
    }

    /**
     * fill the location and address fields from the filter
     */
    fun updateLocationAndAddress() {
        // Uses view? so that once the view is gone the calls do nothing; a missing location name
        // or address clears its field.
        view?.findViewById<MSSelectionView>(ViewIds.svLocation)
            ?.setText(this@PickupTypeFragment.presenter?.getFilter()?.location?.nameSearch.orEmpty())
        view?.findViewById<MSFreeTextView>(ViewIds.tfAddress)
            ?.setText(this@PickupTypeFragment.presenter?.getFilter()?.address.orEmpty())
    }

    /**
     * Shows empty text when the presenter has no pickup address.
     */
    override fun showSelectedPickupAddress() {
        view?.findViewById<MSSelectionView>(ViewIds.svPickupAddress)?.setText(
            this@PickupTypeFragment.presenter?.getPickupAddress()?.address.orEmpty()
        )
    }

    /**
     * check the radio button of the selected pickup type
     */
    fun updatePickupTypeSelection() {
        // Checking a button fires the group's change listener once initViews has set it, which
        // writes the same type back into the presenter and redraws. Any other type, including
        // null, leaves the group unchanged.
        when (this@PickupTypeFragment.presenter?.getDisplayType()) {
            DeliveryType.PICK_UP -> requireView().findViewById<RadioGroup>(ViewIds.rgPickUpType)
                .check(R.id.rbPickUp)
            DeliveryType.DROP_OFF -> requireView().findViewById<RadioGroup>(ViewIds.rgPickUpType)
                .check(R.id.rbDropOff)
            else -> {

            }
        }
    }

    /**
     * Shown at once, while hideLoading removes it only after a delay.
     */
    override fun showLoading() {
        try {
            requireView().findViewById<View>(ViewIds.vLoading).visibility = View.VISIBLE
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * An empty list only shows a toast. Otherwise a popup over the pickup address field lists the
     * addresses; an entry counts as selected only when its address_id is non-null and equals the
     * current one, so two null ids never match.
     */
    override fun showPickupAddresses(listAddress: ArrayList<PickupAddressFromShopee>) {
        try {
            if (listAddress.isEmpty()) {
                showToast(ResourceUtils.getString2(R.string.ship_info_list_address_empty))
            } else {
                context?.let {
                    val popup = SpinnerPopup(
                        it,
                        requireView().findViewById<MSSelectionView>(ViewIds.svPickupAddress),
                        listAddress
                    )
                    popup.registerBinder(
                        PickupAddressFromShopee::class.java,
                        SpinnerAdapter<PickupAddressFromShopee>().apply {
                            callback = object :
                                SpinnerAdapter.ItemCallback<PickupAddressFromShopee> {
                                override fun getLabel(item: PickupAddressFromShopee): String {
                                    return item.address.orEmpty()
                                }

                                override fun isSelected(item: PickupAddressFromShopee): Boolean {
                                    return item.address_id == this@PickupTypeFragment.presenter?.getPickupAddress()?.address_id
                                            && item.address_id != null
                                }

                                // Stores the choice, redraws the address text and recomputes
                                // whether confirm is enabled before closing the popup.
                                override fun onItemClick(item: PickupAddressFromShopee) {
                                    this@PickupTypeFragment.presenter?.setPickupAddress(item)
                                    this@PickupTypeFragment.showSelectedPickupAddress()
                                    this@PickupTypeFragment.hideEmptyBranches()
                                    popup.dismiss()
                                }
                            }
                        }
                    )
                    popup.show()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * View.post queues the swap on the view's message queue so it runs on the main thread; with no
     * view the branches are dropped. After the whole list is replaced the confirm state is
     * recomputed.
     */
    override fun showBranches(branches: ArrayList<LogisticBranchFromShopee>) {
        view?.findViewById<RecyclerView>(ViewIds.rcvLogisticBranch)?.apply {
            post {
                branchItems.clear()
                branchItems.addAll(branches)
                branchAdapter.notifyDataSetChanged()
                hideEmptyBranches()
            }
        }
    }

    /**
     * enable only the pickup types the vendor supports and leave an unsupported selected type
     */
    override fun showEmptyBranches() {
        // Each radio button is enabled only when the presenter reports support as true, and its
        // label gets the not-supported text in parentheses only when support is exactly false.
        // With a null presenter the button is disabled and keeps the plain label.
        requireView().findViewById<RadioButton>(ViewIds.rbPickUp).apply {
            isEnabled = this@PickupTypeFragment.presenter?.hasBranch() == true

            val builder = StringBuilder(ResourceUtils.getString2(R.string.ship_info_label_pick_up))
            if (this@PickupTypeFragment.presenter?.hasBranch() == false) {
                builder.append(" (")
                    .append(ResourceUtils.getString2(R.string.common_not_support))
                    .append(")")
            }
            requireView().findViewById<RadioButton>(ViewIds.rbPickUp).text = builder.toString()
        }

        requireView().findViewById<RadioButton>(ViewIds.rbDropOff).apply {
            isEnabled = this@PickupTypeFragment.presenter?.hasPickup() == true
            val builder =
                StringBuilder(ResourceUtils.getString2(R.string.ship_info_label_drop_off))
            if (this@PickupTypeFragment.presenter?.hasPickup() == false) {
                builder.append(" (")
                    .append(ResourceUtils.getString2(R.string.common_not_support))
                    .append(")")
            }
            requireView().findViewById<RadioButton>(ViewIds.rbDropOff).text = builder.toString()
        }

        // An unsupported current type is switched to the other one. With no branch and PICK_UP the
        // type becomes DROP_OFF; if hasPickup is also false, the next check sets it back to
        // PICK_UP, so with neither supported PICK_UP ends selected.
        if (this@PickupTypeFragment.presenter?.hasBranch() == false &&
            this@PickupTypeFragment.presenter?.getDisplayType() == DeliveryType.PICK_UP
        ) {
            this@PickupTypeFragment.presenter?.setDisplayType(DeliveryType.DROP_OFF)
        }
        if (this@PickupTypeFragment.presenter?.hasPickup() == false &&
            this@PickupTypeFragment.presenter?.getDisplayType() == DeliveryType.DROP_OFF
        ) {
            this@PickupTypeFragment.presenter?.setDisplayType(DeliveryType.PICK_UP)
        }

        // Redraws the radio group and the panels from the type as it stands after the checks
        // above.
        updatePickupTypeSelection()
        updatePickupTypeVisibility()


    }

    /**
     * enable confirm only when the selected pickup type has everything it needs
     */
    override fun hideEmptyBranches() {
        // PICK_UP needs a pickup address and hasBranch true; DROP_OFF needs a selected branch and
        // hasPickup true. Any other type, or a null presenter, disables confirm.
        requireView().findViewById<TextView>(ViewIds.tvConfirm).isEnabled =
            when (this@PickupTypeFragment.presenter?.getDisplayType()) {
                DeliveryType.PICK_UP -> this@PickupTypeFragment.presenter?.getPickupAddress() != null &&
                        this@PickupTypeFragment.presenter?.hasBranch() == true
                DeliveryType.DROP_OFF -> this@PickupTypeFragment.presenter?.getSelectedBranch() != null
                        && this@PickupTypeFragment.presenter?.hasPickup() == true
                else -> false
            }
    }

    /**
     * Hides the loading view 400 ms later. The view is looked up again at that time, so if the
     * view is gone by then nothing happens.
     */
    override fun hideLoading() {
        try {
            view?.findViewById<View>(ViewIds.vLoading)?.apply {
                postDelayed({
                    this@PickupTypeFragment.view?.findViewById<View>(ViewIds.vLoading)?.isVisible =
                        false
                }, 400L)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Wires each control and then draws the initial state. A single try wraps all of it, so an
     * exception part way leaves the later controls unwired.
     */
    override fun initViews() {
        try {
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
                ?.setLeftIconClickListener {
                    navigator?.pop()
                }

            requireView().findViewById<MSSelectionView>(ViewIds.svLocation)
                ?.setOnClickListener {
                    openLocationPicker(SearchMode.LOCATION)
                }

            requireView().findViewById<MSSelectionView>(ViewIds.svPickupAddress)
                ?.setOnClickListener {
                    // Tapping the pickup address field only calls showEmptyState on the presenter;
                    // no popup is opened here.
                    this@PickupTypeFragment.presenter?.showEmptyState()
                }

            requireView().findViewById<MSFreeTextView>(ViewIds.tfAddress)
                ?.addTextWatcher(object : TextWatcher {
                    override fun beforeTextChanged(
                        sequence: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        sequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    // Each edit writes the whole text into the filter's address and calls
                    // showProgress on the presenter.
                    override fun afterTextChanged(editable: Editable?) {
                        try {
                            this@PickupTypeFragment.presenter?.getFilter()?.address = editable.toString()
                            this@PickupTypeFragment.presenter?.showProgress()
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }

                })

            // A click stores the branch and rebinds the whole list so both the old and new
            // selection marks redraw; selection is matched by id.
            this.branchAdapter.register(
                LogisticBranchFromShopee::class.java,
                LogisticBranchAdapter(object : LogisticBranchAdapter.SelectionListener {
                    override fun onItemClick(shopee: LogisticBranchFromShopee) {
                        presenter?.setSelectedBranch(shopee)
                        branchAdapter.notifyDataSetChanged()
                        hideEmptyBranches()
                    }

                    override fun isItemSelected(shopee: LogisticBranchFromShopee): Boolean {
                        return shopee.id == this@PickupTypeFragment.presenter?.getSelectedBranch()?.id
                    }
                })
            )

            view?.findViewById<RecyclerView>(ViewIds.rcvLogisticBranch)?.layoutManager =
                LinearLayoutManager(activity)
            view?.findViewById<RecyclerView>(ViewIds.rcvLogisticBranch)?.adapter =
                this.branchAdapter

            // confirmSelection runs before getOrders, so the callback receives whatever the
            // presenter returns after confirming. The callback is skipped when the presenter is
            // null, but the screen pops in every case.
            requireView().findViewById<TextView>(ViewIds.tvConfirm).setOnClickListener {
                this@PickupTypeFragment.presenter?.confirmSelection()
                if (this@PickupTypeFragment.presenter != null) {
                    getOnOrdersSelected()?.invoke(
                        this@PickupTypeFragment.presenter?.getOrders() ?: arrayListOf()
                    )
                }
                navigator?.pop()
            }

            // Maps the checked button to a display type, then redraws the panels and the confirm
            // state; an unknown id leaves the type unchanged but still redraws.
            requireView().findViewById<RadioGroup>(ViewIds.rgPickUpType)
                ?.setOnCheckedChangeListener(CheckedChangeListener { _, checkId ->
                    try {
                        when (checkId) {
                            R.id.rbDropOff -> this@PickupTypeFragment.presenter?.setDisplayType(
                                DeliveryType.DROP_OFF)
                            R.id.rbPickUp -> this@PickupTypeFragment.presenter?.setDisplayType(
                                DeliveryType.PICK_UP)
                        }
                        updatePickupTypeVisibility()
                        hideEmptyBranches()
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                })

            // Initial draw: selection, panels and confirm first, then showEmptyBranches, which may
            // change the type and redraws selection and panels again.
            updatePickupTypeSelection()
            updatePickupTypeVisibility()
            hideEmptyBranches()
            showEmptyBranches()
            requireView().findViewById<MSSelectionView>(ViewIds.svSelectVendor).setOnClickListener {
                showVendorPicker()
            }

        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    /**
     * Hands the orders in the arguments to the presenter; nothing happens when the key is absent
     * or the list is null.
     */
    override fun initListeners() {
        arguments?.let {
            if (it.containsKey(listKey)) {
                (it.getParcelableArrayList<SAOrder>(listKey))?.let { list ->
                    this.presenter?.showOrders(list)
                }
            }
        }
    }

    /**
     * Redraws every field backed by the presenter after a dialog closes, with confirm evaluated
     * last so it sees the final state.
     */
    override fun dismissDialog() {
        showSelectedPickupAddress()
        updatePickupTypeSelection()
        updateLocationAndAddress()
        updatePickupTypeVisibility()
        hideEmptyBranches()
    }

}
