/*
 * Builds an SAInvoiceData from an invoice, its detail lines, its payments and a coupon, then saves
 * it with SAInvoiceDao.saveInvoiceData. Each call to invoke runs one save and returns that call's
 * Boolean result.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.SAInvoiceDao
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

internal class InvoiceCouponSaveLambda(private val invoice: SAInvoice, private val details: List<SAInvoiceDetail>, private val payments: List<SAInvoicePayment>, private val coupon: SAInvoiceCoupon) {
    suspend operator fun invoke(): Boolean {
        // The detail and payment lists are copied into fresh ArrayLists, and the details are
        // wrapped before the bundle is built.
        val data = SAInvoiceData(invoice, InvoiceDetailUtils.buildInvoiceDetailWrappers(ArrayList(details)), ArrayList(payments), coupon)
        return SAInvoiceDao.getInstance().saveInvoiceData(data)
    }
}
