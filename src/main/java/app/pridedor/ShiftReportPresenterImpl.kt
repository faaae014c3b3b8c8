/*
 * Loads a ShiftReport from the model provider inside a coroutine, turns it into formatted strings
 * and a grouped map of labelled amounts, and hands them to the view on the main dispatcher. The
 * model and detailMap fields are shared state: loadData replaces the model first, fillDetailMap
 * reads it into the map, and only then do fillShiftInfo, fillTotals and pushDetailMap run. When
 * the report has no shift record, the view gets placeholder texts instead and nothing else is
 * filled. Membership settings from the session decide whether point rows are included.
 */
package app.pridedor

import app.base.mvp.BaseCoroutinePresenter
import app.datetime.DateFormatter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.ShiftReport

class ShiftReportPresenterImpl(view : ShiftReportView?,
                                 val modelProvider : ShiftReportModelProvider) :
        BaseCoroutinePresenter<ShiftReportView>(view), ShiftReportPresenter {

    /**
     * Ordered, so the view's headers follow insertion order; keys are whole ShiftEntry objects, so
     * a header is matched by both its title and its total.
     */
    private val detailMap : LinkedHashMap<ShiftEntry, List<ShiftEntry>> = linkedMapOf()
    /**
     * Starts as an empty report until loadData replaces it with the provider's result.
     */
    private var model : ShiftReport = ShiftReport();

    override fun loadData() {
        //Pull data
        launch {
            model = modelProvider.provideModel()
            if (model.shiftRecord != null) {
                // The map is built before switching to Main, so the view updates below only read a
                // finished map.
                fillDetailMap()
            } else {
                view?.let {
                    // View calls run on Main because they touch Android widgets; failures are
                    // logged, not rethrown.
                    withContext(Dispatchers.Main) {
                        try {
                            it.showShiftName(AppResourceManager
                                    .getInstance()
                                    .getString(R.string.report_in_shift_empty_shift))

                            it.showOpeningTime(AppResourceManager
                                    .getInstance()
                                    .getString(R.string.report_in_shift_opeing_hour))
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }

                // Leaving here skips totals and the detail list, so a report without a shift shows
                // only the placeholders.
                return@launch
            }

            //Fill views
            view?.let {
                withContext(Dispatchers.Main) {
                    try {
                        fillShiftInfo()
                        fillTotals()
                        pushDetailMap()
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            }
        }

    }

    /**
     * The value shown as the card total is the model's totalRevenue.
     */
    private fun getTotalCard() : Double {
        return model.totalRevenue
    }

    private fun getTotalCash() : Double {
        return model.totalCash
    }

    /**
     * The value shown as the point total is the model's totalBank.
     */
    private fun getTotalPoint() : Double {
        return model.totalBank
    }

    /**
     * Adds six groups in fixed order, keyed by the sale_store, delivery, return, take_debt, debit
     * and return_deposit labels. Each header entry carries the group's sum and maps to its list of
     * child rows.
     */
    private fun fillDetailMap() {
        // Sales
        var entryTotalOutDetail = ArrayList<ShiftEntry>()
        entryTotalOutDetail.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_cash), model.saleCash))
        entryTotalOutDetail.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_card), model.saleCardAmount))
        // The point row appears only with membership on, yet the header sum below always includes
        // saleWallet; for example, cash 100, card 50, transfer 20 and wallet 30 give a header of
        // 200 whether three or four rows are listed.
        if(AppSession.getDbOptionValue().isUseMembership) {
            entryTotalOutDetail.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.invoice_point_title), model.saleWallet))
        }
        entryTotalOutDetail.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_debt), model.saleTransfer))
        detailMap.put(
            ShiftEntry(
                AppResourceManager.getInstance().getString(R.string.report_in_shift_label_sale_store),
                (model.saleCash + model.saleCardAmount + model.saleTransfer + model.saleWallet)
            ), entryTotalOutDetail

        )

        // Delivery
        var entryTotalPayment = ArrayList<ShiftEntry>()
        entryTotalPayment.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.common_label_cash), model.cashAmount))
        entryTotalPayment.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.ship_info_label_take_cod), model.codAmount))
        // Same pattern as sales: otherPayment is listed only with membership but is always counted
        // in the delivery total.
        if (AppSession.getDbOptionValue().isUseMembership) {
            entryTotalPayment.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.invoice_point_title), model.otherPayment))
        }
        entryTotalPayment.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.take_debt_label_title), model.bankPayment))
        detailMap.put(ShiftEntry(AppResourceManager.getInstance().getString(R.string.delivery_info_label_delivery), (model.cashAmount + model.codAmount + model.bankPayment + model.otherPayment)), entryTotalPayment)

        //Return
        var entryReturn = ArrayList<ShiftEntry>()
        entryReturn.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_cash), model.returnCash))
        entryReturn.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_card), model.returnCard))
        entryReturn.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.ship_info_label_tranfer), model.returnOther))
        entryReturn.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_debt), model.returnTransfer))
        // Sums the four return amounts, matching the four rows added above.
        detailMap.put(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_return), (model.returnCash + model.returnCard +
                model.returnTransfer + model.returnOther)), entryReturn)

        //Take Debt
        var entryTakeDebt = ArrayList<ShiftEntry>()
        entryTakeDebt.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_cash), model.debitCash))
        entryTakeDebt.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_card), model.cardAmount))
        entryTakeDebt.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.ship_info_label_tranfer), model.codTransfer))
        // Take debt has no membership row; its total is the card, cash and transfer amounts, e.g.
        // 10 + 5 + 0 = 15.
        detailMap.put(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_take_debt), (model.cardAmount + model.debitCash + model.codTransfer)), entryTakeDebt)



        // Debit
        var entryTotalInDetail = ArrayList<ShiftEntry>()
        entryTotalInDetail.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_cash), model.depositCash))
        entryTotalInDetail.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_card), model.depositCard))
        entryTotalInDetail.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.ship_info_label_tranfer), model.depositTransfer))
        detailMap.put(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_debit), (model.depositCash + model.depositCard +
                        model.depositTransfer)), entryTotalInDetail)

        //Return debit
        var entryReturnDebt = ArrayList<ShiftEntry>()
        entryReturnDebt.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_cash), model.withdrawCash))
        entryReturnDebt.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_card), model.withdrawCard))
        entryReturnDebt.add(ShiftEntry(AppResourceManager.getInstance().getString(R.string.ship_info_label_tranfer), model.withdrawTransfer))
        // The last group sums the three withdraw amounts, e.g. cash 40, card 0 and transfer 10
        // give 50.
        detailMap.put(ShiftEntry(AppResourceManager.getInstance().getString(R.string.report_in_shift_label_return_deposit), (model.withdrawCash + model.withdrawCard + model.withdrawTransfer)), entryReturnDebt)

    }

    private fun pushDetailMap() {
        // Passes the same map instance held by this presenter, not a copy.
        view?.showDetailMap(detailMap)
    }

    private fun fillShiftInfo() {
        try {
            // The prefix decides the name format: names already starting with it get the second
            // format string, others get the first.
            val prefix = AppResourceManager.getInstance().getString(R.string.shift_report_label_shift)
            val shiftName = model.shiftRecord?.shiftName
            val oppenedDate = DateFormatter.format(model.shiftRecord?.openingTime, "dd/MM/yyyy")
            val startTime = DateFormatter.format(model.shiftRecord?.startTime, "HH:mm")
            val endTime = DateFormatter.format(model.shiftRecord?.endTime, "HH:mm")
            // The banner format receives the opening date, then the start time, then the end time,
            // in that order.
            var openDateBanner = String.format(AppResourceManager.getInstance().getString(R.string.report_in_shift_format_name), oppenedDate, startTime, endTime)
            // With a null shift name no name is pushed, and the opening time below is still shown.
            if (shiftName != null) {
                if (!shiftName.startsWith(prefix)) {
                    view?.showShiftName(
                            "${String.format(AppResourceManager.getInstance().getString(R.string.shift_report_label_shift_name_date), shiftName)} $openDateBanner")

                } else {
                    view?.showShiftName(
                            "${String.format(AppResourceManager.getInstance().getString(R.string.shift_report_label_shift_name_date_1), shiftName)} $openDateBanner")
                }
            }
            // Uses a different DateFormatter class from the one above, with a combined date and
            // time pattern.
            val openingTime =  "${AppResourceManager.getInstance().getString(R.string.report_in_shift_opeing_hour)} ${vn.com.cyretro.mshopsalephone.worker.util.DateFormatter.format(model.shiftRecord?.openingTime, "dd/MM/yyyy HH:mm")}"
            view?.showOpeningTime(openingTime)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    private fun fillTotals() {

        // Each total is formatted with formatFixedDigits before it reaches the view.
        view?.showTotalCash(NumberFormatter.formatFixedDigits(getTotalCash()))
        view?.showTotalCard(NumberFormatter.formatFixedDigits(getTotalCard()))
        view?.showTotalPoint(NumberFormatter.formatFixedDigits(getTotalPoint()))
    }
}
