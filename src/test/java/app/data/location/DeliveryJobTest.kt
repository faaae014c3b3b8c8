package app.data.location

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.dl.BranchDL
import app.database.dl.SAInvoiceDao
import app.invoice.save.TakeBillFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.jobs.JobSupport
import vn.com.cyretro.mshopsalephone.jobs.StoreServer
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.view.delivery.DeliverySession
import vn.com.cyretro.mshopsalephone.view.delivery.DeliverySession.idle
import vn.com.cyretro.mshopsalephone.view.delivery.DeliverySession.texts
import vn.com.cyretro.mshopsalephone.view.delivery.DeliverySession.top
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

/**
 * Job 16: from the cart, the Delivery button opens the delivery info; the user picks the
 * customer as receiver, a personal shipper and COD, saves, and the cart's button (now "Delivery")
 * saves the invoice to the delivery book: waiting for delivery, with its number, delivery date,
 * receiver, shipper and COD, and no payment.
 */
@RunWith(RobolectricTestRunner::class)
class DeliveryJobTest {
    @After fun end() = DeliverySession.end()

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aDeliveryFromTheCartIsSavedWaitingForDelivery() {
        val main = DeliverySession.start()
        // The cart as the sale home hands it over: one line of the item.
        val line = SAInvoiceDetail().apply {
            refDetailID = "d-1"; inventoryItemID = "i-1"; inventoryItemName = "Blue shirt"
            quantity = 1.0; unitPrice = 150000.0; amount = 150000.0; editMode = EditMode.ADD.value
        }
        val cart = SAInvoiceData(SAInvoice().apply { refID = "r-9"; refNo = "HD000007"; editMode = EditMode.ADD.value },
            InvoiceDetailUtils.buildInvoiceDetailWrappers(arrayListOf(line)), ArrayList())
        main.pushFragment(TakeBillFragment.create(cart, ESaleFlow.SALE))
        idle()
        val bill = top(main) as TakeBillFragment
        click(bill.requireView().findViewById(R.id.msrbDelivery))
        idle()
        val info = top(main) as DeliveryInfoFragment

        // Receiver: the customer, picked from the list; the page shows its name and phone.
        val receiver = info.requireView().findViewById<RecyclerView>(R.id.rcvInputReceiver)
        click(containing(receiver, app.getString(R.string.delivery_info_label_receiver))!!)
        idle()
        click(containing(top(main)!!.requireView(), "Bob Buyer")!!)
        idle()
        assertTrue(texts(receiver).containsAll(listOf("Bob Buyer", "0912345678")))

        // Shipper: a personal one, from the Delivery tab's list.
        val ship = info.requireView().findViewById<RecyclerView>(R.id.rcvInputShipInfo)
        click(containing(ship, "Personal")!!)
        idle()
        click(containing(ship, "Partner")!!)
        idle()
        click(containing(top(main)!!.requireView(), "Carl Rider")!!)
        idle()
        assertTrue(texts(ship).containsAll(listOf("Carl Rider", "0987654321")))

        // COD on, then Save: back in the cart, whose button now delivers.
        click(containing(receiver, "COD")!!)
        idle()
        click(info.requireView().findViewById(R.id.tvDone))
        idle()
        assertTrue(top(main) is TakeBillFragment)
        val button = bill.requireView().findViewById<TextView>(R.id.tvTakeMoney)
        assertEquals(app.getString(R.string.delivery_invoice_action_delivery), button.text.toString())
        click(bill.requireView().findViewById(R.id.lnTakeMoney))
        idle()

        val saved = SAInvoiceDao.getInstance().getDeliveryByRefId("r-9")
        assertNotNull("the delivery invoice is stored", saved)
        assertEquals("HD000007", saved!!.refNo)
        assertEquals(VoucherType.DELIVERY.value, saved.refType)
        assertEquals(InvoiceStatus.WAIT_FOR_DELIVERY.value, saved.paymentStatus)
        assertNotNull(saved.deliveryDate)
        assertEquals("Bob Buyer", saved.recipientName)
        assertEquals("0912345678", saved.recipientTel)
        assertEquals("v-1", saved.shippingPartnerID)
        assertEquals(true, saved.isCOD)
        // The amount the book shows for it: all of it is to collect.
        assertEquals(150000.0, saved.remainAmountAtShopValue, 0.0)
        assertTrue(SAInvoiceDao.getInstance().getPaymentListByRefId("r-9").isEmpty())
    }

    /** The first shown text view under [root] whose text holds [text]. */
    private fun containing(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is RecyclerView) DeliverySession.layOut(root)
        if (root is TextView && text in root.text.toString()) return root
        if (root is ViewGroup) (0 until root.childCount).forEach { i -> containing(root.getChildAt(i), text)?.let { return it } }
        return null
    }

    private fun click(v: View) {
        var x = v
        while (!x.isClickable && x.parent is View) x = x.parent as View
        x.performClick()
    }

    /** Against the store's server: its branch, as the main screen brings it down, passes a carrier's branch-address check. */
    @Test
    fun theStoresBranchPassesTheCarriersAddressCheck() {
        StoreServer.start()
        try {
            JobSupport.cashierSession()
            StoreServer.signIn("admin")
            StoreServer.sync()
            JobSupport.startMain()
            assertEquals("", SaleBusinessUtils.getBranchAddressWarning(BranchDL.getInstance().findBranch(StoreServer.BRANCH)))
        } finally {
            StoreServer.stop()
        }
    }
}
