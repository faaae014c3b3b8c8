/*
 * Saves a shift record in the local database and makes it the session's current shift. It then
 * stores five invoices of mixed voucher types under that shift and checks that
 * ShiftReportBuilder.buildShiftReport counts three of them.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.ShiftRecordDL
import app.database.repository.SAInvoiceRepository
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.base.SAInvoiceBase
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord
import vn.com.cyretro.mshopsalephone.enums.VoucherType

/** The shift report's invoice count: the sales of the shift, not its returns or deliveries. */
@RunWith(RobolectricTestRunner::class)
class ShiftReportBuilderTest {

    @Test
    fun theInvoiceCountIsTheShiftsSales() {
        val id = "s0000000-0000-0000-0000-000000000009"
        ShiftRecordDL.getInstance().saveShiftRecord(ShiftRecordBase().apply {
            ShiftRecordID = id
            CashierID = "u1"
            OpeningTime = Date()
            CreatedDate = Date()
            ModifiedDate = Date()
        })
        // buildShiftReport takes no argument, so the current shift is set in AppSession with the
        // ID of the stored record.
        AppSession.shiftRecord = ShiftRecord().apply { shiftRecordID = id }
        // Three sales, one return and one delivery: the expected count of 3 comes from the
        // SAINVOICE entries alone.
        val types = listOf(VoucherType.SAINVOICE, VoucherType.SAINVOICE, VoucherType.SAINVOICE,
            VoucherType.RETURN_INVOICE, VoucherType.DELIVERY)
        SAInvoiceRepository.getInstance().saveAll(types.mapIndexed { n, type ->
            SAInvoiceBase().apply {
                // The index n keeps each refID and refNo distinct across the five rows.
                refID = "i000000$n-0000-0000-0000-000000000009"
                refNo = "R$n"
                refType = type.value
                refDate = Date()
                shiftRecordID = id
            }
        })

        assertEquals(3, ShiftReportBuilder().buildShiftReport().receiptCount)
        // Clears the shared session so later tests do not see this shift; this line is not reached
        // if the assertion fails.
        AppSession.shiftRecord = null
    }
}
