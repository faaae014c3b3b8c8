/*
 * Actions the close-shift screen sends: employee choice, handover cash, note submission and
 * initial data load.
 */
package app.closeshift

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.Employee

interface CloseShiftPresenter : Presenter {
    fun showPrevCashier(employee: Employee)

    fun submitCloseShift(note: String)


    fun onCashTransferEntered(amount: Double)

    fun loadShiftData()
}
