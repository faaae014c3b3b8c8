package app.ocm.channel

import app.base.mvp.BaseCoroutinePresenter
import app.util.logException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.other.OCMChannelTypeWrapper
import vn.com.cyretro.mshopsalephone.enums.OrderChannel

class ChannelTypePresenterImpl(
    view: ChannelTypeView,
    var quantityProvider: QuantityProvider
) : BaseCoroutinePresenter<ChannelTypeView>(view), ChannelTypePresenter {

    private val channelTypes = ArrayList<OCMChannelTypeWrapper>()

    /**
     * Loading starts at construction, so getChannelTypes() is empty until refresh() arrives.
     */
    init {
        loadChannelTypes()
    }

    /**
     * This is only called from init; a second call would append another five entries.
     */
    private fun loadChannelTypes() {
        try {
            launch {
                // Counts are read from the database, so the list is filled off the main thread.
                withContext(Dispatchers.IO) {
                    // The order of these adds is the row order on screen. Each channel's count is
                    // keyed by its enum toString().
                    channelTypes.add(
                        OCMChannelTypeWrapper(
                            ocmChannelType = OrderChannel.FACEBOOK,
                            unreadOrderCount = quantityProvider.getTotalQuantity(OrderChannel.FACEBOOK.toString())
                        )
                    )
                    channelTypes.add(
                        OCMChannelTypeWrapper(
                            ocmChannelType = OrderChannel.SHOPEE,
                            unreadOrderCount = quantityProvider.getTotalQuantity(OrderChannel.SHOPEE.toString())
                        )
                    )
                    channelTypes.add(
                        OCMChannelTypeWrapper(
                            ocmChannelType = OrderChannel.LAZADA,
                            unreadOrderCount = quantityProvider.getTotalQuantity(OrderChannel.LAZADA.toString())
                        )
                    )
                    channelTypes.add(
                        OCMChannelTypeWrapper(
                            ocmChannelType = OrderChannel.ZALO,
                            unreadOrderCount = quantityProvider.getTotalQuantity(OrderChannel.ZALO.toString())
                        )
                    )
                    channelTypes.add(
                        OCMChannelTypeWrapper(
                            ocmChannelType = OrderChannel.SENDO,
                            unreadOrderCount = quantityProvider.getTotalQuantity(OrderChannel.SENDO.toString())
                        )
                    )
                }
                // Runs only after all five entries are added, so the view never sees a partial
                // list.
                withContext(Dispatchers.Main) {
                    getView()?.refresh()
                }
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    /**
     * Returns the backing list itself, not a copy, so callers share it.
     */
    override fun getChannelTypes(): ArrayList<OCMChannelTypeWrapper> {
        return channelTypes
    }
}
