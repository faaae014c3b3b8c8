package vn.com.cyretro.mshopsalephone.worker.printer.model

/**
 * Used as the path of each ReceiptField.
 */
enum class Section {
    HEADER,
    BODY,
    FOOTER
}
/**
 * Chia phần trên dưới
 */
