/*
 * Models a sale line that can group child items; add folds each child's quantity into this parent
 * and reprices the parent from its own unitPrice.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities

import app.util.firstNonNull

class SaleItem(
    val name: String? = null,
    val code: Int? = null,
    val unit: String = "",
    var quantity: Double = 0.0,
    val unitPrice: Double = 0.0,
    var amount: Double = 0.0,
    val children: MutableList<SaleItem> = mutableListOf()
) {
    /** Adds a child item, accumulating its quantity and recomputing the amount. */
    fun add(saleItem: SaleItem) {
        quantity += firstNonNull(saleItem.quantity, 1.0)
        // The amount comes from the running total, ignoring the child's amount: quantity 2 at
        // unitPrice 5.0 gives 10.0.
        amount = (quantity * unitPrice)
        children.add(saleItem)
    }

    fun hasChildren(): Boolean = children.isNotEmpty()
}
