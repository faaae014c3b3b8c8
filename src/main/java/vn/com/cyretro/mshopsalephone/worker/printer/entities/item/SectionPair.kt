/*
 * Pairs two ReceiptSections as left and right, both required and non-null.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class SectionPair(
    val left: ReceiptSections,
    val right: ReceiptSections,
)
