/*
 * Display contract the shift report presenter drives: each method receives already formatted text
 * or the grouped detail map to render.
 */
package app.pridedor

import app.base.mvp.MvpView
import java.util.LinkedHashMap

interface ShiftReportView : MvpView {
    fun showTotalCash(cashFormatted : String)
    fun showTotalCard(cardFormatted : String)
    fun showTotalPoint(pointFormatted: String)
    fun showOpeningTime(timeFormatted: String)
    fun showDetailMap(detailMap: LinkedHashMap<ShiftEntry, List<ShiftEntry>>)
    fun showShiftName(shiftName: String)
}
