package app.invoice.save

import h.a.a.a.invoice.SaleInvoiceView
import androidx.fragment.app.FragmentActivity
import app.base.navigation.Navigator
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils

class InvoiceDataLoadCallback(
    private val view: SaleInvoiceView,
    private val fragment: TakeBillFragment,
    private val deliveryFlow: EDeliveryFlow
) : (SAInvoiceData) -> Unit {
    override fun invoke(param: SAInvoiceData) {
        val activity : FragmentActivity? = this.fragment.activity
        // The keyboard is hidden only while the fragment is attached to an activity.
        if (activity != null) {
            KeyboardUtils.KeyboardHelper.hideKeyboard(activity)
        }
        // Returns the back stack to this screen's tag and re-enables saving before the delivery
        // flow starts.
        (this.fragment.activity as? Navigator)?.popToTag(this.fragment.getScreenName())
        this.fragment.getPresenterView()?.setSaveEnabled(true)
        // The invoice now goes to the delivery book; the cart's button reads as a delivery.
        this.view.setDeliveryChecked(true)
        this.view.startDeliveryFlow(param, this.deliveryFlow)
        // The rows under the lines (receiver, remain) read the new invoice too, not only the pay bar.
        this.fragment.postRefreshBottomButtons()
        this.fragment.refreshTakeMoneyView()
    }
}
