/*
 * Exercises the delivery business rules directly on presenters and singletons, without showing any
 * screen. DeliverySession.seed stores the data the tests read, seed also sets
 * AppSession.shiftRecord to the current shift, and DeliverySession.calls holds the server calls
 * that are checked. Views and sources are java.lang.reflect.Proxy objects whose handler returns
 * null for every method except the ones a test answers or records, so presenters run without real
 * views. Presenter work that finishes later is awaited with short sleeps and main-looper idles
 * before asserting.
 */
package vn.com.cyretro.mshopsalephone.business

import app.base.mvp.MvpView
import app.calculatefee.shipping.ShippingFeePresenter
import app.calculatefee.shipping.ShopListView
import app.calculatefee.shipping.VendorInfoApi
import app.database.dl.SAInvoiceDao
import app.database.dl.VendorDL
import app.database.repository.VendorRepository
import app.delivery.receiver.InvoicePresenter
import app.delivery.receiver.LookupSource
import app.delivery.receiver.RecipientField
import app.delivery.receiver.SaleActions
import app.data.location.DeliveryInfoView
import app.vendor.addvendor.AddVendorPresenterImpl
import app.vendor.addvendor.AddVendorView
import app.vendor.addvendor.LocalVendorRepository
import app.vendor.choose.PersonalVendorSource
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.VendorBase
import vn.com.cyretro.mshopsalephone.entities.event.EPrintType
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintEvent
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.request.GetVendorInfoParam
import vn.com.cyretro.mshopsalephone.entities.response.GetVendorInfoResponse
import vn.com.cyretro.mshopsalephone.enums.CustomerType
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.DeliveryParty
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.view.delivery.DeliverySession
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

/**
 * The delivery rules the delivery screens rest on: who may change a partner's status by hand,
 * what Delivery done / fail write, what the prints send, which shippers the personal list offers,
 * what the receiver page shows of a picked customer and where the fee request starts from.
 */
@RunWith(RobolectricTestRunner::class)
class DeliveryRulesTest {
    @Before fun seed() {
        DeliverySession.seed()
        // Read after seeding, for user "u-1" at DeliverySession.BRANCH.
        AppSession.shiftRecord = app.database.dl.ShiftRecordDL.getInstance().getCurrentShiftRecord("u-1", DeliverySession.BRANCH)
    }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After fun end() = DeliverySession.end()

    @Test
    fun onlyAnUnconfirmedConnectedPartnerNeedsAConfirmationToChangeTheStatus() {
        // A connected partner whose status was not changed passes both checks; once
        // isChangeDeliveryStatus is set both fail, and an invoice with no connected partner fails
        // canChangeDeliveryStatus too.
        val connected = SAInvoice().apply { hasConnectedShippingPartner = true }
        assertTrue(DeliveryBL.getInstance().canChangeDeliveryStatus(connected))
        assertTrue(DeliveryBusiness.getInstance().isConnectedPartner(connected))
        connected.isChangeDeliveryStatus = true
        assertFalse(DeliveryBL.getInstance().canChangeDeliveryStatus(connected))
        assertFalse(DeliveryBusiness.getInstance().isConnectedPartner(connected))
        assertFalse(DeliveryBL.getInstance().canChangeDeliveryStatus(SAInvoice()))
    }

    @Test
    fun deliveryDoneCompletesWithoutReceivingCodAndDeliveryFailKeepsItsReason() = runBlocking {
        val cod = DeliverySession.storeDelivery("r-31", "HD31", InvoiceStatus.DELIVERING, cod = true)
        val done = DeliveryBusiness.getInstance().payByCash(cod)
        assertTrue("$done", done is DeliveryBusiness.Result.Success<*> && done.data is Pair<*, *>)
        val stored = SAInvoiceDao.getInstance().getDeliveryByRefId("r-31")!!
        // After payByCash the payment is DONE, but isReceiveCOD stays false and the display status
        // is WAIT_FOR_COD.
        assertEquals(InvoiceStatus.DONE.value, stored.paymentStatus)
        assertFalse(stored.isReceiveCOD)
        assertEquals(InvoiceStatus.WAIT_FOR_COD, stored.paymentStatusForDeliveryDisplay)
        assertTrue("no COD call: ${DeliverySession.calls}", DeliverySession.calls.none { it.contains("RecoverDebtVendor") })

        val failing = DeliverySession.storeDelivery("r-41", "HD41", InvoiceStatus.DELIVERING, cod = false)
        // A failure given DeliveryParty.CUSTOMER and a reason stores FAIL together with the reason
        // type and text (the field is spelled cancelReson).
        DeliveryBusiness.getInstance().confirmStatusChange(failing, DeliveryParty.CUSTOMER, "Refused")
        val failed = SAInvoiceDao.getInstance().getDeliveryByRefId("r-41")!!
        assertEquals(InvoiceStatus.FAIL.value, failed.paymentStatus)
        assertEquals(DeliveryParty.CUSTOMER.value, failed.cancelReasonType)
        assertEquals("Refused", failed.cancelReson)
    }

    /**
     * EventBus subscriber that keeps the type of each print request in arrival order.
     */
    class Prints {
        val types = ArrayList<EPrintType>()
        @Subscribe fun on(event: RequestPrintEvent) { types.add(event.type) }
    }

    @Test
    fun theTwoPrintsSendTheDeliveryNoteAndTheInvoiceToThePrinter() = runBlocking {
        // Both print settings get an ipMac before printing.
        PrintSettingManager.saveDeliverySetting(PrintSettingManager.deliverySetting.apply { ipMac = "00:11:22:33:44:55" })
        PrintSettingManager.saveInvoiceSetting(PrintSettingManager.invoiceSetting.apply { ipMac = "00:11:22:33:44:55" })
        val prints = Prints()
        EventBus.getDefault().register(prints)
        try {
            val invoice = DeliverySession.storeDelivery("r-51", "HD51", InvoiceStatus.DELIVERING, cod = false)
            DeliveryBL.getInstance().printDelivery(invoice)
            DeliveryBL.getInstance().printInvoice(invoice)
            // Exactly one print request of each kind, delivery note first.
            assertEquals(listOf(EPrintType.DELIVERY, EPrintType.INVOICE), prints.types)
            // Printing leaves the delivery status at DELIVERING.
            assertEquals(InvoiceStatus.DELIVERING.value, SAInvoiceDao.getInstance().getDeliveryByRefId("r-51")!!.paymentStatus)
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the subscriber on the
            // default bus for later tests.
            EventBus.getDefault().unregister(prints)
        }
    }

    @Test
    fun thePersonalListOffersActivePersonalShippersIncludingANewOne() {
        // An inactive personal shipper, expected to be left out of the personal list.
        VendorRepository.getInstance().saveWithoutTimestamp(VendorBase().apply {
            vendorID = "v-2"; vendorName = "Old rider"; VendorType = CustomerType.PERSONAL.value; inactive = true
        })
        // A connected company, expected only among the partners.
        VendorRepository.getInstance().saveWithoutTimestamp(VendorBase().apply {
            vendorID = "v-3"; vendorName = "Fast Express"; VendorType = CustomerType.COMPANY.value; isConnected = true
        })
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AddVendorView::class.java)) { _, _, _ -> null } as AddVendorView
        // The two nulls fill the last parameters; a non-null result means the vendor was created.
        val added = AddVendorPresenterImpl(view, LocalVendorRepository()).validateAndCreateVendor("Dan Rider", "0911222333", null, null)
        assertNotNull(added)
        val personal = PersonalVendorSource().getVendors().map { it.vendorName }
        // "Carl Rider" is not saved in this test but is still expected next to the new shipper.
        assertTrue("$personal", personal.containsAll(listOf("Carl Rider", "Dan Rider")) && "Old rider" !in personal && "Fast Express" !in personal)
        // The partner list holds the connected company and none of the personal shippers.
        val partners = VendorDL.getInstance().partnerVendors.map { it.vendorName }
        assertTrue("$partners", "Fast Express" in partners && "Carl Rider" !in partners)
    }

    @Test
    fun aPickedCustomerIsShownOnTheReceiverPageWithItsPhone() {
        val shown = ArrayList<String>()
        // Records the phone of each customer passed to showReceiver, "" when it is null; every
        // method returns null.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SaleActions::class.java)) { _, m, args ->
            if (m.name == "showReceiver") shown.add((args[0] as Customer).tel ?: ""); null
        } as SaleActions
        val invoice = SAInvoice()
        // getSaInvoice returns the test's own invoice, so the fields the presenter writes can be
        // read afterwards.
        val holder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeliveryInfoView::class.java)) { _, m, _ ->
            when (m.name) { "getSaInvoice" -> invoice; "getCustomer" -> Customer(); else -> null }
        } as DeliveryInfoView
        val lookup = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LookupSource::class.java)) { _, _, _ -> null } as LookupSource
        InvoicePresenter(view, lookup, holder).setCustomer(Customer().apply { customerID = "c-1"; customerName = "Bob Buyer"; tel = "0912345678" })
        // Five rounds of a 100 ms sleep and a looper idle give the presenter's work time to
        // finish.
        repeat(5) { Thread.sleep(100); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        // Exactly one showReceiver call, with the picked phone.
        assertEquals(listOf("0912345678"), shown)
        // The phone is also copied into the invoice as the recipient's.
        assertEquals("0912345678", invoice.recipientTel)
    }

    @Test
    fun theFeeRequestStartsFromThePickedHost() {
        VendorRepository.getInstance().saveWithoutTimestamp(VendorBase().apply {
            vendorID = "v-3"; vendorName = "Fast Express"; VendorType = CustomerType.COMPANY.value; isConnected = true; ocmPartnerID = "GHN"
        })
        var sent: GetVendorInfoParam? = null
        // Fake API that keeps the request it receives, to check where the fee is asked from.
        val api = object : VendorInfoApi {
            override suspend fun getVendorInfo(param: GetVendorInfoParam): GetVendorInfoResponse {
                sent = param
                return GetVendorInfoResponse()
            }
        }
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ShopListView::class.java)) { _, _, _ -> null } as ShopListView
        val presenter = ShippingFeePresenter(view, api)
        presenter.setBranch(Branch().apply {
            branchID = "b-2"; provinceOrCity = "P"; district = "D"; wardOrCommune = "W"
            provinceOrCityCode = "p-1"; districtCode = "d-1"; wardOrCommuneCode = "w-1"
        })
        // Only destination names are set, so the codes checked below can come only from the
        // branch.
        presenter.getInvoice().apply { toProvinceOrCityName = "P2"; toDistrictName = "D2"; toWardOrCommuneName = "W2" }
        presenter.calculateFee()
        repeat(5) { Thread.sleep(100); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        // The origin carries the branch's codes, not its names; with no request sent the value is
        // null and the check fails.
        assertEquals(listOf("p-1", "d-1", "w-1"), sent?.from?.let { listOf(it.provinceId, it.districtId, it.wardId) })
    }

    @Test
    fun aFailedBranchLoadHidesTheLoading() {
        val calls = ArrayList<String>()
        // Records the name of every method the presenter calls on the view.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ShopListView::class.java)) { _, m, _ -> calls.add(m.name); null } as ShopListView
        // loadBranches throws, to stand for a failed branch load.
        val source = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeliveryInfoView::class.java)) { _, m, _ ->
            when (m.name) { "getSaInvoice" -> SAInvoice(); "loadBranches" -> throw IllegalStateException("no branches"); else -> null }
        } as DeliveryInfoView
        val api = object : VendorInfoApi {
            override suspend fun getVendorInfo(param: GetVendorInfoParam) = GetVendorInfoResponse()
        }
        val presenter = ShippingFeePresenter(view, api)
        presenter.setStateChangeListener(source)
        // The branch load is expected to fail here, yet hideLoading must still reach the view.
        presenter.resetForm()
        repeat(5) { Thread.sleep(100); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        assertTrue("$calls", "hideLoading" in calls)
    }
}
