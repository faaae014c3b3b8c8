package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.DeliveryParty
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus

/**
 * The actions of the delivery book (ListInvoicePresenter) on one invoice of the list. Each runs
 * the matching rule of [DeliveryBL] and reports it in the book's terms ([Result]).
 */
class DeliveryBusiness private constructor() {

    /**
     * [Success] carries what the action produced ([Success.data]); [Done] is a success with
     * nothing to carry; [NoInternet] means the server could not be reached; [Failure] is any
     * other refusal.
     */
    sealed class Result {
        class Success<T>(val data: T) : Result()
        object Done : Result()
        object Failure : Result()
        object NoInternet : Result()
    }

    private val deliveryBL: DeliveryBL get() = DeliveryBL.getInstance()

    /**
     * Whether a shipping partner takes care of the invoice (its status then comes from it) and the
     * user has not yet confirmed changing it by hand ([DeliveryBL.canChangeDeliveryStatus]).
     */
    fun isConnectedPartner(invoice: SAInvoice): Boolean = deliveryBL.canChangeDeliveryStatus(invoice)

    /**
     * The goods came back (the book's "return" action): the invoice becomes a refund.
     */
    suspend fun checkInvoiceStatus(invoice: SAInvoice): Result {
        invoice.paymentStatus = InvoiceStatus.REFUND.value
        invoice.editMode = EditMode.EDIT.value
        return done(deliveryBL.saveDeliveryInvoice(invoice, false))
    }

    /** The shipping partner paid the COD money into [card]. */
    suspend fun payByCard(invoice: SAInvoice, card: Card): Result = success(deliveryBL.receivePayment(invoice, card))

    /**
     * The goods were delivered (the book's "Delivery done"): the invoice is completed. Success
     * carries the pair of [DeliveryBL.completeInvoice] (invoice, paid in full in cash); a COD
     * invoice then waits for its COD ([payByCard]).
     */
    suspend fun payByCash(invoice: SAInvoice): Result = success(deliveryBL.completeInvoice(invoice))

    /** Removes the delivery from the book (cancelled with no reason). */
    suspend fun deleteInvoice(invoice: SAInvoice): Result = done(deliveryBL.cancelInvoice(invoice, "", false))

    /**
     * The delivery failed, on the side of [deliveryParty], for [reason].
     */
    suspend fun confirmStatusChange(invoice: SAInvoice, deliveryParty: DeliveryParty, reason: String): Result =
        success(deliveryBL.cancelInvoice(invoice, deliveryParty, reason))

    /** Cancels a delivery no shipping partner has taken. */
    suspend fun rejectStatusChange(invoice: SAInvoice, deliveryParty: DeliveryParty, reason: String): Result =
        done(deliveryBL.cancelSAInvoice(invoice, deliveryParty, reason))

    /**
     * Cancels a delivery at its shipping partner, then in the book. The book reloads on Success
     * and reads Done as "the delivery could not be cancelled" (the partner or the save refused).
     */
    suspend fun rejectPartnerStatusChange(invoice: SAInvoice, deliveryParty: DeliveryParty, reason: String): Result {
        val result = deliveryBL.cancelDeliveryOrder(invoice, deliveryParty, reason)
        return if (result is DeliveryBL.Result.ErrorCode) Result.Done else success(result)
    }

    /** Sets what the shipping partner charges for the delivery. */
    suspend fun updateAmount(invoice: SAInvoice, amount: Double): Result {
        invoice.shippingPartnerAmount = amount
        invoice.editMode = EditMode.EDIT.value
        return success(deliveryBL.saveDeliveryInvoice(invoice, false))
    }

    /**
     * Ticks ([isSelected]) or unticks a delivery as delivered: ticking completes it, unticking
     * puts it back to delivering. Success carries the saved invoice.
     */
    suspend fun updateSelected(invoice: SAInvoice, isSelected: Boolean): Result {
        if (isSelected) {
            return when (val result = deliveryBL.completeInvoice(invoice)) {
                is DeliveryBL.Result.Success -> Result.Success(result.value.first)
                else -> failure(result)
            }
        }
        invoice.paymentStatus = InvoiceStatus.DELIVERING.value
        invoice.editMode = EditMode.EDIT.value
        return success(deliveryBL.saveDeliveryInvoice(invoice, false))
    }

    /**
     * Gives the deposit of the invoice back. Success carries the number of the voucher that pays
     * it back (cash payment or bank withdrawal).
     */
    suspend fun cancelDeposit(invoice: SAInvoice): Result {
        return when (val result = deliveryBL.recoverDebt(invoice)) {
            is DeliveryBL.Result.Success -> {
                val data = result.value
                if (ReceiptBL.getInstance().recoverDebt(data)) {
                    Result.Success(data.cAPayment?.refNo ?: data.bAWithdraw?.refNo ?: "")
                } else {
                    Result.Failure
                }
            }
            else -> failure(result)
        }
    }

    /**
     * Records what the customer still owes on the delivery as debt. [isNeedConfirm] belongs to the
     * screen's flow; the save does not depend on it.
     */
    suspend fun takeDebt(invoiceData: SAInvoiceData, @Suppress("UNUSED_PARAMETER") isNeedConfirm: Boolean): Result {
        invoiceData.saInvoice.isDebit = true
        invoiceData.saInvoice.editMode = EditMode.EDIT.value
        return success(deliveryBL.saveInvoice(invoiceData))
    }

    /**
     * Deletes an unpaid delivery with [reason]; [isDeleted] forces it even when its money was
     * collected in another shift.
     */
    suspend fun deleteUnpaidInvoice(invoice: SAInvoice, reason: String, isDeleted: Boolean): Result =
        success(deliveryBL.cancelInvoice(invoice, reason, isDeleted))

    private fun <T> success(result: DeliveryBL.Result<T>): Result {
        return if (result is DeliveryBL.Result.Success) Result.Success(result.value) else failure(result)
    }

    private fun <T> done(result: DeliveryBL.Result<T>): Result {
        return if (result is DeliveryBL.Result.Success) Result.Done else failure(result)
    }

    private fun failure(result: DeliveryBL.Result<*>): Result {
        return if (result is DeliveryBL.Result.NotLoggedIn) Result.NoInternet else Result.Failure
    }

    companion object {
        private var deliveryBusiness: DeliveryBusiness? = null

        @JvmStatic
        fun getInstance(): DeliveryBusiness {
            return deliveryBusiness ?: DeliveryBusiness().also { deliveryBusiness = it }
        }
    }
}
