/*
 * When invoked, loads the invoice's detail lines from SAInvoiceDao by refID; a null refID is sent
 * as an empty string.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail

class RefIdFirstQuery(private val invoice: SAInvoice) {
    suspend operator fun invoke(): List<SAInvoiceDetail> {
        return SAInvoiceDao.getInstance().getDetailsByRefId(
            invoice.refID ?: ""
        )
    }
}
