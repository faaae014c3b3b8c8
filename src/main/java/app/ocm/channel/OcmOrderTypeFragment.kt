package app.ocm.channel

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.navigation.NavigationFragment
import app.channel.mapping.OcmChannelTypeAdapter
import app.ocm.sync.ListOrderFromOcmFragment
import app.resources.AppResourceManager
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.other.OCMChannelTypeWrapper
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuActionListener

class OcmOrderTypeFragment : NavigationFragment<ChannelTypePresenter>(), ChannelTypeView {
    private val items = ItemList()
    private val adapter = MultiTypeAdapter(items)

    companion object {
        // Only this factory sets the notification flag. A fragment built directly gets the
        // side-menu behaviour.
        fun newInstance(): OcmOrderTypeFragment {
            val args = Bundle()
            args.putBoolean("IS_FROM_NOTIFICATION", true)
            val fragment = OcmOrderTypeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setNotificationVisible(isShow: Boolean) {
        try {
            // A notification-launched instance shows a back arrow instead of the menu, so its dot
            // indicator is left unchanged.
            if (arguments?.getBoolean("IS_FROM_NOTIFICATION", false) == true)
                return
            val toolbar = view?.findViewById<MSToolBarView>(R.id.toolbar)
            val vDot = toolbar?.findViewById<View>(R.id.vDot)
            vDot?.isVisible = isShow
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun createPresenter(): ChannelTypePresenter {
        return ChannelTypePresenterImpl(this, QuantityProviderImpl())
    }

    override fun refresh() {
        try {
            // The swap is posted to the RecyclerView so that it runs on the UI thread after any
            // pending layout.
            requireView().findViewById<RecyclerView>(R.id.rcvOrderType).post {
                // Adapter rows are a copy of the presenter list and change only here.
                items.clear()
                // With no presenter, the list is cleared to empty.
                items.addAll(presenter?.getChannelTypes() ?: arrayListOf())
                adapter.notifyDataSetChanged()
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_list_order_type_from_ocm
    }

    override fun initViews() {
        try {
            val toolbar = requireView().findViewById<MSToolBarView>(R.id.toolbar)
            toolbar.setTitle(AppResourceManager.getContext().getString(R.string.side_menu_orders_from_ocm))
            // Opened from a notification, the left icon pops back. Otherwise it opens the slide
            // menu.
            if (arguments?.getBoolean("IS_FROM_NOTIFICATION", false) == true) {
                toolbar.setLeftIcon(vn.com.cyretro.ismaclibrary.R.drawable.ic_back)
                toolbar.setLeftIconClickListener { handleBack() }
            } else {
                toolbar.setLeftIconClickListener { (activity as? SlideMenuActionListener)?.onAction() }
            }
            adapter.register(OCMChannelTypeWrapper::class.java, OcmChannelTypeAdapter(object : OcmChannelTypeAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    try {
                        val count = presenter?.getChannelTypes()?.size ?: 0
                        // Bounds-checks the click position against the presenter list that the
                        // rows were copied from.
                        if (position < count) {
                            val ocmChannelType = presenter?.getChannelTypes()?.get(position)?.ocmChannelType
                                    ?: OrderChannel.FACEBOOK
                            // The channel's value, not its name, is passed to the order list
                            // screen.
                            navigator?.pushFragment(ListOrderFromOcmFragment.newInstance(ocmChannelType.value))
                        }
                    } catch (ex: Exception) {
                        ex.logException()
                    }
                }
            }))
            requireView().findViewById<RecyclerView>(R.id.rcvOrderType).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rcvOrderType).adapter = adapter
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun initListeners() {}

    override fun isBackAllowed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
