package app.ocm.channel

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.other.OCMChannelTypeWrapper

/**
 * Supplies the channel rows that the fragment copies into its adapter.
 */
interface ChannelTypePresenter : Presenter {
    fun getChannelTypes(): ArrayList<OCMChannelTypeWrapper>
}
