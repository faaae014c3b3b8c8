/*
 * Shows a list of orders to process and lets the user open, skip, accept all or mark ready to
 * ship, delegating each action to a presenter built as ShipOrderPresenter. The presenter owns the
 * order lists; on each reload the fragment copies getOrders into itemSelection and redraws the
 * action buttons and failed-count badge from presenter data. Opening an order pushes
 * OrderDetailFragment, whose completion pops back here and notifies the presenter; failed orders
 * open PickupTypeFragment, whose selection is passed to updateOrders. The presenter reports
 * results through the ProcessResultView methods, and a done callback given to newInstance runs
 * after a success report. UI handlers catch and log exceptions instead of throwing.
 */
package app.error.mapping

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.navigation.NavigationFragment
import app.cashdrawer.sync.OpenShiftFragment
import app.core.ViewIds
import app.order.detail.presenter.OrderDetailFragment
import app.enummap.pickupdropoff.PickupTypeFragment
import app.order.processing.ui.ProcessOrderAdapter
import app.inventory.adapter.LoadingAdapter
import app.util.ExceptionLogger
import app.util.getString as getLocalize
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.swipemenu.SwipeMenuRecyclerView
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils

class ProcessOrderFragment : NavigationFragment<ProcessOrderView>(), ProcessResultView {

        /**
         * The presenter receives this fragment as its result view together with a
         * DefaultProcessOrderMarker.
         */
        override fun createPresenter(): ProcessOrderView = ShipOrderPresenter(this, DefaultProcessOrderMarker())

        override fun showProcessSuccess(successNumber: Int?) {
            // A count of 4 shows "4 " followed by the localized success text; a null count skips
            // the toast.
            successNumber?.let {
                val number = it
                val strTitle = "$number ${R.string.order_process_success.getLocalize()}"
                showToast(strTitle)
            }
            // Runs whether or not a count was given.
            onDoneCallback?.invoke()
        }

        /**
         * With no presenter, both buttons are hidden, because a null result never equals true.
         */
        private fun updateButtons() {
            requireView().findViewById<TextView>(ViewIds.tvReadyToShip).visibility =
                    if (presenter?.getReadyToShipOrders()
                                            ?.isNotEmpty() == true) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(ViewIds.tvAccept).visibility =
                    if (presenter?.getAcceptOrders()?.isNotEmpty() == true) View.VISIBLE else View.GONE
        }

        private fun openProcessDialog(item: SAOrder) {
            try {
                // A null order ID or order number is passed as an empty string.
                val fragment = OrderDetailFragment.newInstance(item.orderID ?: "", item.orderNo ?: "")
                // On completion the keyboard is hidden, the stack is popped back to this screen by
                // its tag, and only then is the presenter told the order was processed.
                fragment.setOnCompleted {
                    try {
                        activity?.let { KeyboardUtils.hideKeyboard(it) }
                        navigator?.popToTag(getScreenName())
                        presenter?.onOrderProcessed(item)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                navigator?.pushFragment(fragment)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        override fun reload() {
            try {
                // post defers the list swap to the recycler's next message-queue pass, so the
                // button and failed-count updates below run before it even though they are written
                // after.
                requireView().findViewById<SwipeMenuRecyclerView>(ViewIds.rcvContent).post {
                    try {
                        itemSelection.clear()
                        // A null order list empties the displayed rows.
                        itemSelection.addAll(presenter?.getOrders() ?: arrayListOf())
                        adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }

                updateButtons()
                // An order counts as failed when processResponseName is non-empty; with 5 orders
                // of which 2 have a response name, "2" is shown and the row made visible.
                val failQuantity = presenter?.getOrders()?.count { !it.processResponseName.isNullOrEmpty() } ?: 0
                requireView().findViewById<TextView>(ViewIds.tvFailQuantity).text = "$failQuantity"
                requireView().findViewById<LinearLayout>(ViewIds.llFailQuantity).visibility = if (failQuantity > 0) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    override fun showSuccessCount(count: Int) {
        requireView().findViewById<TextView>(ViewIds.tvSuccessQuantity).text = count.toString()
        // A count of zero hides the success row.
        requireView().findViewById<LinearLayout>(ViewIds.llSuccessQuantity).visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun openFailedDialog() {
        try {
            // The failure path opens OpenShiftFragment.
            val fragment = OpenShiftFragment()
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showFailedOrders(listOrder: ArrayList<SAOrder>) {
        try {
            val tagFragment = PickupTypeFragment.newInstance(listOrder)
            // Orders chosen in the picker go back to the presenter, which decides how they replace
            // the current list.
            tagFragment.setOnOrdersSelected { orders: ArrayList<SAOrder> ->
                presenter?.updateOrders(orders)
            }
            navigator?.pushFragment(tagFragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    companion object Factory {
            /**
             * The bundle is later forwarded to the presenter in initListeners; the callback is
             * kept only in this instance's field.
             */
            fun newInstance(bundle: Bundle?, onDoneCallback: (() -> Unit)?): ProcessOrderFragment {
                return ProcessOrderFragment().also {
                    it.arguments = bundle
                    it.onDoneCallback = onDoneCallback
                }
            }
        }

        /**
         * Backing list shared with the adapter; reload mutates it in place and then notifies, so
         * the adapter never needs a new list.
         */
        private val itemSelection = ItemList()
        private val adapter = MultiTypeAdapter(itemSelection)

        private var onDoneCallback: (() -> Unit)? = null

        override fun initViews() {
            try {
                requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener {
                    handleBack()
                }
                setupRecycler()
                // The label depends only on the first ready-to-ship order, or the ready-to-ship
                // label when there is none.
                requireView().findViewById<TextView>(ViewIds.tvReadyToShip).let {
                    val firstOrder = presenter?.getReadyToShipOrders()?.firstOrNull()
                    // Sendo orders are confirmed as in stock instead of ready to ship
                    val currentTitle =  if (firstOrder?.ocmChannelID == OrderChannel.SENDO.channelID)
                        R.string.order_info_label_confirm_have_in_stock.getLocalize()
                    else
                        R.string.order_info_label_ready_to_ship.getLocalize()
                    it.text = currentTitle
                }
                requireView().findViewById<TextView>(ViewIds.tvReadyToShip).setOnClickListener {
                    presenter?.readyToShip()
                }
                requireView().findViewById<TextView>(ViewIds.tvAccept).setOnClickListener {
                    presenter?.acceptAll()
                }
                updateButtons()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }




        override fun initListeners() {
            try {
                // The presenter is initialised from arguments only when arguments were set.
                arguments?.let { presenter?.initWithArguments(it) }

            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        private fun setupRecycler() {
            // Two row types: SAOrder rows, which open detail on click or skip the order on delete,
            // and LoadingAdapter rows.
            adapter.run {
                register<SAOrder>(
                        ProcessOrderAdapter(
                                onOrderClick = {
                                    openProcessDialog(it)
                                },
                                onDeleteClick = {
                                    presenter?.onOrderSkipped(it)
                                }
                        )
                )
                register<LoadingAdapter>(LoadingAdapter())
            }
            requireView().findViewById<SwipeMenuRecyclerView>(ViewIds.rcvContent).let {
                it.layoutManager = LinearLayoutManager(context)
                it.adapter = adapter
            }
            // Fills the list right after the adapter is attached.
            reload()
        }

        override fun getLayoutResId(): Int = R.layout.fragment_process_order
    }
