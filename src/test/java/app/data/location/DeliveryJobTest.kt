package app.data.location

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.dl.BranchDL
import app.database.dl.OrderDal
import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import app.database.repository.VendorRepository
import java.io.File
import java.nio.file.Files
import shopserver.ShopServer
import vn.com.cyretro.mshopsalephone.entities.base.VendorBase
import vn.com.cyretro.mshopsalephone.enums.CustomerType
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import app.invoice.detail.InvoiceDetailFragment
import app.invoice.save.TakeBillFragment
import app.util.NumberFormatter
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
        // The cart closed and the sale home starts afresh: the next save is another invoice.
        val home = top(main) as app.sales.inventory.SaleFragment
        assertTrue(home.getPresenter()!!.getDetailList().isEmpty())
        assertTrue(home.getPresenter()!!.getInvoice().saInvoice.refID != "r-9")
    }

    @Test
    fun aDeliveryByCarrierGetsItsFeeFromTheServerAndSaves() {
        // The session's branch and a connected carrier; the receiver, then Location and Ward from their pickers.
        val (main, info) = carrierDelivery(VendorBase().apply {
            vendorID = "v-2"; vendorName = "Fast Parcel"; tel = "1900000001"; ocmPartnerID = "GHN"
        }, "r-10", "HD000008")
        val receiver = info.requireView().findViewById<RecyclerView>(R.id.rcvInputReceiver)
        assertTrue(texts(receiver).containsAll(listOf("Quận Ba Đình, Thành phố Hà Nội", "Phường Phúc Xá")))

        // The carrier, its shop ID, then its service: the services and fees come from the stand-in.
        val ship = info.requireView().findViewById<RecyclerView>(R.id.rcvInputShipInfo)
        for ((row, choice) in listOf(R.string.ship_info_label_partner to "Fast Parcel",
            R.string.ship_info_label_shop_id to "1 Market Street", R.string.ship_info_label_service_type to "Standard")) {
            pick({ containing(ship, app.getString(row))!! }, choice)
            idle()
        }
        click(info.requireView().findViewById(R.id.tvDone))
        idle()
        click((top(main) as TakeBillFragment).requireView().findViewById(R.id.lnTakeMoney))
        idle()
        val saved = SAInvoiceDao.getInstance().getDeliveryByRefId("r-10")!!
        assertEquals("v-2", saved.shippingPartnerID)
        assertEquals("GHN-STD", saved.serviceID)
        // One fee: the order costs what CalculateAllFee quoted for the service (Standard 22,000 and COD 5,000).
        assertEquals(27000.0, saved.shippingPartnerAmount, 0.5)
        assertEquals("VN0100100001", saved.toWardOrCommuneID)
    }

    @Test
    fun theServiceChosenInTheFeeEstimateAfterItsHostIsTheDeliverysService() {
        val (main, info) = carrierDelivery(VendorBase().apply {
            vendorID = "v-2"; vendorName = "Fast Parcel"; tel = "1900000001"; ocmPartnerID = "GHN"
        }, "r-31", "HD000031")
        val receiver = info.requireView().findViewById<RecyclerView>(R.id.rcvInputReceiver)
        // The customer fee's calculator opens the fee estimate: the host, then its GHN address, then the fees.
        var fee = containing(receiver, app.getString(R.string.ship_info_label_customer_fee))!!
        while (fee.findViewById<View>(R.id.frIcon) == null) fee = fee.parent as View
        fee.findViewById<View>(R.id.frIcon).performClick()
        idle()
        val estimate = top(main)!!.requireView()
        for ((row, choice) in listOf(R.string.calculate_fee_label_host to "Branch 1", R.string.calculate_fee_label_host_GHN to "1 Market Street")) {
            pick({ containing(estimate, app.getString(row))!! }, choice)
            idle()
        }
        click(estimate.findViewById(R.id.tvCalculateFee))
        idle()
        click(containing(top(main)!!.requireView(), "Standard")!!)
        idle()
        // Back on the delivery, its Delivery tab holds the service and its fee, and it saves with them.
        assertTrue(top(main) is DeliveryInfoFragment)
        idleUntil { "Standard" in texts(info.requireView().findViewById(R.id.rcvInputShipInfo)) }
        val ship = texts(info.requireView().findViewById(R.id.rcvInputShipInfo))
        assertTrue("ship: $ship", "Standard" in ship && ship.any { it.startsWith("27,000") })
        click(info.requireView().findViewById(R.id.tvDone))
        idle()
        click((top(main) as TakeBillFragment).requireView().findViewById(R.id.lnTakeMoney))
        idle()
        val saved = SAInvoiceDao.getInstance().getDeliveryByRefId("r-31")!!
        assertEquals("GHN-STD", saved.serviceID)
        assertEquals(27000.0, saved.shippingPartnerAmount, 0.5)
    }

    /** A branch with no phone nor address codes: a connected carrier's service row warns of it, and Accept closes the warning. */
    @Test
    fun theBranchAddressWarningClosesOnAccept() {
        val (_, info) = carrierDelivery(VendorBase().apply {
            vendorID = "v-4"; vendorName = "Quick Post"; tel = "1900000003"; ocmPartnerID = "VTP"
        }, "r-41", "HD000041")
        info.selectedBranch = Branch().apply { branchID = DeliverySession.BRANCH; branchName = "Branch 1" }
        val ship = info.requireView().findViewById<RecyclerView>(R.id.rcvInputShipInfo)
        pick({ containing(ship, app.getString(R.string.ship_info_label_partner))!! }, "Quick Post")
        idle()
        click(containing(ship, app.getString(R.string.ship_info_label_service_type))!!)
        idle()
        val warning = DeliverySession.dialog(info.childFragmentManager)
        assertNotNull("the branch warning is shown", warning)
        click(containing(DeliverySession.root(warning!!), app.getString(R.string.common_label_accept))!!)
        idle()
        assertEquals(null, DeliverySession.dialog(info.childFragmentManager))
    }

    @Test
    fun aReceiverTypedByHandWithADepositIsSaved() {
        val main = DeliverySession.start()
        StoreServer.start()
        val info = openDelivery(main, "r-11", "HD000009")
        val receiver = info.requireView().findViewById<RecyclerView>(R.id.rcvInputReceiver)
        // The receiver row's + opens the form where the receiver is typed.
        var row = containing(receiver, app.getString(R.string.delivery_info_label_receiver))!!
        while (row.findViewById<View>(R.id.frIcon) == null) row = row.parent as View
        row.findViewById<View>(R.id.frIcon).performClick()
        idle()
        val add = top(main)!!.requireView()
        for ((field, text) in listOf(R.id.ftCustomerName to "Dan Walker", R.id.ftPhoneNumber to "0933333333", R.id.ftAddress to "9 Hill road")) {
            add.findViewById<View>(field).findViewById<android.widget.EditText>(R.id.etContent).setText(text)
        }
        add.findViewById<View>(R.id.tvSave).performClick()
        idle()
        idle()
        // A deposit of 30,000 on the keyboard, a personal shipper, then Save and the cart's Delivery.
        click(containing(receiver, app.getString(R.string.ship_info_label_deposit_amount))!!)
        idle()
        val keys = DeliverySession.root(DeliverySession.dialog(info.childFragmentManager)!!)
        listOf("3", "0", "0", "0", "0").forEach { keys.findViewWithTag<View>(it).performClick() }
        keys.findViewById<View>(R.id.btnKeyboardAccept).performClick()
        idle()
        val ship = info.requireView().findViewById<RecyclerView>(R.id.rcvInputShipInfo)
        click(containing(ship, "Personal")!!)
        idle()
        click(containing(ship, "Partner")!!)
        idle()
        click(containing(top(main)!!.requireView(), "Carl Rider")!!)
        idle()
        click(info.requireView().findViewById(R.id.tvDone))
        idle()
        // Back in the cart, its rows read the delivery too: the receiver's row in place of the Delivery button, and what is left.
        val bill = (top(main) as TakeBillFragment).requireView()
        val rows = texts(bill.findViewById(R.id.rcvBottom))
        assertTrue("rows: $rows", rows.containsAll(listOf("Dan Walker", NumberFormatter.formatAmount(120000.0))))
        assertEquals(View.GONE, bill.findViewById<View>(R.id.msrbDelivery).visibility)
        assertEquals("120,000", bill.findViewById<TextView>(R.id.tvTotalQuantity).text.toString())
        click(bill.findViewById(R.id.lnTakeMoney))
        idle()
        val saved = SAInvoiceDao.getInstance().getDeliveryByRefId("r-11")!!
        assertEquals(listOf("Dan Walker", "0933333333", "9 Hill road"), listOf(saved.recipientName, saved.recipientTel, saved.deliveryAddress))
        assertEquals(30000.0, saved.depositAmount, 0.0)

        // Uploaded, the invoice gets its deposit voucher from the server; the invoice's detail lists it on a tap of its deposit.
        try {
            StoreServer.sync()
            val voucher = ShopServer.held("deposits").map { it.asJsonObject }.single { it["SAInvoiceRefID"].asString == "r-11" }
            assertEquals(30000.0, voucher["TotalAmount"].asDouble, 0.0)
            val dao = SAInvoiceDao.getInstance()
            main.pushFragment(InvoiceDetailFragment.create(SAInvoiceData(saved,
                InvoiceDetailUtils.buildInvoiceDetailWrappers(ArrayList(dao.getDetailsByRefId("r-11"))), ArrayList(dao.getPaymentListByRefId("r-11")))))
            idle()
            click(containing(top(main)!!.requireView(), "30,000")!!)
            idle()
            val deposits = DeliverySession.dialog(top(main)!!.childFragmentManager)
            assertTrue("deposits: ${deposits?.let { texts(DeliverySession.root(it)) }}",
                deposits != null && texts(DeliverySession.root(deposits)).any { voucher["RefNo"].asString in it })
            deposits!!.dismissAllowingStateLoss()
            idle()
        } finally {
            StoreServer.stop()
        }
    }

    /**
     * The screen turns on the delivery info: the system makes the main screen again from its saved
     * state, the delivery's pages too, and the main screen comes back on a sale home.
     */
    @Test
    fun theMainScreenComesBackWhenTheScreenTurnsOnTheDeliveryInfo() {
        DeliverySession.seed()
        val screen = org.robolectric.Robolectric.buildActivity(vn.com.cyretro.mshopsalephone.view.main.MainActivity::class.java).setup()
        idle()
        val info = openDelivery(screen.get(), "r-13", "HD000011")
        assertEquals(1, info.childFragmentManager.fragments.filterIsInstance<app.delivery.packageinfo.PackageInfoFragment>().size)
        screen.recreate()
        idle()
        assertTrue(top(screen.get()) is app.sales.inventory.SaleFragment)
    }

    @Test
    fun theLocationPickerShowsItsRowsUnderItsToolbarOverTheReceiverForm() {
        MISACache.instance.putString("CACHE_SUB_DOMAIN", UrlHelper.getInstance().getDomain())
        val main = DeliverySession.start()
        val receiver = openDelivery(main, "r-12", "HD000010").requireView().findViewById<RecyclerView>(R.id.rcvInputReceiver)
        click(containing(receiver, app.getString(R.string.add_customer_label_location))!!)
        idle()
        val picker = top(main)!!.requireView()
        main.window.decorView.run { measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY)); layout(0, 0, 720, 1280) }
        val (bar, list) = listOf(R.id.toolbar, R.id.rcvLocation).map { id -> IntArray(2).also { picker.findViewById<View>(id).getLocationInWindow(it) }[1] }
        // The toolbar on top of the picker, its rows below it, on a ground that hides the form under it.
        assertTrue("toolbar at $bar, rows at $list", bar < list)
        assertNotNull(picker.background)
        assertTrue(texts(picker.findViewById(R.id.rcvLocation)).any { "Quận Ba Đình" in it })
    }

    /** The server stand-in on a copy of its store, [prepare]d first; stopped after the test. */
    private fun standIn(prepare: (File) -> Unit) {
        val store = Files.createTempDirectory("store").toFile()
        File("../stubs/server/store").copyRecursively(store)
        prepare(store)
        val port = ShopServer.start(0, store)
        System.setProperty("shop.server.url", "http://127.0.0.1:$port/")
        MISACommon.clearNetworkState()
    }

    @After fun stopStandIn() = ShopServer.stop()

    /**
     * The domain as login leaves it; the session's branch, with its address codes, and [carrier]
     * connected, as a sync brings them down; the stand-in on a copy of its store that holds this
     * branch too ([more] edits the copy further). The delivery of [refId] opens from the cart, and
     * the Receiver tab gets Bob Buyer, then Quận Ba Đình and Phường Phúc Xá from their pickers.
     */
    private fun carrierDelivery(carrier: VendorBase, refId: String, refNo: String, more: (File) -> Unit = {}):
        Pair<vn.com.cyretro.mshopsalephone.view.main.MainActivity, DeliveryInfoFragment> {
        MISACache.instance.putString("CACHE_SUB_DOMAIN", UrlHelper.getInstance().getDomain())
        BranchDL.getInstance().saveBranches(listOf(Branch().apply {
            branchID = DeliverySession.BRANCH; branchName = "Branch 1"; tel = "0281000009"
            provinceOrCityCode = "VN01"; districtCode = "VN01001"; wardOrCommuneCode = "VN0100100001"
        }))
        val main = DeliverySession.start()
        VendorRepository.getInstance().saveWithoutTimestamp(carrier.apply { VendorType = CustomerType.COMPANY.value; isConnected = true })
        standIn { store ->
            val branches = File(store, "tables/Branch.json")
            branches.writeText(branches.readText().replaceFirst("[", """[{"BranchID": "${DeliverySession.BRANCH}", "BranchName": "Branch 1",
                "Tel": "0281000009", "ProvinceOrCityCode": "VN01", "ProvinceOrCity": "Thành phố Hà Nội", "DistrictCode": "VN01001", "District": "Quận Ba Đình",
                "WardOrCommuneCode": "VN0100100001", "WardOrCommune": "Phường Phúc Xá", "Inactive": false},"""))
            more(store)
        }
        val info = openDelivery(main, refId, refNo)
        val receiver = info.requireView().findViewById<RecyclerView>(R.id.rcvInputReceiver)
        for ((row, choice) in listOf(R.string.delivery_info_label_receiver to "Bob Buyer",
            R.string.add_customer_label_location to "Quận Ba Đình", R.string.add_customer_label_ward to "Phường Phúc Xá")) {
            click(containing(receiver, app.getString(row))!!)
            idle()
            click(containing(top(main)!!.requireView(), choice)!!)
            idle()
        }
        return main to info
    }

    /** The cart of one line, from which Delivery opens the delivery info. */
    private fun openDelivery(main: vn.com.cyretro.mshopsalephone.view.main.MainActivity, refId: String, refNo: String): DeliveryInfoFragment {
        val line = SAInvoiceDetail().apply {
            refDetailID = "$refId-d"; inventoryItemID = "i-1"; inventoryItemName = "Blue shirt"
            quantity = 1.0; unitPrice = 150000.0; amount = 150000.0; editMode = EditMode.ADD.value
        }
        val cart = SAInvoiceData(SAInvoice().apply { refID = refId; this.refNo = refNo; editMode = EditMode.ADD.value },
            InvoiceDetailUtils.buildInvoiceDetailWrappers(arrayListOf(line)), ArrayList())
        main.pushFragment(TakeBillFragment.create(cart, ESaleFlow.SALE))
        idle()
        click((top(main) as TakeBillFragment).requireView().findViewById(R.id.msrbDelivery))
        idle()
        return top(main) as DeliveryInfoFragment
    }

    /** The first shown text view under [root] whose text holds [text]. */
    private fun containing(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is RecyclerView) DeliverySession.layOut(root)
        if (root is TextView && text in root.text.toString()) return root
        if (root is ViewGroup) (0 until root.childCount).forEach { i -> containing(root.getChildAt(i), text)?.let { return it } }
        return null
    }

    /** The stand-in answers on other threads and the screens redraw when it has; on a busy machine that can take more than one idle. */
    private fun idleUntil(shown: () -> Boolean) = repeat(10) { if (!shown()) idle() }

    /** Taps [row] and then [choice] in its popup; a popup opened before the stand-in's answer lacks it, and the row is tapped again, as a user would. */
    private fun pick(row: () -> View, choice: String) {
        repeat(4) { if (it == 0 || popupWith(choice) == null) { click(row()); idle(); idleUntil { popupWith(choice) != null } } }
        click(popupWith(choice)!!)
    }

    private fun popupWith(choice: String): View? =
        org.robolectric.Shadows.shadowOf(app).latestPopupWindow?.contentView?.let { containing(it, choice) }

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

    /** A carrier with extra services: the row reads its label; "Fragile goods" picked there shows as a chip with the count and is stored with the delivery. */
    @Test
    fun anExtraServicePickedOnTheDeliveryTabIsStoredWithTheDelivery() {
        // A carrier whose service in the stand-in's store offers extra services.
        val (main, info) = carrierDelivery(VendorBase().apply {
            vendorID = "v-3"; vendorName = "Quick Post"; tel = "1900000003"; ocmPartnerID = "VTP"
        }, "r-20", "HD000020") { store ->
            val shipping = File(store, "shipping.json")
            shipping.writeText(shipping.readText().replaceFirst("[", """[{"PartnerID": "VTP", "PartnerName": "Quick Post", "Partner": "VTP", "ServiceID": "VTP-SAVE",
                "ServiceName": "Saver", "TotalFee": 30000, "MainFee": 30000, "CoDFee": 5000, "ExtraServices": [
                {"ServiceID": "GDV", "Name": "Fragile goods", "Cost": 5000}, {"ServiceID": "GBH", "Name": "Declared value", "Cost": 2000}]},"""))
        }
        val ship = info.requireView().findViewById<RecyclerView>(R.id.rcvInputShipInfo)
        for ((row, choice) in listOf(R.string.ship_info_label_partner to "Quick Post", R.string.ship_info_label_service_type to "Saver")) {
            pick({ containing(ship, app.getString(row))!! }, choice)
            idle()
        }
        // The extra-services row, by its label; both services are picked and saved.
        click(containing(ship, app.getString(R.string.ship_info_label_extend_services))!!)
        idle()
        val extras = top(main)!!.requireView()
        click(containing(extras, "Fragile goods")!!)
        click(containing(extras, "Declared value")!!)
        idle()
        click(extras.findViewById(R.id.tvSave))
        idle()
        val row = texts(ship)
        assertTrue("rows: $row", row.any { "Fragile goods" in it } && app.getString(R.string.label_common_quantity, "2") in row)
        // Titles above their values: who pays above its radios, the security amount above its amount.
        assertTrue(titleAbove(ship, app.getString(R.string.ship_info_label_shipping_payment_type), R.id.rgShippingPaymentType))
        assertTrue(titleAbove(ship, app.getString(R.string.delivery_info_label_security_amount), R.id.tvContent))
        click(info.requireView().findViewById(R.id.tvDone))
        idle()
        click((top(main) as TakeBillFragment).requireView().findViewById(R.id.lnTakeMoney))
        idle()
        assertEquals("VTP-SAVE", SAInvoiceDao.getInstance().getDeliveryByRefId("r-20")!!.serviceID)
        val stored = OrderDal.getEcomMapping("r-20")?.customDataObject?.serviceExtend?.extraServices
        assertEquals(listOf("Fragile goods", "Declared value"), stored?.map { it.name })
    }

    /** Whether the row of [list] reading [title] shows it above its value, the view [valueId]. */
    private fun titleAbove(list: RecyclerView, title: String, valueId: Int): Boolean {
        var row = containing(list, title)!!
        val top = IntArray(2).also { row.getLocationInWindow(it) }[1]
        while (row.parent !== list) row = row.parent as View
        return top < IntArray(2).also { row.findViewById<View>(valueId).getLocationInWindow(it) }[1]
    }
}
