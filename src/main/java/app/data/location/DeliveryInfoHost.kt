/*
 * View contract for switching, hiding and clearing delivery tabs and toggling submit.
 */
package app.data.location

import app.base.mvp.MvpView

interface DeliveryInfoHost: MvpView {
    fun showTab(tab: DeliveryTab)
    fun clearForm()
    fun hideTab(tab: DeliveryTab?)
    fun setSubmitEnabled(enabled: Boolean)
}
