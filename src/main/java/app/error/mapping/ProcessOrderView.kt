/*
 * Operations the process-order screen calls on its presenter: loading from arguments, reading
 * order lists, replacing orders, and processing, skipping, accepting or shipping orders.
 */
package app.error.mapping

import android.os.Bundle
import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

interface ProcessOrderView : Presenter {

    fun initWithArguments(bundle: Bundle)

    fun getOrders(): ArrayList<SAOrder>?

    fun updateOrders(orders: List<SAOrder>)

    fun onOrderProcessed(order: SAOrder)

    fun onOrderSkipped(order: SAOrder)

    fun getReadyToShipOrders(): List<SAOrder>

    fun getAcceptOrders(): List<SAOrder>

    fun readyToShip()

    fun acceptAll()
}
