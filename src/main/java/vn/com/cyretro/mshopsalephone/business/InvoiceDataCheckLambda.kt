/*
 * When invoked, saves an SAInvoiceData that is already assembled through the SAInvoiceDao
 * singleton and returns the DAO's Boolean result.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

internal class InvoiceDataCheckLambda(private val data: SAInvoiceData) {
    suspend operator fun invoke(): Boolean {
        return SAInvoiceDao.getInstance().saveInvoiceData(data)
    }
}
