package app.ocm.channel

/**
 * Lets the presenter get per-channel counts without depending on the database layer.
 */
interface QuantityProvider {
    fun getTotalQuantity(key: String?): Int
}
