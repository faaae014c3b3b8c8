package vn.com.cyretro.mshopsalephone.business

import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.EcomOrderStatus
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.jobs.JobServer
import vn.com.cyretro.mshopsalephone.jobs.JobSupport

/**
 * Accepting a marketplace order as OrderService.processOcmOrder does it: the status goes to the
 * channel once, as received, and saving the order's invoice afterwards sends it no second time.
 */
@RunWith(RobolectricTestRunner::class)
class OrderAcceptRulesTest {

    @Test
    fun anAcceptedMarketplaceOrderIsSentOnceAsReceived() = runBlocking {
        JobServer().use { server ->
            JobSupport.cashierSession()
            server.answer("SAOrder/UpdateSAOrderStatus") { """{"success":true}""" }
            val order = SAOrder().apply {
                orderID = "m1"
                orderSourceType = SalesSource.OCM.value
                ocmChannelID = OrderChannel.SHOPEE.channelID
                ecomOrderCode = "SP-1"
                ecomOrderStatus = EcomOrderStatus.SHOPEE_READY_TO_SHIP.value
            }
            assertTrue(OrderService.updateOrderStatusFromOcm(order).first)
            DeliveryBL.getInstance().saveInvoice(SAInvoiceData().apply {
                saInvoice = SAInvoice().apply {
                    refID = "r1"
                    refNo = "HD00001"
                    editMode = EditMode.ADD.value
                    branchID = JobSupport.BRANCH
                }
                this.order = order
            })

            val sent = server.callsTo("SAOrder/UpdateSAOrderStatus")
            assertEquals(1, sent.size)
            val body = JsonParser.parseString(sent[0].body).asJsonObject
            assertEquals(EcomOrderStatus.MOBILE_RECEIPT.value, body["EcomOrderStatus"].asInt)
            assertEquals(OrderStatus.RECEIVED.value, body["OrderStatus"].asInt)
        }
    }
}
