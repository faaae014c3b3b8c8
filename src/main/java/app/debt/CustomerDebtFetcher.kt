/*
 * Fetches a page of customer debts through the download service and fills in any missing addresses
 * from locally stored customers. It returns an empty list when the response is not successful or
 * when any exception is thrown, which is logged first.
 */
package app.debt

import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebt
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerReceiptParam
import vn.com.cyretro.mshopsalephone.worker.network.download.DownloadService

class CustomerDebtFetcher : CustomerDebtDataSource {
    override suspend fun getCustomerDebt(param: GetCustomerReceiptParam): ArrayList<CustomerDebt> {
        try {
            val downloadService = DownloadService.getInstance()
            val getCustomerDebtResponse = downloadService.getCustomerDebt(param)
            if (getCustomerDebtResponse.success) {
                val customerDebts =
                    getCustomerDebtResponse.data?.listCustomer ?: arrayListOf<CustomerDebt>()
                // Cập nhập lại địa chỉ khách hàng
                for (customerDebt in customerDebts) {
                    // Only debts with a null address are changed; a debt with no customerID or no
                    // local match keeps its null address.
                    if (customerDebt.address == null) {
                        val customerLocal =
                            customerDebt.customerID?.let {
                                CustomerBL.getInstance().findCustomer(it)
                            }
                        if (customerLocal != null) {
                            customerDebt.address = customerLocal.buildFullAddress()
                        }
                    }
                }
                return customerDebts
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        // Reached both when success is false and after a logged exception, so callers get an empty
        // list instead of an error.
        return arrayListOf()
    }
}
