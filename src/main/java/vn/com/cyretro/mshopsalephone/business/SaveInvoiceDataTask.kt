package vn.com.cyretro.mshopsalephone.business

import app.database.dl.DeliveryDL
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

/**
 * The outcome goes out through result.element, not a return value; callers read it after invoke.
 */
class SaveInvoiceDataTask(
    private val result: Ref.BooleanRef,               // mutable output
    private val invoice: SAInvoice,
    private val details: List<SAInvoiceDetail>,
    private val payments: ArrayList<SAInvoicePayment>,
    private val paymentType: PaymentType,
    private val card: Card,
) {
    operator fun invoke() {
        // Both lists are copied into new ArrayLists first, so the caller's own list objects are
        // not the ones handed to buildInvoiceDetailWrappers and settleCodDelivery.
        result.element = DeliveryDL.getInstance().settleCodDelivery(
            SAInvoiceData(invoice, InvoiceDetailUtils.buildInvoiceDetailWrappers(
                ArrayList(details)), ArrayList(payments)),
            paymentType,
            card,
        )
    }
}
