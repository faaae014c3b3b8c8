/*
 * Actions the open-shift fragment forwards to its presenter: loading data, listing drawers, and
 * handling the drawer choice, start money and accept.
 */
package app.cashdrawer.sync

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.CashDrawer

interface OpenShiftPresenter : Presenter
{
    fun getCashDrawers() : List<CashDrawer>?

    fun loadData()
    fun onCashDrawerSelected(cashDrawer: CashDrawer?)
    fun onStartMoneyChanged(startMoney: Double?)
    fun onAcceptClicked()
}
