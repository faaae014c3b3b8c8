/*
 * Displays customer search results as an item list, or takes one chosen customer directly.
 */
package app.customer.search

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.model.Customer

interface CustomerSearchView : MvpView {
    fun showItems(items: ItemList)
    fun selectCustomer(customer: Customer)
}
