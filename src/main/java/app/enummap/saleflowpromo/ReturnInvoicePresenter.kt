package app.enummap.saleflowpromo

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.ISaveDataSuccess
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

class ReturnInvoicePresenter {

    /**
     * Subclassing TypeToken keeps the type argument available to Gson at runtime.
     */
    private class InvoiceDetailWrapperType : TypeToken<SAInvoiceDetailWrapper>()
    private class InvoiceDataType          : TypeToken<SAInvoiceData>()
    private class InvoiceDataTypeTwo       : TypeToken<SAInvoiceData>()
    private class InvoiceDataTypeThree     : TypeToken<SAInvoiceData>()

    fun saveInvoice(saveOption: Boolean) {
        uiScope.launch {
            try {
                // With no view attached, no loading is shown but the save still runs.
                view?.let {
                    withContext(Dispatchers.Main) {
                        try {
                            it.showLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
                val wrapper  = depositInfo
                val invoice  = invoiceData.saInvoice
                val saveDto  = saveReceiptData(
                    wrapper,
                    invoice,
                    isDeliveryPermission(),
                    saveOption
                )
                // UI updates for the save result run on the main thread
                view?.let {
                    // The view is read again after the save, so if it was detached meanwhile the
                    // result is dropped and onSaveSuccess never runs.
                    withContext(Dispatchers.Main) {
                        try {
                            // Failed and Error share the generic message, NotLoggedIn shows the
                            // no-connection message, and any other result is ignored.
                            when (saveDto) {
                                is DeliveryBL.Result.Success    -> onSaveSuccess(saveDto.value as ISaveDataSuccess)
                                is DeliveryBL.Result.Failed,
                                is DeliveryBL.Result.Error      -> it.showError(ResourceUtils.getString2(R.string.common_msg_error))
                                is DeliveryBL.Result.NotLoggedIn -> it.showError(ResourceUtils.getString2(R.string.common_msg_no_connection))
                                else -> Unit
                            }
                            // Loading is hidden only after the result branch completes; an
                            // exception in that branch skips it.
                            it.hideLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception from saveReceiptData ends the coroutine here, so no result branch
                // runs.
                ExceptionLogger.logException(e)
            }
        }
    }

    private fun saveInvoiceData(data: ISaveDataSuccess.Data) {
        uiScope.launch {
            val saveData = data.data
            // Invoice tasks run before save tasks, each with the same invoice, payments and
            // coupon, and each with its own mapped detail list.
            SAInvoiceBL.getInstance().runInvoiceTasks(
                true,
                saveData.saInvoice,
                InvoiceDetailUtils.DataMapper.toDetailList(saveData.listDetailAll),
                saveData.listPayment,
                saveData.coupon
            )
            SAInvoiceBL.getInstance().runInvoiceSaveTasks(
                true,
                saveData.saInvoice,
                InvoiceDetailUtils.DataMapper.toDetailList(saveData.listDetailAll),
                saveData.listPayment,
                saveData.coupon
            )
        }
    }

    /**
     * Runs the save tasks alone, without runInvoiceTasks.
     */
    private fun saveInvoiceDataOnce(data: ISaveDataSuccess.Data) {
        uiScope.launch {
            val saveData = data.data
            SAInvoiceBL.getInstance().runInvoiceSaveTasks(
                true,
                saveData.saInvoice,
                InvoiceDetailUtils.DataMapper.toDetailList(saveData.listDetailAll),
                saveData.listPayment,
                saveData.coupon
            )
        }
    }

    private fun closeInvoice(view: InvoiceActionView) {
        try {
            view.clearInvoice()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun reloadInvoiceAfterSave(view: InvoiceActionView) {
        try {
            view.showLoading()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
