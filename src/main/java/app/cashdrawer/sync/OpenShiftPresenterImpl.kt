package app.cashdrawer.sync

import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync.model.DataType
import java.util.Calendar
import java.util.Date
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.base.ShiftBase
import vn.com.cyretro.mshopsalephone.entities.model.CashDrawer
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Presenter for opening a shift: picks a cash drawer and a shift, then saves
 * the new shift record and starts a synchronization.
 */
class OpenShiftPresenterImpl(
    view: OpenShiftView,
    val service: ShiftRepository,
) : BaseCoroutinePresenter<OpenShiftView>(view), OpenShiftPresenter {

    // ── State ────────────────────────────────────────────────────────────────
    private var shiftList: MutableList<ShiftBase>? = null
    /**
     * Set by loadData to the shift whose window contains the current time, or else to the shift
     * with the nearest start time. onAcceptClicked will not save while this is null or has an
     * empty shiftID.
     */
    internal var selectedShift: ShiftBase? = null

    /**
     * Holds the open shift record fetched for the drawer loaded most recently. It is overwritten
     * on every loadShiftRecord call and by the drawer-preselection branches in loadData.
     */
    private var shiftRecordResult: ShiftRecord? = null

    /**
     * Stays null until loadData receives a non-null list from the service. getCashDrawers returns
     * this field as it is.
     */
    private var cashDrawers: MutableList<CashDrawer>? = null

    /**
     * Assigned only by loadShiftRecord, and only for a non-null drawer. onAcceptClicked saves only
     * when this drawer has a non-empty cashDrawerID and an empty employeeID.
     */
    internal var selectedDrawer: CashDrawer? = null

    /**
     * Updated through onStartMoneyChanged. On save it replaces the handover amount that
     * loadShiftRecord placed in openingCashAmount, so the view must report the amount or 0.0 is
     * saved.
     */
    private var openingCash: Double = 0.0

    /**
     * The three quantities are kept as Double and truncated with toInt on save. loadShiftRecord
     * copies them from the previous record, or resets them to 0.0, but only when the view reports
     * isCancelable.
     */
    private var saInvoiceQuantity: Double = 0.0

    private var cardQuantity: Double = 0.0

    private var voucherQuantity: Double = 0.0

    /**
     * One instance is reused across drawer changes and save attempts. loadShiftRecord changes its
     * counts, and onAcceptClicked overwrites its identity fields on each accept. The view receives
     * this same object in onShiftRecordChanged and onShiftOpened.
     */
    private val shiftRecord: ShiftRecord = ShiftRecord()

    // ── Protocol implementation ───────────────────────────────────────────────

    override fun getCashDrawers(): List<CashDrawer>? = cashDrawers

    /**
     * Runs its steps in order inside one coroutine: load drawers, preselect a drawer, load shifts,
     * then hideLoading. An exception at any step skips the remaining steps, hides loading and logs
     * the error.
     */
    override fun loadData() {
        try {
            launch {
                try {
                    // ── Step 1: Load cash drawers ──────────────────────────────
                    val drawers = withContext(Dispatchers.IO) {
                        // A missing branch id is passed as an empty string.
                        service.getCashDrawers(SessionCache.branchId ?: "")
                    }
                    // A null drawer list skips the drawer preselection, but shifts are still
                    // loaded afterwards.
                    if (drawers != null) {
                        cashDrawers = drawers.toMutableList()
                        withContext(Dispatchers.Main) {
                            view?.showCashDrawers()
                        }

                        // ── Step 2: Prefer the drawer of the last shift record, if it is free ──
                        val lastShiftRecord: ShiftRecord? = withContext(Dispatchers.IO) {
                            // The current user's last shift record, whose drawer gets priority if
                            // it is free.
                            service.getShiftRecord(SessionCache.userId ?: "")
                        }
                        var prevCashDrawerFound = false
                        if (lastShiftRecord != null) {
                            for (i in drawers.indices) {
                                if (drawers[i].cashDrawerID == lastShiftRecord.cashDrawerID) {
                                    // A drawer counts as free when its employeeID is null or
                                    // empty. If the matching drawer is held, prevCashDrawerFound
                                    // stays false and the first-free fallback below runs.
                                    if (drawers[i].employeeID.isNullOrEmpty()) {
                                        prevCashDrawerFound = true
                                        // loadShiftRecord sets selectedDrawer before it returns,
                                        // which is what lets the !! below succeed. It also already
                                        // shows the drawer name and sends shiftRecord, so the view
                                        // gets both calls twice on this path.
                                        loadShiftRecord(drawers[i])
                                        shiftRecordResult = withContext(Dispatchers.IO) {
                                            service.getOpenShiftRecord(drawers[i].cashDrawerID ?: "")
                                        }
                                        withContext(Dispatchers.Main) {
                                            view?.showCashDrawerName(selectedDrawer!!)
                                            view?.onShiftRecordChanged(shiftRecord)
                                        }
                                        break
                                    }
                                }
                            }
                        }

                        // Falls back to the first free drawer in list order. If no drawer is free,
                        // selectedDrawer keeps its previous value, and on a first load accepting
                        // then asks the user to choose a drawer.
                        if (!prevCashDrawerFound) {
                            // ── Step 3: Find first available cash drawer ────────
                            for (i in drawers.indices) {
                                if (drawers[i].employeeID.isNullOrEmpty()) {
                                    loadShiftRecord(drawers[i])
                                    shiftRecordResult = withContext(Dispatchers.IO) {
                                        service.getOpenShiftRecord(drawers[i].cashDrawerID ?: "")
                                    }
                                    withContext(Dispatchers.Main) {
                                        view?.showCashDrawerName(selectedDrawer!!)
                                    }
                                    break
                                }
                            }
                        }
                    }

                    // ── Step 4: Load available shifts and auto-select nearest ────
                    val shifts = withContext(Dispatchers.IO) {
                        // sortWith needs a mutable list. A null or empty result leaves
                        // selectedShift and shiftList unchanged.
                        service.getShifts()
                    }
                    if (!shifts.isNullOrEmpty()) {
                        // The order set by ShiftStartTimeComparator decides both which containing
                        // shift is found first and which shift wins a tie below.
                        shifts.sortWith(ShiftStartTimeComparator)
                        shiftList = shifts
                        val currentTime = Calendar.getInstance()
                        var exactMatch: ShiftBase? = null
                        for (shift in shifts) {
                            // With overlapping shifts, the first one in sorted order whose window
                            // contains now is chosen.
                            if (isDateInShift(currentTime, shift)) { exactMatch = shift; break }
                        }
                        if (exactMatch != null) {
                            selectedShift = exactMatch
                            withContext(Dispatchers.Main) {
                                view?.showShiftTime(exactMatch)
                            }
                        } else {
                            // Find nearest by start time
                            var nearestIndex = 0
                            // Each start time is moved onto today's date, and its distance from
                            // now is taken in absolute milliseconds, before or after. For example,
                            // at 13:00 shifts starting 08:00 and 14:00 give 5h and 1h, so 14:00 is
                            // chosen. A shift without a startTime is skipped; if every shift lacks
                            // one, index 0 is kept.
                            var minTimeDiff = Long.MAX_VALUE
                            for (i in shifts.indices) {
                                val shiftStart = shifts[i].startTime ?: continue
                                val startCal = Calendar.getInstance()
                                startCal.time = shiftStart
                                startCal[Calendar.YEAR] = currentTime[Calendar.YEAR]
                                startCal[Calendar.MONTH] = currentTime[Calendar.MONTH]
                                startCal[Calendar.DAY_OF_MONTH] = currentTime[Calendar.DAY_OF_MONTH]
                                val diff = Math.abs(currentTime.timeInMillis - startCal.timeInMillis)
                                if (minTimeDiff > diff) {
                                    minTimeDiff = diff; nearestIndex = i
                                } else if (minTimeDiff == diff && !isDateInShift(currentTime, shifts[nearestIndex]) && isDateInShift(currentTime, shifts[i])) {
                                    nearestIndex = i
                                }
                            }
                            val nearestShift = shifts[nearestIndex]
                            selectedShift = nearestShift
                            withContext(Dispatchers.Main) {
                                view?.showShiftTime(nearestShift)
                            }
                        }
                    }
                    // hideLoading runs whether or not drawers or shifts were found. loadData
                    // itself never calls showLoading.
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                    }
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            // Reached only if launch itself throws, not for failures inside the coroutine.
            view?.hideLoading()
            ExceptionLogger.logException(e)
        }
    }

    /**
     * A null drawer changes nothing, because loadShiftRecord returns early. Whether the drawer is
     * held by an employee is checked only at accept time.
     */
    override fun onCashDrawerSelected(drawer: CashDrawer?) {
        try {
            launch {
                try {
                    loadShiftRecord(drawer)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onStartMoneyChanged(startMoney: Double?) {
        openingCash = startMoney ?: 0.0
    }

    override fun onAcceptClicked() {
        // The network check runs before any coroutine starts. When offline, only a toast is shown.
        if (!MISACommon.isNetworkConnected()) {
            view?.showToast(ResourceUtils.getString(R.string.common_no_internet))
            return
        }
        launch {
            try {
                // Guard: cash drawer must be selected
                if (selectedDrawer?.cashDrawerID.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        view?.showToast(AppResourceManager.getContext().getString(R.string.open_shift_msg_choose_cash_drawer), MessageType.DEFAULT)
                    }
                    return@launch
                }
                // Guard: shift must be selected
                if (selectedShift?.shiftID.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        view?.showToast(AppResourceManager.getContext().getString(R.string.common_msg_error), MessageType.DEFAULT)
                    }
                    return@launch
                }
                // Drawer already assigned to an employee: hand it to the view and stop
                val assignedDrawer = selectedDrawer
                // This matches the isNullOrEmpty checks in loadData, so an empty employeeID counts
                // as free.
                if (assignedDrawer != null && !assignedDrawer.employeeID.isNullOrEmpty()) {
                    // A held drawer is passed to the view, and no record is saved.
                    withContext(Dispatchers.Main) {
                        view?.showOpenShiftSuccess(assignedDrawer)
                    }
                    return@launch
                }

                // showLoading has its own try, so a failure in the view is logged without stopping
                // the save.
                view?.let { currentView ->
                    withContext(Dispatchers.Main) {
                        try {
                            currentView.showLoading()
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }

                val session = SessionCache
                val loginObject = session.loginObject
                val now = Date()

                // A fresh UUID is generated on every accept, so a retry after a failure saves
                // under a new record id. The opening, created and modified times all share one
                // Date.
                shiftRecord.shiftRecordID = MISACommon.generateUuid()
                shiftRecord.deviceID = MISACommon.getDeviceId()
                shiftRecord.branchID = session.branchId ?: ""
                shiftRecord.cashierID = session.userId ?: ""
                shiftRecord.openingTime = now
                shiftRecord.shiftID = selectedShift?.shiftID ?: ""
                shiftRecord.shiftName = selectedShift?.shiftName ?: ""
                shiftRecord.startTime = selectedShift?.startTime
                shiftRecord.endTime = selectedShift?.endTime
                shiftRecord.cashDrawerID = selectedDrawer?.cashDrawerID ?: ""
                shiftRecord.cashDrawerName = selectedDrawer?.cashDrawerName ?: ""
                shiftRecord.prevCashierID = selectedDrawer?.employeeID ?: ""
                shiftRecord.editMode = EditMode.ADD.value
                // Here the typed opening cash overwrites the previous handover amount that
                // loadShiftRecord set.
                shiftRecord.openingCashAmount = openingCash
                // toInt truncates toward zero, so a quantity of 2.9 is saved as 2.
                shiftRecord.sAInvoiceQuantity = saInvoiceQuantity.toInt()
                shiftRecord.cardQuantity = cardQuantity.toInt()
                shiftRecord.voucherQuantity = voucherQuantity.toInt()
                shiftRecord.createdDate = now
                shiftRecord.createdBy = loginObject?.fullName
                shiftRecord.modifiedBy = loginObject?.fullName ?: ""
                shiftRecord.modifiedDate = now
                shiftRecord.handoverEmployeeName = loginObject?.userName ?: ""
                shiftRecord.prevCashierID = loginObject?.userId ?: ""

                val saved = withContext(Dispatchers.IO) {
                    // The record is converted with toShiftRecordBase before saving. The Boolean
                    // result decides whether a sync starts.
                    service.saveShiftRecord(InvoiceDetailUtils.toShiftRecordBase(shiftRecord))
                }

                withContext(Dispatchers.Main) {
                    if (saved) {
                        // After a successful save, a full sync of DataType.ALL starts and loading
                        // stays visible until a callback runs. Success passes the same shiftRecord
                        // to onShiftOpened. Failure shows a generic error, and this code does
                        // nothing to the saved record.
                        SyncController.getInstance().startSynchronize(
                            DataType.ALL,
                            SyncCallbackHolder(
                                "OpenShift",
                                { _ ->
                                    view?.hideLoading()
                                    view?.onShiftOpened(shiftRecord)
                                },
                                { _ ->
                                    view?.hideLoading()
                                    view?.showToast(AppResourceManager.getContext().getString(R.string.common_msg_error), MessageType.DEFAULT)
                                }
                            )
                        )
                    } else {
                        view?.hideLoading()
                        view?.showToast(AppResourceManager.getContext().getString(R.string.common_msg_error), MessageType.DEFAULT)
                    }
                }
            } catch (e: Exception) {
                // Any exception, including one from the save, hides loading and shows a generic
                // error. These view calls are wrapped so that a second failure is only logged.
                view?.let { currentView ->
                    withContext(Dispatchers.Main) {
                        try {
                            currentView.hideLoading()
                            currentView.showToast(AppResourceManager.getContext().getString(R.string.common_msg_error), MessageType.DEFAULT)
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }
                ExceptionLogger.logException(e)
            }
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Check if the given [Calendar] falls within [shift]'s time window (same day).
     */
    private fun isDateInShift(calendar: Calendar, shift: ShiftBase?): Boolean {
        // A null shift never matches.
        if (shift == null) return false
        val startCal = Calendar.getInstance()
        // A shift lacking a start or end time never matches.
        val shiftStart = shift.startTime ?: return false
        val shiftEnd = shift.endTime ?: return false
        startCal.time = shiftStart
        val endCal = Calendar.getInstance()
        endCal.time = shiftEnd
        // Only the date fields are copied from calendar, so the shift's own time of day is kept.
        startCal[Calendar.YEAR] = calendar[Calendar.YEAR]
        startCal[Calendar.MONTH] = calendar[Calendar.MONTH]
        startCal[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH]
        endCal[Calendar.YEAR] = calendar[Calendar.YEAR]
        endCal[Calendar.MONTH] = calendar[Calendar.MONTH]
        endCal[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH]
        // Both ends are inclusive. Start and end are moved onto the given calendar's date. A
        // shift whose end time of day is earlier than its start crosses midnight, so it matches
        // from its start to midnight and from midnight to its end.
        if (endCal.timeInMillis < startCal.timeInMillis) {
            // For example, a 22:00–06:00 shift ends before it starts on the same date. At 23:00
            // the test 23:00 ≥ 22:00 gives true; at 12:00 neither side holds, so it gives false.
            return startCal.timeInMillis <= calendar.timeInMillis ||
                   endCal.timeInMillis >= calendar.timeInMillis
        }
        // For example, an 08:00–12:00 shift matches at exactly 12:00:00.000 but not one
        // millisecond later.
        return startCal.timeInMillis <= calendar.timeInMillis &&
               endCal.timeInMillis >= calendar.timeInMillis
    }

    /**
     * Load previously-opened shift data for [drawer] and update state.
     * Runs the IO call on [Dispatchers.IO]; copies results to UI on [Dispatchers.Main].
     */
    suspend fun loadShiftRecord(drawer: CashDrawer?) {
        // A null drawer changes no state and triggers no view update.
        if (drawer == null) return
        val drawerID = drawer.cashDrawerID
        // selectedDrawer is assigned before the fetch, so it stays changed even if the fetch
        // throws.
        selectedDrawer = drawer

        shiftRecordResult = withContext(Dispatchers.IO) {
            service.getOpenShiftRecord(drawerID ?: "")
        }

        // When the view is not cancelable, the counts and amount keep their earlier values, either
        // from a previous drawer or the initial zeros.
        if (view?.isCancelable() == true) {
            val previousRecord = shiftRecordResult
            if (previousRecord != null) {
                shiftRecord.sAInvoiceQuantity = previousRecord.sAInvoiceQuantity
                shiftRecord.cardQuantity = previousRecord.cardQuantity
                shiftRecord.voucherQuantity = previousRecord.voucherQuantity
                // The new record's opening cash starts as the previous record's handover amount;
                // for example, a handover of 500.0 appears as 500.0.
                shiftRecord.openingCashAmount = previousRecord.handoverCashAmount
                saInvoiceQuantity = previousRecord.sAInvoiceQuantity.toDouble()
                cardQuantity = previousRecord.cardQuantity.toDouble()
                voucherQuantity = previousRecord.voucherQuantity.toDouble()
            } else {
                shiftRecord.sAInvoiceQuantity = 0
                shiftRecord.cardQuantity = 0
                shiftRecord.voucherQuantity = 0
                shiftRecord.openingCashAmount = 0.0
                saInvoiceQuantity = 0.0
                cardQuantity = 0.0
                voucherQuantity = 0.0
            }
        }

        // Both view calls run even when the view is not cancelable, and then shiftRecord is passed
        // unchanged.
        withContext(Dispatchers.Main) {
            view?.showCashDrawerName(drawer)
            view?.onShiftRecordChanged(shiftRecord)
        }
    }
}
