/*
 * Runs two Robolectric shift jobs, each inside a JobServer that use closes. The first seeds a
 * cashier session, one cash drawer and one all-day shift, the shift mapped from JSON with
 * GsonHelper. It starts the main screen, waits for the open-shift prompt and enters an opening
 * cash of 500000 on its keyboard. It then stores two invoices on the new shift record, reads the
 * activity report and closes the shift, checking the stored record. The second gives the session a
 * manager role and a cached device name, cancels the prompt and checks the name is unchanged.
 */
package app.closeshift

import android.view.View
import androidx.fragment.app.DialogFragment
import app.cashdrawer.sync.OpenShiftFragment
import app.database.dl.ShiftRecordDL
import app.database.repository.CashDrawerRepository
import app.database.repository.SAInvoiceRepository
import app.database.repository.ShiftCache
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.base.CashDrawerBase
import vn.com.cyretro.mshopsalephone.entities.base.SAInvoiceBase
import vn.com.cyretro.mshopsalephone.entities.base.ShiftBase
import vn.com.cyretro.mshopsalephone.enums.UserRole
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.jobs.JobServer
import vn.com.cyretro.mshopsalephone.jobs.JobSupport
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuItem
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/** Job 23: open a shift, read the in-shift report, close the shift with its invoice count. */
@RunWith(RobolectricTestRunner::class)
class ShiftJobTest {
    private companion object {
        const val CASHIER = "u0000000-0000-0000-0000-000000000023"
    }

    @Test
    fun openReportAndCloseAShift() {
        JobServer().use { server ->
            JobSupport.cashierSession(CASHIER)
            JobSupport.syncedOnce()
            CashDrawerRepository.instance.saveAll(listOf(CashDrawerBase().apply {
                cashDrawerID = "d0000000-0000-0000-0000-000000000023"
                branchID = JobSupport.BRANCH
                cashDrawerName = "Front drawer"
            }))
            // The shift as the sync brings it: the store's times of day, with no offset.
            ShiftCache.getInstance().saveAll(listOf(GsonHelper.gson.fromJson("""{"ShiftID":"f0000000-0000-0000-0000-000000000023",
                "BranchID":"${JobSupport.BRANCH}","ShiftName":"Day","StartTime":"2026-01-01T00:00:00","EndTime":"2026-01-01T23:59:00",
                "StartTimeAsInt":0,"EndTimeAsInt":1439}""", ShiftBase::class.java)))
            // ChangedInfo answers with an empty list carried as a JSON string in Data; every other
            // request gets the answer registered for "/".
            server.answer("ChangedInfo") { """{"Success":true,"Data":"[]"}""" }
            server.answer("/") { """{"Success":true}""" }
            val main = JobSupport.startMain()

            // With no shift open, the main screen asks for one.
            repeat(5) { if (main.supportFragmentManager.fragments.none { it is OpenShiftFragment }) JobSupport.idle() }
            val open = main.supportFragmentManager.fragments.filterIsInstance<OpenShiftFragment>().single()
            // The screen loads its drawers and shifts in the background and shows the shift's times after.
            repeat(5) { if (open.requireView().findViewById<android.widget.TextView>(R.id.tvTime).text.isEmpty()) JobSupport.idle() }
            // The shift's StartTimeAsInt 0 and EndTimeAsInt 1439 are minutes of the day, shown as
            // 12:00 AM and 11:59 PM (1439 = 23 × 60 + 59).
            assertEquals("12:00 AM - 11:59 PM", open.requireView().findViewById<android.widget.TextView>(R.id.tvTime).text.toString())
            open.requireView().findViewById<View>(R.id.lnStartMoney).performClick()
            JobSupport.idle()
            // The amount keyboard is the open screen's only child DialogFragment; single() fails
            // otherwise.
            val keyboard = open.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
            JobSupport.typeOnKeyboard(keyboard, "500000")
            JobSupport.idle()
            open.requireView().findViewById<View>(R.id.tvAccept).performClick()
            // Two rounds of idling let the work started by accepting settle before
            // AppSession.shiftRecord is read.
            JobSupport.idle(2)
            JobSupport.idle(2)
            val shift = AppSession.shiftRecord
            assertNotNull("the shift is open", shift)
            assertEquals(500000.0, shift!!.openingCashAmount, 0.0)

            // Two sales in the shift.
            SAInvoiceRepository.getInstance().saveAll((1..2).map { n ->
                SAInvoiceBase().apply {
                    refID = "i000000$n-0000-0000-0000-000000000023"
                    refNo = "HD0000$n"
                    refType = VoucherType.SAINVOICE.value
                    refDate = Date()
                    branchID = JobSupport.BRANCH
                    // Both invoices carry the open record's ID, which is what the count of 2
                    // checked after closing rests on.
                    shiftRecordID = shift.shiftRecordID
                    totalAmount = 100000.0
                }
            })

            JobSupport.tapMenu(main, SlideMenuItem.REPORT_ACTIVITY)
            val report = JobSupport.texts(main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView())
            assertTrue("$report", report.any { it.startsWith("Shift Day") })
            assertTrue("$report", "Cash in the drawer" in report)

            JobSupport.tapMenu(main, SlideMenuItem.CLOSE_SHIFT)
            val close = main.supportFragmentManager.fragments.filterIsInstance<CloseShiftFragment>().single()
            close.requireView().findViewById<View>(R.id.tvAccept).performClick()
            JobSupport.idle(2)
            JobSupport.idle(2)

            // Reads the record back from the database, so the checks see what closing stored
            // rather than the in-memory session copy.
            val closed = ShiftRecordDL.getInstance().getShiftRecordByID(shift.shiftRecordID!!)
            assertNotNull(closed?.closingTime)
            assertEquals(2, closed!!.sAInvoiceQuantity)
        }
    }

    @Test
    fun aManagerWhoCancelsOpeningAShiftKeepsTheDeviceName() {
        JobServer().use { server ->
            JobSupport.cashierSession("u0000000-0000-0000-0000-000000000024")
            // loginObject must already have been set by cashierSession, or the !! throws; the
            // roles become that one role's value as text.
            SessionCache.loginObject = SessionCache.loginObject!!.apply { roles = "${UserRole.ADMIN_SYSTEM_MANAGER.value}" }
            // Cached before the main screen starts, so cancelling the prompt is the only step
            // between it and the assertion.
            MISACache.getInstance().putString("KEY_DEVICE_NAME", "Front till")
            JobSupport.syncedOnce()
            server.answer("ChangedInfo") { """{"Success":true,"Data":"[]"}""" }
            server.answer("/") { """{"Success":true}""" }
            val main = JobSupport.startMain()

            repeat(5) { if (main.supportFragmentManager.fragments.none { it is OpenShiftFragment }) JobSupport.idle() }
            val open = main.supportFragmentManager.fragments.filterIsInstance<OpenShiftFragment>().single()
            open.requireView().findViewById<View>(R.id.tvCancel).performClick()
            JobSupport.idle()

            assertEquals("Front till", SessionCache.deviceName)
        }
    }
}
