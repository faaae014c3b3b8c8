package vn.com.cyretro.mshopsalephone.entities

/**
 * Both prices default to null until assigned.
 */
class PriceSAInvoiceWithPolicy (
        var SalePrice: Double? = null,
        var SalePriceNotPolicy: Double? = null
) {
}
