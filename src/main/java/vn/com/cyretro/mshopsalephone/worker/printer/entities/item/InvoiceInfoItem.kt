package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * One "label: name" row with an address line under it, such as the receiver of a delivery.
 */
class InvoiceInfoItem(
    val label: String?,
    val name: String?,
    val address: String?
)
