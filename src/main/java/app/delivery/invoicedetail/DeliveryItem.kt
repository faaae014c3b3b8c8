package app.delivery.invoicedetail

/**
 * The fixed rows of a delivery invoice's detail list, each drawn by its own binder; the item
 * lines, titles and amounts between them are rows of their own classes.
 */
enum class DeliveryItem {
    MASTER_INFO,
    RECEIVER_INFO,
    DELIVERY_INFO,
    DIVIDER
}
