/*
 * Android screen that shows the in-shift report. On setup it asks its presenter for data, and the
 * presenter then calls its setter methods to fill the shift name, opening time, three totals and
 * an expandable list of grouped amounts. Point views appear only when the session's database
 * options enable membership.
 */
package app.pridedor

import android.view.View
import androidx.core.view.isVisible
import app.base.navigation.NavigationFragment
import app.report.shift.adapter.ReportExpandableAdapter
import app.util.ExceptionLogger
import kotlinx.android.synthetic.main.fragment_report_in_shift.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.view.main.MainCallback
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuActionListener

class ShiftReportFragment : NavigationFragment<ShiftReportPresenter>(), MainCallback, ShiftReportView {

    override fun isBackAllowed(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_report_in_shift
    }

    override fun initViews() {
        llPointInfo.visibility = if (AppSession.getDbOptionValue().isUseMembership) View.VISIBLE else View.GONE;
        vPoint.visibility = if(!AppSession.getDbOptionValue().isUseMembership) View.GONE else View.VISIBLE
        presenter?.loadData()
        (toolbar as MSToolBarView).setLeftIconClickListener{
            try {
                val call = activity as? SlideMenuActionListener
                call?.onAction()
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }

    override fun initListeners() {
    }

    override fun createPresenter(): ShiftReportPresenter {
        return ShiftReportPresenterImpl(this, ShiftReportModelProvider())
    }

    override fun showTotalCash(cashFormatted: String) {
        tvTotalCash?.text = cashFormatted;
    }

    override fun showTotalCard(cardFormatted: String) {
        tvCard?.text = cardFormatted;
    }

    override fun showTotalPoint(pointFormatted : String) {
        tvPoint?.text = pointFormatted;
    }

    override fun showOpeningTime(timeFormatted: String) {
        tvOpeningTime?.text = timeFormatted
    }

    override fun showDetailMap(mDetailLinkedHashmap: LinkedHashMap<ShiftEntry, List<ShiftEntry>>) {
        val keys = mDetailLinkedHashmap.keys;
        // Copies the keys in the map's insertion order, so group headers appear in the order the
        // presenter added them.
        val headerList = ArrayList<ShiftEntry>(keys)
        // With no attached activity this is null, and the list is given a null adapter.
        val adapter = activity?.let { ReportExpandableAdapter(it, mDetailLinkedHashmap, headerList) }
        expandableList.setAdapter(adapter)
    }

    override fun setNotificationVisible(isShow: Boolean) {
        try {
            // The notification dot is looked up inside the toolbar layout; when it is absent
            // nothing changes.
            toolbar?.findViewById<View>(R.id.vDot)?.isVisible = isShow
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun showShiftName(shiftName: String) {
        tvShiftName?.text = shiftName
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
