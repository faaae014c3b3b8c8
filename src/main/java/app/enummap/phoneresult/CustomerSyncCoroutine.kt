/*
 * Runs the customer step that finishes syncing pending invoice data, all through the shared state
 * on `outer` (pending list, invoice data, view, customer lookup). It makes sure invoice data
 * exists and is refreshed, then updates the view on the main thread. With no phone on the invoice,
 * or a customer already matching it, `finishSync` is called directly. Otherwise a customer is
 * added, and on success a full sync is started whose callbacks carry the same pending list. Other
 * add results and exceptions are shown on the view.
 */
package app.enummap.phoneresult

import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import sync.model.DataType
import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.business.CustomerBL

/**
 * Finishes the pending invoice data. When the invoice carries a phone number, the invoice is
 * first linked to the existing customer, or a new customer is created for that number.
 */
internal class CustomerSyncCoroutine(private val outer: CustomerSync) {

    /**
     * Must run inside a coroutine; only view work switches to `Dispatchers.Main`, the rest stays
     * on the caller's dispatcher.
     */
    suspend fun run(scope: CoroutineScope) {
        val lstData = outer.getPendingList()
        // An empty pending list ends the call before any invoice data is created.
        if (lstData.isEmpty()) return

        if (outer.getInvoiceData() == null) {
            outer.createInvoiceData()
        }
        // The refresh comes after creation, so a freshly created invoice is refreshed too.
        outer.refreshData()

        // Invoice data is read again after the refresh; if it is still null, nothing more happens.
        val invoiceData = outer.getInvoiceData() ?: return

        // Update the view on the main thread; without a view the sync still goes on
        val view = outer.getView()
        if (view != null) {
            withContext(Dispatchers.Main) {
                refreshInvoiceCoroutine(view)
            }
        }

        val tel = outer.getInvoiceData()?.saInvoice?.customerTel
        // Both null and "" skip the customer step and go straight to `finishSync`.
        if (tel.isNullOrEmpty()) {
            outer.finishSync(invoiceData, lstData)
            return
        }

        try {
            val existedCustomer = outer.getCustomerBL().findCustomer(tel)
            if (existedCustomer != null) {
                // The invoice takes the found customer's data before `finishSync`, so the sync
                // sees the linked customer.
                outer.getInvoiceData()?.saInvoice?.updateCustomerData(existedCustomer)
                outer.finishSync(invoiceData, lstData)
            } else {
                val customerName = outer.getInvoiceData()?.saInvoice?.customerName
                val result = CustomerBL.getInstance().addCustomer(customerName, tel)
                // `result` pairs an add status with a message; the message is passed on only in
                // the success branch.
                val errMsg = result.second
                when (result.first) {
                    CustomerBL.AddCustomerResult.SUCCESS -> {
                        // `finishSync` is not called here; the two callbacks get `outer`, `tel`,
                        // `scope` and `lstData` to continue after the sync.
                        SyncController.getInstance().startSynchronize(
                            DataType.ALL,
                            SyncCallbackHolder(
                                "Customer",
                                CustomerLookupCallback(outer, errMsg, tel, scope, lstData),
                                LookupErrorCallback(tel, outer, scope, lstData)
                            )
                        )
                    }
                    CustomerBL.AddCustomerResult.PHONE_NUMBER_INVALID -> {
                        // In this and each later failure branch, a missing view means a silent
                        // return without `finishSync`.
                        val v = outer.getView() ?: return
                        withContext(Dispatchers.Main) {
                            phoneValidationErrorCoroutine(v)
                        }
                    }
                    CustomerBL.AddCustomerResult.PHONE_NUMBER_DUPLICATE -> {
                        val v = outer.getView() ?: return
                        withContext(Dispatchers.Main) {
                            duplicatePhoneCoroutine(v)
                        }
                    }
                    CustomerBL.AddCustomerResult.NO_INTERNET -> {
                        val v = outer.getView() ?: return
                        withContext(Dispatchers.Main) {
                            noInternetCoroutine(v)
                        }
                    }
                    else -> {
                        val v = outer.getView() ?: return
                        withContext(Dispatchers.Main) {
                            errorDialogCoroutine(v)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // The exception is logged whether or not a view exists to show the error.
            ExceptionLogger.logException(e)
            val errorView = outer.getView() ?: return
            withContext(Dispatchers.Main) {
                fallbackErrorCoroutine(errorView)
            }
        }
    }
}
