/*
 * Lists the callbacks a presenter uses to push receiver, location, ward, street list, deposit
 * amount, item, refresh and error updates to the view. It builds on MvpView.
 */
package app.delivery.receiver

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import java.util.ArrayList

interface SaleActions : MvpView {
    fun showLocation(locationName: String, wardName: String)
    fun showReceiver(receiver: Customer, locationName: String, wardName: String)
    fun showStreetList(listProvince: ArrayList<String>)
    fun showError(content: String)
    fun showItem(item: RecipientField)
    /**
     * The deposit arrives as display text plus the numeric amount.
     */
    fun showAmount(text: String, value: Double)
    fun showWard(wardName: String)
    fun refreshItems()
}
