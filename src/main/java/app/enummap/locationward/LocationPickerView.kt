package app.enummap.locationward

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList

interface LocationPickerView : MvpView {

    /**
     * Shows these items in place of the list shown so far.
     */
    fun setItems(items: ItemList)
}
