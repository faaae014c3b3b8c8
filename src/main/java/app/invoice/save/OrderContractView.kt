/*
 * Extends InvoiceRepository with the member level list and a suspending createOrder that sends an
 * order and its detail lines, returning a nullable response.
 */
package app.invoice.save

import h.a.a.a.invoice.InvoiceRepository
import java.util.ArrayList
import vn.com.cyretro.mshopsalephone.entities.model.MemberLevel
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.entities.response.CreateOrderResponse

interface OrderContractView : InvoiceRepository{
    fun getMemberLevels() : ArrayList<MemberLevel>

    suspend fun createOrder(order: SAOrder, list: List<SAOrderDetail>) : CreateOrderResponse?
}
