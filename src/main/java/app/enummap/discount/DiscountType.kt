/*
 * Enumerates the two discount kinds, each with a fixed integer code.
 */
package app.enummap.discount

enum class DiscountType(val value: Int) {
    RATE(1), AMOUNT(2)
}
