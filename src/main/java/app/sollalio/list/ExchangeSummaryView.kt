/*
 * Screen contract for a summary view that shows progress, an empty state, branch choices and the
 * summary data.
 */
package app.sollalio.list

import app.base.mvp.MvpView

import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.Branch

interface ExchangeSummaryView : MvpView {
    fun showProgress()
    fun hideProgress()
    fun showEmpty()
    fun showBranches(items: List<Branch>)
    fun showSummary(summary: SummaryData)
}
