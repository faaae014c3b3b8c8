package app.draft.list

import app.base.mvp.Presenter

import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.DraftFilterData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

interface DraftListView : Presenter {
    var draftFilter: DraftFilterData?
    val draftAdapter: ItemList

    fun openDraft(invoice: SAInvoice)
    fun cancelDraft(invoice: SAInvoice)
    /**
     * A bare call passes isLoadMore = true and showProgress = false.
     */
    fun handlerGetListDraft(isLoadMore: Boolean = true, showProgress: Boolean = false)
}
