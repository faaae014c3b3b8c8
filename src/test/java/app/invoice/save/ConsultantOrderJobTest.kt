package app.invoice.save

import android.widget.TextView
import app.sales.inventory.SaleFragment
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * Job 14: a regular user's cart offers "Send order"; one tap sends the order once to the shop's
 * server (a listener on this machine) and the screen returns to the sale home with an empty cart.
 */
@RunWith(RobolectricTestRunner::class)
class ConsultantOrderJobTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val orders = CopyOnWriteArrayList<String>()

    @After
    fun end() {
        server.stop(0)
        System.clearProperty("shop.server.url")
        MISACommon.clearNetworkState()
        CartSession.end()
    }

    @Test
    fun aRegularUsersCartSendsTheOrderOnceAndReturns() {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            if (exchange.requestURI.path.endsWith("MobileSAOrder/CreateOrder")) orders.add(body)
            val answer = """{"Code":200,"Success":true,"Data":null,"Total":0}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        System.setProperty("shop.server.url", "http://127.0.0.1:${server.address.port}/")
        MISACommon.clearNetworkState()

        val main = CartSession.start(regular = true)
        CartSession.addItems(main, 1)
        val cart = CartSession.openCart(main)
        assertEquals(main.getString(R.string.label_send_order),
            cart.requireView().findViewById<TextView>(R.id.tvTakeMoney).text.toString())
        CartSession.tap(main, R.id.lnTakeMoney)
        repeat(3) { CartSession.idle() }

        assertEquals("one order sent: $orders", 1, orders.size)
        assertTrue(orders.single().contains("Blue shirt"))
        assertTrue("back on the sale home: ${CartSession.top(main)}", CartSession.top(main) is SaleFragment)
        assertTrue(CartSession.sale(main).getPresenter()!!.getInvoice().listDetailAll.isEmpty())
        // A second order is sent as well, and no loading is left showing after it.
        CartSession.addItems(main, 1)
        CartSession.openCart(main)
        CartSession.tap(main, R.id.lnTakeMoney)
        repeat(3) { CartSession.idle() }
        assertEquals(2, orders.size)
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().none { it is vn.com.cyretro.mshopsalephone.customview.LoadingDialog && it.isShowing })
    }

    /** Against the store's server: a consultant's sent order is numbered there (its next DH number), and the local row holds that number. */
    @Test
    fun aSentOrderComesBackNumbered() {
        vn.com.cyretro.mshopsalephone.jobs.StoreServer.start()
        try {
            val main = CartSession.start(regular = true)
            vn.com.cyretro.mshopsalephone.jobs.StoreServer.signIn("consultant")
            CartSession.addItems(main, 1)
            CartSession.openCart(main)
            CartSession.tap(main, R.id.lnTakeMoney)
            repeat(3) { CartSession.idle() }
            val sent = shopserver.ShopServer.held("SAOrder").map { it.asJsonObject }.last() // the sample store's DH00001-DH00003 come first
            assertEquals("DH00004", sent["OrderNo"].asString)
            vn.com.cyretro.mshopsalephone.jobs.StoreServer.sync() // the order comes down with the sync
            val local = app.db.base.DatabaseManager.getInstance().database.rawQuery("SELECT OrderNo FROM SAOrder WHERE OrderID = ?",
                arrayOf(sent["OrderID"].asString)).use { if (it.moveToFirst()) it.getString(0) else null }
            assertEquals("DH00004", local)
        } finally {
            vn.com.cyretro.mshopsalephone.jobs.StoreServer.stop()
        }
    }
}
