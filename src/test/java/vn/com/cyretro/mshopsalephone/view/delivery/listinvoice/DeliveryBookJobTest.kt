package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import android.view.View
import app.db.base.DatabaseManager
import app.database.dl.SAInvoiceDao
import android.widget.EditText
import android.widget.ListPopupWindow
import vn.com.cyretro.mshopsalephone.customview.materialspinner.MaterialSpinner
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import shopserver.ShopServer
import vn.com.cyretro.mshopsalephone.jobs.StoreServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.view.delivery.DeliverySession
import vn.com.cyretro.mshopsalephone.view.delivery.DeliverySession.dialog
import vn.com.cyretro.mshopsalephone.view.delivery.DeliverySession.find
import vn.com.cyretro.mshopsalephone.view.delivery.DeliverySession.idle
import vn.com.cyretro.mshopsalephone.view.delivery.DeliverySession.root
import vn.com.cyretro.mshopsalephone.view.delivery.DeliverySession.stored
import vn.com.cyretro.mshopsalephone.view.delivery.DeliverySession.texts
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuView
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterSettingsJobTest
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.EmptyText
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.NoneMarker
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.layout.invoice2.InvoicePrintItemFactory

/**
 * Job 17: the delivery book, opened from the slide menu, lists the delivery invoices with their
 * amounts, and its row actions move them on: Delivery, Delivery done, Receive COD (asked of the
 * server), Delivery fail with a reason, and Delete (cancel), each leaving the invoice's row.
 */
@RunWith(RobolectricTestRunner::class)
class DeliveryBookJobTest {
    @After fun end() = DeliverySession.end()

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theBookActsOnItsDeliveries() {
        val main = DeliverySession.start()
        DeliverySession.storeDelivery("r-1", "HD000001", InvoiceStatus.WAIT_FOR_DELIVERY, cod = true)
        DeliverySession.storeDelivery("r-2", "HD000002", InvoiceStatus.DELIVERING, cod = false)
        DeliverySession.storeDelivery("r-3", "HD000003", InvoiceStatus.WAIT_FOR_DELIVERY, cod = false)
        DeliverySession.storeDelivery("r-4", "HD000004", InvoiceStatus.WAIT_FOR_DELIVERY, cod = false)
        val book = openBook(main)

        val shown = texts(list(book))
        assertTrue("rows: $shown", "HD000001" in shown && "150,000" in shown.joinToString())

        // The toolbar's search box narrows the list to the number typed.
        val search = book.requireView().findViewById<View>(R.id.toolbar).findViewById<EditText>(R.id.edContent)
        search.setText("HD000003")
        Thread.sleep(700)
        idle()
        val found = texts(list(book))
        assertTrue("rows: $found", "HD000003" in found && "HD000001" !in found)
        search.setText("")
        Thread.sleep(700)
        idle()

        // Delivery: handed to the personal shipper, the invoice is on its way.
        tap(row(book, "HD000001"), app.getString(R.string.delivery_invoice_action_delivery))
        dismissDialogs(book)
        assertEquals(InvoiceStatus.DELIVERING.value, stored("r-1")?.paymentStatus)

        // Delivery done on a COD invoice: delivered, its COD still to receive.
        tap(row(book, "HD000001"), app.getString(R.string.delivery_invoice_action_delivery_done))
        dismissDialogs(book)
        assertEquals(InvoiceStatus.DONE.value, stored("r-1")?.paymentStatus)
        assertEquals(false, stored("r-1")?.isReceiveCOD)

        // Receive COD in cash: the server is told and the invoice marked received.
        tap(row(book, "HD000001"), app.getString(R.string.delivery_invoice_action_receive_cod))
        val cod = dialog(book.childFragmentManager)
        assertNotNull("the COD payment dialog", cod)
        val rows = root(cod!!).findViewById<RecyclerView>(R.id.rcvCODType)
        DeliverySession.layOut(rows)
        rows.getChildAt(1).performClick() // transfer, then cash
        find(root(cod), app.getString(R.string.common_label_done))!!.performClick()
        idle()
        assertTrue("calls: ${DeliverySession.calls}", DeliverySession.calls.any { it.contains("RecoverDebtVendor", true) || it.contains("COD", true) })
        assertEquals(true, stored("r-1")?.isReceiveCOD)
        // What was collected is the invoice's received money and its receipt's amount.
        assertEquals(150000.0, stored("r-1")!!.receiveAmount, 0.0)
        val receipt = DatabaseManager.getInstance().database.rawQuery("SELECT TotalAmount FROM CAReceipt WHERE ObjectID = ? AND RefType = ?",
            arrayOf("v-1", vn.com.cyretro.mshopsalephone.enums.VoucherType.COD_CASH.value.toString())).use { if (it.moveToFirst()) it.getDouble(0) else null }
        assertEquals(150000.0, receipt!!, 0.0)

        // Delivery fail, with the shop's reason.
        more(book, "HD000002", app.getString(R.string.delivery_invoice_action_delivery_fail))
        val reason = dialog(book.childFragmentManager)!!
        root(reason).findViewById<View>(R.id.rbShop).performClick()
        root(reason).findViewById<EditText>(R.id.etReason).setText("Nobody home")
        root(reason).findViewById<View>(R.id.tvDone).performClick()
        idle()
        assertEquals(InvoiceStatus.FAIL.value, stored("r-2")?.paymentStatus)
        assertEquals("Nobody home", stored("r-2")?.cancelReson)

        // Delete: after the confirmation, the unpaid delivery is cancelled.
        more(book, "HD000003", app.getString(R.string.delivery_invoice_action_delete_delivery_invoice))
        val confirm = dialog(book.childFragmentManager)!!
        confirmYes(confirm)
        idle()
        assertEquals(InvoiceStatus.CANCELED.value, stored("r-3")?.paymentStatus)
        assertTrue("calls: ${DeliverySession.calls}", DeliverySession.calls.any { it.contains("CheckIsCollectedOutOfShift") })

        // Print delivery ticket with no printer set up: the prompt says none is.
        more(book, "HD000004", app.getString(R.string.delivery_invoice_action_print_delivery_ticket))
        val prompt = dialog(book.childFragmentManager)
        assertTrue("prompt: ${prompt?.let { texts(root(it)) }}", prompt != null && app.getString(R.string.title_printer_not_setting) in texts(root(prompt)))
        dismissDialogs(book)

        // Edit opens the invoice in the cart, with its line.
        more(book, "HD000004", app.getString(R.string.delivery_invoice_action_edit_delivery_invoice))
        val edit = DeliverySession.top(main)
        assertTrue("top: $edit", edit is app.invoice.save.TakeBillFragment && "Blue shirt" in texts(edit.requireView()))
    }

    @Test
    fun theDetailActsOnADelivery() {
        val main = DeliverySession.start()
        DeliverySession.storeDelivery("r-21", "HD000021", InvoiceStatus.WAIT_FOR_DELIVERY, cod = false)
        val book = openBook(main)
        // A tap on the row opens its detail; its bottom button acts on the invoice.
        var content: View = row(book, "HD000021").findViewById(R.id.tvRefNo)
        while (!content.isClickable && content.parent is View) content = content.parent as View
        content.performClick()
        idle()
        val detail = DeliverySession.top(main) as app.delivery.invoicedetail.DeliveryInvoiceDetailFragment
        val action = detail.requireView().findViewById<android.widget.TextView>(R.id.tvAction)
        assertEquals(app.getString(R.string.delivery_invoice_action_delivery), action.text.toString())
        action.performClick()
        idle()
        dismissDialogs(detail)
        assertEquals(InvoiceStatus.DELIVERING.value, stored("r-21")?.paymentStatus)

        // Delivery done saves at once: no confirmation that reopens itself.
        assertEquals(app.getString(R.string.delivery_invoice_action_delivery_done), action.text.toString())
        action.performClick()
        idle()
        assertEquals(null, dialog(detail.childFragmentManager)?.let { texts(root(it)) })
        assertEquals(InvoiceStatus.DONE.value, stored("r-21")?.paymentStatus)
    }

    /** A delivery saved as the cart saves one: its detail's Remain amount is what is left to collect. */
    @Test
    fun theDetailsRemainIsWhatIsLeftToCollect() {
        val main = DeliverySession.start()
        DeliverySession.storeDelivery("r-61", "HD000061", InvoiceStatus.WAIT_FOR_DELIVERY, cod = false)
        val dao = SAInvoiceDao.getInstance()
        val data = vn.com.cyretro.mshopsalephone.entities.SAInvoiceData(stored("r-61")!!,
            vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils.buildInvoiceDetailWrappers(ArrayList(dao.getDetailsByRefId("r-61"))), ArrayList())
        vn.com.cyretro.mshopsalephone.business.DeliveryBL.getInstance().prepareSaInvoice(data, InvoiceStatus.WAIT_FOR_DELIVERY, vn.com.cyretro.mshopsalephone.enums.EditMode.EDIT, false)
        assertTrue(dao.saveInvoiceData(data))
        var content: View = row(openBook(main), "HD000061").findViewById(R.id.tvRefNo)
        while (!content.isClickable && content.parent is View) content = content.parent as View
        content.performClick()
        idle()
        val detail = DeliverySession.top(main)!!.requireView()
        val remain = find(detail, app.getString(R.string.delivery_invoice_detail_label_remain_amount))!!.parent as View
        assertTrue(texts(remain).toString(), texts(remain).any { it.startsWith("150,000") })
    }

    /** Receive COD on a delivery saved as the cart saves one: nothing is left to collect, in its detail and its row. */
    @Test
    fun receivingTheCodLeavesNothingToCollect() {
        val main = DeliverySession.start()
        DeliverySession.storeDelivery("r-71", "HD000071", InvoiceStatus.DONE, cod = true)
        val data = vn.com.cyretro.mshopsalephone.entities.SAInvoiceData(stored("r-71")!!,
            vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils.buildInvoiceDetailWrappers(ArrayList(SAInvoiceDao.getInstance().getDetailsByRefId("r-71"))), ArrayList())
        vn.com.cyretro.mshopsalephone.business.DeliveryBL.getInstance().prepareSaInvoice(data, InvoiceStatus.DONE, vn.com.cyretro.mshopsalephone.enums.EditMode.EDIT, false)
        assertTrue(SAInvoiceDao.getInstance().saveInvoiceData(data))
        val book = openBook(main)
        tap(row(book, "HD000071"), app.getString(R.string.delivery_invoice_action_receive_cod))
        val cod = dialog(book.childFragmentManager)!!
        root(cod).findViewById<RecyclerView>(R.id.rcvCODType).let { DeliverySession.layOut(it); it.getChildAt(1).performClick() }
        find(root(cod), app.getString(R.string.common_label_done))!!.performClick()
        idle()
        assertEquals(true, stored("r-71")?.isReceiveCOD)
        assertEquals(0.0, stored("r-71")!!.remainAmountAtShop, 0.0)
        // The book reloads its rows after the receipt; the row is taken from the book opened again.
        var content: View = row(openBook(main), "HD000071").findViewById(R.id.tvRefNo)
        while (!content.isClickable && content.parent is View) content = content.parent as View
        content.performClick()
        idle()
        val remain = find(DeliverySession.top(main)!!.requireView(), app.getString(R.string.delivery_invoice_detail_label_remain_amount))!!.parent as View
        assertTrue(texts(remain).toString(), texts(remain).any { it.startsWith("0") })
    }

    @Test
    fun deletingADeliveryGivesItsDepositBack() {
        try {
            // A delivery with a cash deposit, uploaded: the server holds its deposit voucher; the sync brings the shop's options.
            val main = DeliverySession.start {
                StoreServer.start()
                DeliverySession.storeDelivery("r-31", "HD000031", InvoiceStatus.WAIT_FOR_DELIVERY, cod = false, deposit = 30000.0)
                StoreServer.sync()
            }
            val book = openBook(main)
            more(book, "HD000031", app.getString(R.string.delivery_invoice_action_delete_delivery_invoice))
            confirmYes(dialog(book.childFragmentManager)!!)
            idle()
            // The voucher that gives the deposit back is told, then recorded here, and the delivery is cancelled.
            val payOut = ShopServer.held("CAPayment").map { it.asJsonObject }.single()
            val told = dialog(book.childFragmentManager)!!
            assertTrue(texts(root(told)).toString(), payOut["RefNo"].asString in texts(root(told)))
            confirmYes(told)
            idle()
            assertEquals(30000.0, payOut["TotalAmount"].asDouble, 0.0)
            val recorded = DatabaseManager.getInstance().database.rawQuery("SELECT TotalAmount FROM CAPayment WHERE RefID = ?",
                arrayOf(payOut["RefID"].asString)).use { if (it.moveToFirst()) it.getDouble(0) else null }
            assertEquals(30000.0, recorded!!, 0.0)
            assertEquals(InvoiceStatus.CANCELED.value, stored("r-31")?.paymentStatus)
            StoreServer.sync()
            val held = ShopServer.held("SAInvoice").map { it.asJsonObject }.single { it["RefID"].asString == "r-31" }
            assertEquals(InvoiceStatus.CANCELED.value, held["PaymentStatus"].asInt)
        } finally {
            StoreServer.stop()
        }
    }

    @Test
    fun aCarrierCancelIsDoneAndShown() {
        val main = DeliverySession.start()
        DeliverySession.storeDelivery("r-41", "HD000041", InvoiceStatus.DELIVERING, cod = false)
        // The delivery was handed to a connected carrier under its order code.
        DatabaseManager.getInstance().database.execSQL("UPDATE SAInvoice SET HasConnectedShippingPartner = 1, DeliveryCode = ? WHERE RefID = ?", arrayOf("C-41", "r-41"))
        val book = openBook(main)
        // Delete order: the carrier's status is taken over, then the reason is given.
        more(book, "HD000041", app.getString(R.string.common_label_delete_order))
        confirmYes(dialog(book.childFragmentManager)!!)
        idle()
        val reason = dialog(book.childFragmentManager)!!
        root(reason).findViewById<EditText>(R.id.etReason).setText("Customer changed mind")
        root(reason).findViewById<View>(R.id.tvDone).performClick()
        idle()
        assertTrue("calls: ${DeliverySession.calls}", DeliverySession.calls.any { it.contains("CancelShipping", true) })
        assertEquals(InvoiceStatus.CANCELED.value, stored("r-41")?.paymentStatus)
        // No "could not be cancelled" alert; the reloaded row shows the delivery cancelled.
        assertEquals(null, dialog(book.childFragmentManager)?.let { texts(root(it)) })
        idle()
        val shown = texts(row(book, "HD000041"))
        assertTrue("row: $shown", InvoiceStatus.CANCELED.getTitle() in shown)
    }

    /** With a delivery printer on this machine, Print delivery ticket sends one delivery slip, laid out by its own printer. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun theTicketPrintsAsADeliverySlip() {
        val printer = java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"))
        val received = java.io.ByteArrayOutputStream()
        kotlin.concurrent.thread(isDaemon = true) { runCatching { while (true) printer.accept().use { it.getInputStream().copyTo(received) } } }
        try {
            val main = DeliverySession.start()
            PrintSettingManager.saveDeliverySetting(PrintSettingManager.deliverySetting.apply { ipMac = "127.0.0.1"; port = printer.localPort })
            DeliverySession.storeDelivery("r-51", "HD000051", InvoiceStatus.WAIT_FOR_DELIVERY, cod = true)
            more(openBook(main), "HD000051", app.getString(R.string.delivery_invoice_action_print_delivery_ticket))
            repeat(10) { if (PrinterSettingsJobTest.copies(received.toByteArray()) == 0) idle() }
            val bytes = received.toByteArray()
            PrinterSettingsJobTest.assertBlackOnWhite(bytes)
            assertEquals(1, PrinterSettingsJobTest.copies(bytes))
            val dao = SAInvoiceDao.getInstance()
            val data = PrintData(PrintSettingManager.deliverySetting, dao.getByRefIdForPrint("r-51")!!, dao.getDetailsByRefId("r-51"), dao.getPaymentListByRefId("r-51"))
            val pages = InvoicePrintItemFactory.createPrinter(main, data).renderPages()!!
            assertEquals(pages.sumOf { it.height }, PrinterSettingsJobTest.rows(bytes))
            // The title and the column heads print, and an item is one band: its name and quantity side by side.
            val items = InvoicePrintItemFactory.toPrintItems(data)
            assertTrue(PrinterSettingsJobTest.inked(pages[items.indexOfFirst { it is NoneMarker }]))
            assertTrue(PrinterSettingsJobTest.inked(pages[items.indexOfFirst { it is EmptyText }], across = true))
            assertTrue(PrinterSettingsJobTest.inked(pages[items.indexOfFirst { it is SAInvoiceDetailWrapper }], across = true))
        } finally {
            printer.close()
        }
    }

    /** The book's scan screen lets the camera go while the app is in the background, and takes it again on return. */
    @Test
    fun theScanScreenReleasesTheCameraWhileInTheBackground() {
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, android.hardware.Camera.CameraInfo())
        val screen = scanScreen()
        val closed = { (DeliverySession.top(screen.get()) as app.sale.barcode.BarcodeScanFragment).requireView()
            .findViewById<com.journeyapps.barcodescanner.DecoratedBarcodeView>(R.id.bcScanner).barcodeView.isCameraClosed }
        assertEquals(false, closed())
        screen.pause()
        assertEquals(true, closed())
        screen.resume()
        assertEquals(false, closed())
    }

    /** A rotation with the scan screen shown makes the main screen again instead of crashing. */
    @Test
    fun aRotationOnTheScanScreenDoesNotCrash() {
        val screen = scanScreen()
        screen.recreate()
        idle()
        assertTrue("top: ${DeliverySession.top(screen.get())}", DeliverySession.top(screen.get()) is app.sales.inventory.SaleFragment)
    }

    private fun scanScreen(): org.robolectric.android.controller.ActivityController<MainActivity> {
        DeliverySession.seed()
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val screen = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        openBook(screen.get()).requireView().findViewById<View>(R.id.ivScanBarCode).performClick()
        idle()
        assertTrue(DeliverySession.top(screen.get()) is app.sale.barcode.BarcodeScanFragment)
        return screen
    }

    private fun openBook(main: MainActivity): ListInvoiceFragment {
        main.onAction()
        idle()
        val menu = main.findViewById<SlideMenuView>(R.id.vSlideMenu).findViewById<RecyclerView>(R.id.rcvSlideMenu)
        find(menu, app.getString(R.string.side_menu_label_delivery_book))!!.let { row ->
            var v: View = row
            while (!v.isClickable && v.parent is View) v = v.parent as View
            v.performClick()
        }
        idle()
        val book = DeliverySession.top(main) as ListInvoiceFragment
        // The book opens on "Wait for delivery"; the status spinner's first choice shows all.
        val status = book.requireView().findViewById<MaterialSpinner>(R.id.spnPaymentStatus)
        status.performClick()
        val popup = MaterialSpinner::class.java.getDeclaredField("popup\$delegate").let { it.isAccessible = true; it.get(status) as Lazy<*> }
        (popup.value as ListPopupWindow).performItemClick(0)
        idle()
        return book
    }

    private fun list(book: ListInvoiceFragment): RecyclerView = book.requireView().findViewById(R.id.rcvInvoice)

    private fun row(book: ListInvoiceFragment, refNo: String): View {
        val list = list(book)
        DeliverySession.layOut(list)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        return rows.firstOrNull { refNo in texts(it) } ?: error("no $refNo in ${rows.map { texts(it) }}")
    }

    private fun tap(row: View, label: String) {
        val button = row.findViewById<android.widget.TextView>(R.id.tvMainAction)
        assertEquals(label, button.text.toString())
        button.performClick()
        idle()
    }

    private fun more(book: ListInvoiceFragment, refNo: String, label: String) {
        row(book, refNo).findViewById<View>(R.id.ivMoreAction).performClick()
        idle()
        val popup = org.robolectric.Shadows.shadowOf(app).latestPopupWindow
        val content = popup.contentView
        DeliverySession.layOut(content)
        find(content, label)!!.let { var v: View = it; while (!v.isClickable && v.parent is View) v = v.parent as View; v.performClick() }
        idle()
    }

    private fun confirmYes(d: androidx.fragment.app.DialogFragment) {
        val yes = find(root(d), app.getString(R.string.common_label_yes))
        assertNotNull("a confirm button in ${texts(root(d))}", yes)
        yes!!.performClick()
    }

    /** Closes the prompts a step leaves (e.g. the printer one) so the list is on top again. */
    private fun dismissDialogs(book: androidx.fragment.app.Fragment) {
        while (true) {
            val d = dialog(book.childFragmentManager) ?: break
            d.dismissAllowingStateLoss()
            idle()
        }
    }
}
