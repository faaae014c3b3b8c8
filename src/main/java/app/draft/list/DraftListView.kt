package app.draft.list

import app.base.mvp.Presenter

import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.DraftFilterData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

/**
 * What the draft list screen asks of its presenter.
 */
interface DraftListView : Presenter {
    fun getDraftFilter(): DraftFilterData
    fun setDraftFilter(filterData: DraftFilterData)

    /** The rows shown: drafts, then a loading row or an empty-list row. */
    fun getDraftAdapter(): ItemList

    fun openDraft(invoice: SAInvoice)
    fun cancelDraft(invoice: SAInvoice)
    /**
     * A bare call reloads the first page without the loading dialog.
     */
    fun getListDraft(showLoading: Boolean = false, isLoadMore: Boolean = false)
}
