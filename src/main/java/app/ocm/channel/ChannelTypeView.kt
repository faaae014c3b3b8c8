package app.ocm.channel

import app.base.mvp.MvpView

interface ChannelTypeView : MvpView {
    /**
     * Called on the main thread after the channel list has been filled.
     */
    fun refresh()
}
