/*
 * Drives the app under Robolectric from login to the scan screen. The test grants the camera
 * permission, taps the Tea item into the cart, opens the cart, then opens the quick-scan screen.
 * It feeds codes into the scanner's private callback through reflection, just as the camera would.
 * It checks the running quantity, the toast for an unknown code and the unit suffix on each cart
 * line.
 */
package app.sale.contract

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sale.barcode.BarcodeCaptureManager
import app.sale.barcode.BarcodeResponseListener
import app.sales.inventory.SaleSession
import org.junit.Assert.assertEquals
import vn.com.cyretro.mshopsalephone.app.AppSession
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.view.main.MainActivity

/**
 * Job 9, scan to sell: from the cart's quick-scan icon, a barcode and a SKU read by the camera
 * each add their item; a code that names no item is refused with a message naming it.
 */
@RunWith(RobolectricTestRunner::class)
class ScanToSellJobTest {

    @Test
    fun aBarcodeOrSkuAddsItsItemAndAnUnknownCodeIsRefused() {
        SaleSession.logIn()
        SaleSession.writeItems()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = SaleSession.startMain()
        // The final check, that three lines end in "/Piece", runs with this option on.
        AppSession.dbOptionValue.isUseUnitConvert = true
        val home = SaleSession.saleHome(main)
        val list = home.requireView().findViewById<RecyclerView>(R.id.rcvItems)
        SaleSession.texts(list)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == "Tea" }
            .findViewById<View>(R.id.smContentView).performClick()
        SaleSession.idle()
        // This opens the cart, and its fragment is the one whose quick-scan icon is tapped next.
        home.requireView().findViewById<View>(R.id.llBottom).performClick()
        SaleSession.idle()
        shown(main).requireView().findViewById<View>(R.id.ivQuickScan).performClick()
        SaleSession.idle()
        val scan = shown(main)
        assertTrue("shown: $scan", scan is SaleScanFragment)
        scan as SaleScanFragment
        val root = scan.requireView()

        read(scan, "8930000000011")
        read(scan, "SH01-R")
        // The expected 3 is the tapped Tea plus one item for each of the two codes read.
        assertEquals("3", root.findViewById<TextView>(R.id.tvTotalQuantity).text.toString())

        read(scan, "0000999")
        val toast = SaleSession.texts(ShadowToast.getLatestToast().view!!)
        // The message must name the refused code.
        assertTrue(toast.toString(), toast.any { "0000999" in it })
        // The quantity stays at 3, so the refused code added nothing.
        assertEquals("3", root.findViewById<TextView>(R.id.tvTotalQuantity).text.toString())

        // Each scanned line carries its unit, and the cart shows it after the price.
        root.findViewById<View>(R.id.tvTotal).performClick()
        SaleSession.idle()
        val lines = shown(main).requireView().findViewById<RecyclerView>(R.id.rcvInvoiceDetail)
        assertEquals(SaleSession.texts(lines).toString(), 3, SaleSession.texts(lines).count { it.endsWith("/Piece") })
    }

    /**
     * The !! fails the test if no fragment fills the content frame.
     */
    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.frContent)!!

    /** Hands [code] to the screen's scanner callback, as the camera does when it reads a code. */
    private fun read(scan: SaleScanFragment, code: String) {
        // Reads private fields by name, so renaming captureManager or callback makes this throw
        // NoSuchFieldException.
        val managerField = SaleScanFragment::class.java.getDeclaredField("captureManager")
        managerField.isAccessible = true
        val manager = managerField.get(scan) as BarcodeCaptureManager
        val callbackField = BarcodeCaptureManager::class.java.getDeclaredField("callback")
        callbackField.isAccessible = true
        (callbackField.get(manager) as BarcodeResponseListener).onBarcodeResponse(code)
        // Runs the queued UI work so that assertions see the effect of the scan.
        SaleSession.idle()
    }
}
