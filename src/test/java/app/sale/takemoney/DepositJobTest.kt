package app.sale.takemoney

import android.widget.TextView
import app.database.dl.SAInvoiceDao
import app.invoice.save.CartSession
import app.sales.inventory.SaleFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.PaymentType

/**
 * Job 15: a deposit on the invoice (as the delivery receiver screen writes it) lowers the amount
 * to pay: the cart's remainder, the cash the payment screen offers and the cash saved are the
 * total less the deposit.
 */
@RunWith(RobolectricTestRunner::class)
class DepositJobTest {

    @After
    fun end() = CartSession.end()

    @Test
    fun aDepositLowersTheAmountToPay() {
        val main = CartSession.start()
        CartSession.addItems(main, 2)
        val cart = CartSession.openCart(main)
        val presenter = cart.getPresenterView()!!
        val invoice = presenter.getInvoiceData().saInvoice
        invoice.depositAmount = 30000.0
        presenter.refreshView()
        cart.showSaveSuccess()
        CartSession.idle()
        assertEquals(120000.0, invoice.remainAmount, 0.01)
        // The pay bar shows what is left to pay, not the total.
        assertEquals("120,000", cart.requireView().findViewById<TextView>(R.id.tvTotalQuantity).text.toString())

        CartSession.tap(main, R.id.lnTakeMoney)
        val pay = CartSession.top(main) as TakeMoneyFragment
        assertEquals("120,000.00", pay.requireView().findViewById<TextView>(R.id.tvCashAmount).text.toString())
        CartSession.tap(main, R.id.lnFinish)
        CartSession.idle()

        assertTrue(CartSession.top(main) is SaleFragment)
        val payments = SAInvoiceDao.getInstance().getPaymentListByRefId(invoice.refID!!)
        assertEquals(listOf(PaymentType.CASH.value), payments.map { it.paymentType })
        assertEquals(120000.0, payments.single().amount, 0.01)
    }
}
