/*
 * Presenter contract for the shift report screen; callers start loading through loadData.
 */
package app.pridedor

import app.base.mvp.Presenter

interface ShiftReportPresenter : Presenter {
    fun loadData()
}
