package enums

/**
 * UnitPriceType of an order line or invoice: whether unit prices include tax. With
 * PRICE_BEFORE_TAX the *BeforeTax amounts are the ones shown and edited.
 */
enum class UnitPriceType(val value: Int) {
    PRICE_AFTER_TAX(0),
    PRICE_BEFORE_TAX(1)
}
