package app.invoice.save

import app.invoice.coupon.GetCouponDialog
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.entities.event.TakeMoneyEvent
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow

/**
 * Which closed sales bring the sale home back, and what the cart takes from its dialogs: a return
 * closes nothing here; a finished draft closes the screens but keeps the sale in progress; the
 * coupon dialog opens on the cart's invoice and the coupon it returns goes onto the invoice and
 * shows under its lines.
 */
@RunWith(RobolectricTestRunner::class)
class SaleCloseRulesTest {

    @After
    fun end() = CartSession.end()

    @Test
    fun onlySalesOrdersAndDraftsOfTheSaleHomeCloseTheCart() {
        val main = CartSession.start()
        CartSession.addItems(main, 1)
        val cart = CartSession.openCart(main)
        val current = CartSession.sale(main).getPresenter()!!.getInvoice()

        EventBus.getDefault().post(TakeMoneyEvent(ESaleFlow.RETURN))
        CartSession.idle()
        assertSame(cart, CartSession.top(main))

        EventBus.getDefault().post(TakeMoneyEvent(ESaleFlow.PROCESS_DRAFT))
        CartSession.idle()
        assertTrue(CartSession.top(main) is app.sales.inventory.SaleFragment)
        assertSame(current, CartSession.sale(main).getPresenter()!!.getInvoice())
        assertEquals(1, current.listDetailAll.size)
    }

    @Test
    fun theCouponDialogWorksOnTheCartsInvoiceAndItsCouponIsApplied() {
        val main = CartSession.start()
        CartSession.addItems(main, 1)
        val cart = CartSession.openCart(main)
        val invoice = cart.getPresenterView()!!.getInvoiceData()
        cart.openCouponDialog()
        CartSession.idle()
        val dialog = cart.childFragmentManager.fragments.filterIsInstance<GetCouponDialog>().single()
        assertEquals(invoice.saInvoice.refID, dialog.invoiceData.saInvoice.refID)

        val coupon = SAInvoiceCoupon().apply {
            couponCode = "SAVE10"
            invoiceDiscountAmount = 10000.0
        }
        val callback = GetCouponDialog::class.java.getDeclaredField("onCouponSelected")
            .apply { isAccessible = true }.get(dialog) as (SAInvoiceCoupon) -> Unit
        callback(coupon)
        CartSession.idle()
        assertSame(coupon, invoice.coupon)
        val rows = CartSession.texts(cart.requireView().findViewById(vn.com.cyretro.mshopsalephone.R.id.rcvBottom))
        assertTrue("the coupon row: $rows", rows.any { it.contains("SAVE10") })
    }
}
