package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

import android.graphics.Bitmap

/**
 * The heading of an A5 invoice: the shop block (name, description, logo) with the invoice title
 * and a subtitle (hidden when empty).
 */
class InvoiceHeaderItem(
    val branchName: String?,
    val description: String?,
    val logo: Bitmap?,
    val invoiceTitle: String?,
    val subTitle: String?
)
