/*
 * Groups small action classes that each take their input in the constructor and do one job in a
 * suspend invoke(), so callers build one and call it from a coroutine. Most read an invoice's
 * delivery, detail or payment rows from the SAInvoiceDao singleton by refID. Others save an
 * invoice with its details and payments, look up a customer through CustomerBL, or send a deposit
 * edit through ApiServiceImpl. The classes share no state of their own beyond those singletons.
 */
package vn.com.cyretro.mshopsalephone.business

import com.google.gson.reflect.TypeToken
import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel
import vn.com.cyretro.mshopsalephone.entities.request.EditDepositParam
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

internal class InvoiceBL {

    internal class LoadStatusByRefIdAction(
        private val invoice : SAInvoice
    ){
        /**
         * A null refID is passed to the DAO as an empty string rather than skipping the query.
         */
        suspend operator fun invoke() = SAInvoiceDao.getInstance().getDeliveryByRefId(invoice.refID ?: "")

    }


    /**
     * Reads rows through getDetailsByRefId, the same query that LoadRecordByRefIdSecondAction
     * runs.
     */
    internal class LoadRecordByRefIdAction(
        private val invoice : SAInvoice
    ){
        suspend operator fun invoke() = SAInvoiceDao.getInstance().getDetailsByRefId(invoice.refID ?: "")
    }

    internal class LoadRecordByRefIdSecondAction(
        private val invoice : SAInvoice
    ){
        suspend operator fun invoke() = SAInvoiceDao.getInstance().getDetailsByRefId(invoice.refID ?: "")
    }

    internal class LoadStatusByRefIdAltAction(
        private val invoice : SAInvoice
    ){
        suspend operator fun invoke() = SAInvoiceDao.getInstance().getDeliveryByRefId(invoice.refID ?: "")
    }

    internal class LoadDetailByRefIdAction(
        private val invoice : SAInvoice
    ){
        /**
         * Reads the payment list, not the details, using the same empty-string fallback for refID.
         */
        suspend operator fun invoke() = SAInvoiceDao.getInstance().getPaymentListByRefId(invoice.refID ?: "")
    }

    internal class LoadStatusByRefIdSecondAction(
        private val invoice : SAInvoice
    ){
        suspend operator fun invoke() = SAInvoiceDao.getInstance().getDeliveryByRefId(invoice.refID ?: "")
    }

    internal class LoadDetailByRefIdSecondAction(
        private val invoice : SAInvoice
    ){
        suspend operator fun invoke() = SAInvoiceDao.getInstance().getPaymentListByRefId(invoice.refID ?: "")
    }

    internal class LoadRecipientAction(
        private val invoice : SAInvoice
    ){
        suspend operator fun invoke(): Customer? {
            // A null recipientID is looked up as an empty string, and a missing customer comes
            // back as null.
            return CustomerBL.getInstance().findCustomer(invoice.recipientID ?: "")
        }
    }

    internal class SaveInvoiceWithArrayAction(
        private val invoice : SAInvoice,
        private val details : List<*>,
        private val payments : ArrayList<*>
    ){
        suspend operator fun invoke(): Boolean {
            // Elements of any other type are dropped without error, so [detail, "x", payment]
            // passed as details keeps only the detail. Returns the DAO's Boolean result.
            return SAInvoiceDao.getInstance().saveInvoiceData(
                SAInvoiceData(invoice, InvoiceDetailUtils.buildInvoiceDetailWrappers(ArrayList(details.filterIsInstance<SAInvoiceDetail>())), ArrayList(payments.filterIsInstance<SAInvoicePayment>()))
            )
        }
    }

    internal class SaveInvoiceWithListAction(
        private val invoice : SAInvoice,
        private val details : List<*>,
        private val payments : List<*>
    ){
        suspend operator fun invoke(): Boolean {
            // Works like SaveInvoiceWithArrayAction but accepts any List for payments and copies
            // it into an ArrayList.
            return SAInvoiceDao.getInstance().saveInvoiceData(
                SAInvoiceData(invoice, InvoiceDetailUtils.buildInvoiceDetailWrappers(ArrayList(details.filterIsInstance<SAInvoiceDetail>())), ArrayList(payments.filterIsInstance<SAInvoicePayment>()))
            )
        }
    }

    /**
     * Subclassing TypeToken keeps the List<SaleChannel> type argument at runtime, which Gson needs
     * to turn a JSON array into typed elements.
     */
    internal class SaleChannelListTypeToken : TypeToken<List<SaleChannel>>()

    internal class EditDepositParamTypeToken : TypeToken<EditDepositParam>()

    internal class EditDepositAction(
        private val param : EditDepositParam
    ){
        /**
         * Sends the param as given and does not fill the customer fields itself.
         */
        suspend operator fun invoke() = ApiServiceImpl.getInstance().editDeposit(param)
    }

    // Copies the customer's phone and name onto the deposit param; null when no customer is found
    internal class FillCustomerInfoAction(
        private val param : EditDepositParam
    ){
        /**
         * The caller's param object is changed in place, and Unit tells the caller the fields were
         * set.
         */
        suspend operator fun invoke(): Unit? {
            val customer = CustomerBL.getInstance().findCustomer(param.customerID ?: "")
            return if (customer != null) {
                param.customerTel = customer.tel
                param.customerName = customer.customerName
                Unit
            } else {
                null
            }
        }
    }

}
