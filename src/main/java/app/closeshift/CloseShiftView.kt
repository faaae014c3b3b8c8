/*
 * Callbacks the presenter uses to fill the close-shift screen's amounts and time, hide the sales
 * row and finish.
 */
package app.closeshift

import app.base.mvp.MvpView

interface CloseShiftView : MvpView {
    fun setCashShiftAmount(amount: String)


    fun setOpenCashAmount(amount: String)

    fun setTime(time: String)
    fun finishCloseShift()

    fun setCashTransferAmount(amount: Double)

    fun hideCashShift()
}
