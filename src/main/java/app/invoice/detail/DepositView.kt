/*
 * Callbacks a deposit screen implements: loading state, the invoice, the deposit list and its
 * adapter, switching between empty and data views, and closing the screen.
 */
package app.invoice.detail

import app.base.mvp.MvpView

import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.DepositDetail

interface DepositView : MvpView {

    fun setLoading(isLoading: Boolean)

    fun showInvoice(invoice: SAInvoiceData)

    fun setAdapter(adapter: ItemList)

    fun showDeposits(items: List<DepositDetail>)

    fun clearList()

    fun showEmpty()

    fun showData()

    fun pop()
}
