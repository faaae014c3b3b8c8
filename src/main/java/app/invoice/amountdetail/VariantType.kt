package app.invoice.amountdetail

/**
 * Kinds of variant an item can differ by.
 */
enum class VariantType {
    // mau sac
    COLOR,

    // kich thuoc
    SIZE,

    // don vi tinh
    UNIT
}
