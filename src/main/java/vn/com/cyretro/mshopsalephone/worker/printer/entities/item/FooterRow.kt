package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

import android.graphics.Bitmap

/**
 * The heading of a delivery note: the shop block (name, description, logo), the note's title and
 * the delivery code printed as text and as a barcode (neither shows when the code is empty).
 */
class FooterRow(
    val branchName: String?,
    val description: String?,
    val logo: Bitmap?,
    val title: String?,
    val deliveryCode: String?
)
