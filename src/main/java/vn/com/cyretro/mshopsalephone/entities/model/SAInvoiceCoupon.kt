package vn.com.cyretro.mshopsalephone.entities.model

import enums.UnitPriceType
import app.util.firstNonNull

fun SAInvoiceCoupon.getInvoiceDiscountAmountDisplay(unitPriceType: Int?): Double {
    // Before-tax pricing reads the before-tax amount, falling back to invoiceDiscountAmount, then
    // 0.0.
    if (unitPriceType != null && unitPriceType == UnitPriceType.PRICE_BEFORE_TAX.value) {
        return firstNonNull(invoiceDiscountAmountBeforeTax, firstNonNull(invoiceDiscountAmount, 0.0))
    }

    return firstNonNull(invoiceDiscountAmount, 0.0)
}

fun SAInvoiceCoupon.setInvoiceDiscountAmountForInvoice(value: Double?, unitPriceType: Int?) {
    if (unitPriceType != null && unitPriceType == UnitPriceType.PRICE_BEFORE_TAX.value) {
        // Stored as given, null included; invoiceDiscountAmount is left unchanged.
        invoiceDiscountAmountBeforeTax = value
        return
    }

    invoiceDiscountAmount = firstNonNull(value, 0.0)
}
