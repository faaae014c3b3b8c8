package app.enummap.locationward

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList

interface LocationPickerView : MvpView {

    /**
     * Registers the ItemList callback that receives picked items.
     */
    fun setItemSelectListener(listener: ItemList)
}
