package vn.com.cyretro.mshopsalephone.view.setting.printer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.ui.setting.SettingFragment
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.jobs.JobServer
import vn.com.cyretro.mshopsalephone.jobs.JobSupport
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuItem
import vn.com.cyretro.mshopsalephone.view.setting.printer.adapter.PrintOptionItem
import vn.com.cyretro.mshopsalephone.view.setting.printer.connect.setup.fragment.ConnectPrinterFragment
import vn.com.cyretro.mshopsalephone.view.setting.printer.logosetting.CropImageFragment
import vn.com.cyretro.mshopsalephone.view.setting.printer.logosetting.PrintLogoSettingFragment
import vn.com.cyretro.mshopsalephone.view.setting.printer.papersize.PrinterSettingDetailFragment
import vn.com.cyretro.mshopsalephone.view.setting.printer.papersize.chooseprinter.ChoosePrinterFragment
import vn.com.cyretro.mshopsalephone.view.setting.printer.template.TemplateSettingFragment
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.entities.DeliveryPrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrinterModel
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrinterType
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

/** Job 26: add a LAN printer on this machine and print the test page to it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrinterSettingsJobTest {

    @Test
    fun aTestPrintReachesTheLanPrinter() {
        // A printer listening on this machine at the port the app's LAN printers use.
        val printer = ServerSocket(9100, 50, InetAddress.getByName("127.0.0.1"))
        val received = ByteArrayOutputStream()
        thread(isDaemon = true) {
            runCatching {
                while (true) printer.accept().use { socket -> socket.getInputStream().copyTo(received) }
            }
        }
        try {
            JobServer().use { server ->
                // The branch list that the main screen loads after login.
                server.answer("Mobiles/getAllBranch") { BRANCHES }
                JobSupport.cashierSession()
                val main = JobSupport.startMain()
                JobSupport.tapMenu(main, SlideMenuItem.SETTING_IN_APP)
                val settings = main.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
                settings.requireView().findViewById<View>(R.id.lnSettingPrint).performClick()
                val activity = Robolectric.buildActivity(PrinterSettingActivity::class.java,
                    shadowOf(main).nextStartedActivity).setup().get()
                JobSupport.idle()

                val menu = activity.findViewById<RecyclerView>(R.id.rcvMenu)
                JobSupport.rowWithText(menu, activity.getString(R.string.printer_setting_activity_menu_setting_invoice)).performClick()
                JobSupport.idle()
                val detail = activity.supportFragmentManager.fragments.filterIsInstance<PrinterSettingDetailFragment>().single()
                detail.requireView().findViewById<View>(R.id.lnPrinter).performClick()
                JobSupport.idle()
                val choose = activity.supportFragmentManager.fragments.filterIsInstance<ChoosePrinterFragment>().single()
                choose.requireView().findViewById<View>(R.id.tvConnect).performClick()
                JobSupport.idle()
                val connect = activity.supportFragmentManager.fragments.filterIsInstance<ConnectPrinterFragment>().single()
                connect.requireView().findViewById<EditText>(R.id.etPrinterIP).setText("127.0.0.1")
                connect.requireView().findViewById<MSEditText>(R.id.etPrinterName).setText("Counter printer")
                connect.requireView().findViewById<View>(R.id.ivConnectPrinter).performClick()
                JobSupport.idle(2)
                connect.requireView().findViewById<View>(R.id.tvSave).performClick()
                JobSupport.idle()
                // Back on the printer list, the new printer is chosen; back again to the detail page.
                choose.handleBack()
                JobSupport.idle()
                assertEquals(listOf("127.0.0.1"), PrintSettingManager.getPrinterList().map { it.ipMac })

                detail.requireView().findViewById<View>(R.id.lnPrintTest).performClick()
                repeat(10) { if (received.size() < 10000) JobSupport.idle(2) }
                JobSupport.idle()
                assertTrue("bytes received: ${received.size()}", received.size() > 0)
                assertBlackOnWhite(received.toByteArray())
                // The page heads with the branch's name and address.
                val template = PrintSettingManager.invoiceSetting.templateSetting
                assertEquals("Main store", template.shopName)
                assertEquals("1 Market Street\n0900000001", template.shopDescriptions)
            }
        } finally {
            printer.close()
        }
    }

    /** Settings → printing, as a cashier taps them: the printer settings activity. */
    private fun openPrinterSettings(): PrinterSettingActivity {
        JobSupport.cashierSession()
        val main = JobSupport.startMain()
        JobSupport.tapMenu(main, SlideMenuItem.SETTING_IN_APP)
        main.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
            .requireView().findViewById<View>(R.id.lnSettingPrint).performClick()
        val activity = Robolectric.buildActivity(PrinterSettingActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().get()
        JobSupport.idle()
        return activity
    }

    /** Settings → printing → invoice → template settings, as a cashier taps them: the printer activity and its template page. */
    private fun openInvoiceTemplate(): Pair<PrinterSettingActivity, TemplateSettingFragment> {
        val activity = openPrinterSettings()
        JobSupport.rowWithText(activity.findViewById(R.id.rcvMenu), activity.getString(R.string.printer_setting_activity_menu_setting_invoice)).performClick()
        JobSupport.idle()
        activity.supportFragmentManager.fragments.filterIsInstance<PrinterSettingDetailFragment>().single()
            .requireView().findViewById<View>(R.id.llTemplateSetting).performClick()
        JobSupport.idle()
        val template = activity.supportFragmentManager.fragments.filterIsInstance<TemplateSettingFragment>().single()
        return activity to template
    }

    /** A picture picked from the gallery on the logo page is cropped, confirmed and kept as the template's logo. */
    @Test
    fun aLogoIsChosenCroppedAndConfirmed() {
        JobServer().use { server ->
            server.answer("Mobiles/getAllBranch") { BRANCHES }
            val (activity, template) = openInvoiceTemplate()
            JobSupport.rowWithText(template.requireView().findViewById(R.id.rcvMenu), "Logo").performClick()
            JobSupport.idle()
            val logo = activity.supportFragmentManager.fragments.filterIsInstance<PrintLogoSettingFragment>().single()

            // The gallery row of the logo's chooser; the picker hands back a 300x200 picture.
            shadowOf(activity.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            logo.requireView().findViewById<View>(R.id.frLogo).performClick()
            JobSupport.idle()
            val chooser = logo.childFragmentManager.fragments.single().requireView()
            JobSupport.viewWithText(chooser, activity.getString(R.string.inventory_label_browser_gallery))!!.performClick()
            val picture = java.io.File(activity.cacheDir, "picked.png")
            picture.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            JobSupport.idle(2)

            // The crop page covers the logo page, with its confirm in the toolbar.
            val crop = activity.supportFragmentManager.fragments.filterIsInstance<CropImageFragment>().single().requireView()
            val confirm = crop.findViewById<View>(R.id.toolbar).findViewById<View>(R.id.ivRight)
            assertTrue("the confirm is drawn", confirm.isShown && confirm.isEnabled && confirm.width > 0)
            assertTrue("the crop page has a ground", crop.background != null)
            confirm.performClick()
            JobSupport.idle(2)

            // Back on the logo page the square crop is shown, and Save keeps it for the template.
            assertTrue(activity.supportFragmentManager.fragments.none { it is CropImageFragment })
            assertTrue(logo.requireView().findViewById<View>(R.id.ivLogo).isShown)
            logo.requireView().findViewById<View>(R.id.tvSave).performClick()
            JobSupport.idle()
            // (decodeFile needs java.io opened to Robolectric on this JDK, so the file is read as a stream)
            val name = PrintSettingManager.findInvoiceTemplate(PrintTemplate.K80).logo!!
            val saved = android.graphics.BitmapFactory.decodeStream(java.io.File(activity.filesDir, name).inputStream())
            assertEquals(saved.width, saved.height)
        }
    }

    /** The invoice template's option ticks and the logo's size, set by tapping what those pages show. */
    @Test
    fun aTemplateOptionAndTheLogoSizeAreSetByTapping() {
        JobServer().use { server ->
            // The branch the template takes its head from (the tests of a class keep one saved template).
            server.answer("Mobiles/getAllBranch") { BRANCHES }
            val (activity, template) = openInvoiceTemplate()
            val rows = template.requireView().findViewById<RecyclerView>(R.id.rcvMenu)

            // An option row shows its tick; a tap on the row turns the option over in the saved template.
            val row = JobSupport.rowWithText(rows, "Employee")
            assertTrue("the tick is drawn", row.findViewById<View>(R.id.ivCheck).height > 0)
            val option = (row.tag as PrintOptionItem).option
            val before = option in PrintSettingManager.findInvoiceTemplate(PrintTemplate.K80).printOptions
            row.performClick()
            assertEquals(!before, option in PrintSettingManager.findInvoiceTemplate(PrintTemplate.K80).printOptions)

            // The logo row opens the logo page, whose + makes the logo one pixel higher on Save.
            JobSupport.rowWithText(rows, "Logo").performClick()
            JobSupport.idle()
            val logo = activity.supportFragmentManager.fragments.filterIsInstance<PrintLogoSettingFragment>().single().requireView()
            val height = PrintSettingManager.findInvoiceTemplate(PrintTemplate.K80).logoHeight
            val add = logo.findViewById<View>(R.id.msrbAddHeight)
            assertTrue("the + is drawn", add.isShown && add.width > 0 && add.height > 0)
            add.performClick()
            assertEquals("${height + 1}", logo.findViewById<android.widget.TextView>(R.id.tvHeight).text.toString())
            logo.findViewById<View>(R.id.tvSave).performClick()
            JobSupport.idle()
            assertEquals(height + 1, PrintSettingManager.findInvoiceTemplate(PrintTemplate.K80).logoHeight)
        }
    }

    /**
     * On the A5 delivery note page, a printer ticked on the printer list stays the chosen one
     * after another is deleted, and a test print keeps its LAN connection in the saved setting.
     */
    @Test
    fun aTickedPrinterIsKeptAndAnA5TestPrintLeavesItsConnection() {
        PrintSettingManager.savePrinterList(listOf("10.0.0.1", "10.0.0.2", "10.0.0.3").map { PrinterModel(it, it) })
        PrintSettingManager.saveDeliverySetting(DeliveryPrintSetting().apply {
            printerName = "10.0.0.1"; ipMac = "10.0.0.1"; pageType = PaperSize.A5.value; isSelected = true
        })
        try {
            JobServer().use { server ->
                server.answer("Mobiles/getAllBranch") { BRANCHES }
                val activity = openPrinterSettings()
                JobSupport.rowWithText(activity.findViewById(R.id.rcvMenu), activity.getString(R.string.printer_setting_activity_menu_setting_delivery)).performClick()
                JobSupport.idle()
                val detail = activity.supportFragmentManager.fragments.filterIsInstance<PrinterSettingDetailFragment>().single()
                detail.requireView().findViewById<View>(R.id.lnPrinter).performClick()
                JobSupport.idle()
                val choose = activity.supportFragmentManager.fragments.filterIsInstance<ChoosePrinterFragment>().single()
                val list = choose.requireView().findViewById<RecyclerView>(R.id.rcvMenu)
                JobSupport.rowWithText(list, "10.0.0.2").findViewById<View>(R.id.frCheck).performClick()
                JobSupport.rowWithText(list, "10.0.0.3").findViewById<View>(R.id.ivDelete).performClick()
                JobSupport.idle()
                choose.handleBack()
                JobSupport.idle()

                detail.requireView().findViewById<View>(R.id.lnPrintTest).performClick()
                JobSupport.idle()
                detail.handleBack()
                JobSupport.idle()
                val saved = PrintSettingManager.deliverySetting
                assertEquals("10.0.0.2" to PrinterType.WIFI.value, saved.ipMac to saved.connectType)
            }
        } finally {
            MISACache.getInstance().removeKey("CACHE_PRINTER_INFO_LIST")
            MISACache.getInstance().removeKey("CACHE_DELIVERY_PRINT_INFO_LIST")
        }
    }

    companion object {
        val BRANCHES = """{"Success":true,"Data":[{"BranchID":"${JobSupport.BRANCH}","BranchName":"Main store","Address":"1 Market Street","Tel":"0900000001"}]}"""

        /**
         * The rasters (GS v 0 images) a printer got are white paper with black text: some of their
         * bits are dots, most are not.
         */
        /** The copies in what a printer got: each ends with a paper cut (ESC i). */
        fun copies(bytes: ByteArray) = (0 until bytes.size - 1).count { bytes[it].toInt() == 27 && bytes[it + 1].toInt() == 'i'.code }

        /** The pixel rows of the rasters (GS v 0) a printer got. */
        fun rows(bytes: ByteArray): Int {
            var rows = 0
            var i = 0
            while (i + 8 <= bytes.size) {
                if (bytes[i].toInt() != 29 || bytes[i + 1].toInt() != 118 || bytes[i + 2].toInt() != 48) { i++; continue }
                val height = (bytes[i + 6].toInt() and 0xFF) + (bytes[i + 7].toInt() and 0xFF) * 256
                rows += height
                i += 8 + ((bytes[i + 4].toInt() and 0xFF) + (bytes[i + 5].toInt() and 0xFF) * 256) * height
            }
            return rows
        }

        /** Whether a printed band has a black dot; [across]: one of its dot rows reaches both its left and its right quarter (columns side by side). */
        fun inked(band: android.graphics.Bitmap, across: Boolean = false) = (0 until band.height).any { y ->
            val dark = { x: Int -> android.graphics.Color.red(band.getPixel(x, y)) < 128 }
            if (across) (0 until band.width / 4).any(dark) && (band.width * 3 / 4 until band.width).any(dark) else (0 until band.width).any(dark)
        }

        fun assertBlackOnWhite(bytes: ByteArray) {
            var dots = 0
            var bits = 0
            var i = 0
            while (i + 8 <= bytes.size) {
                if (bytes[i].toInt() != 29 || bytes[i + 1].toInt() != 118 || bytes[i + 2].toInt() != 48) { i++; continue }
                val size = ((bytes[i + 4].toInt() and 0xFF) + (bytes[i + 5].toInt() and 0xFF) * 256) * (bytes[i + 6].toInt() and 0xFF)
                val end = minOf(bytes.size, i + 8 + size)
                for (j in i + 8 until end) dots += Integer.bitCount(bytes[j].toInt() and 0xFF)
                bits += (end - i - 8) * 8
                i = end
            }
            assertTrue("dots: $dots of $bits bits", dots > bits / 100 && dots < bits / 5)
        }
    }
}
