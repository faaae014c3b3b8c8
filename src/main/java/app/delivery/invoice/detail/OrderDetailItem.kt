package app.delivery.invoice.detail

/**
 * The fixed rows of an order's detail list, each drawn by its own binder; the order lines between
 * them are rows of their own classes.
 */
enum class OrderDetailItem {
    MASTER_INFO,
    CUSTOMER,
    RECEIVER_INFO,
    DELIVERY_INFO,
    PAYMENT,
    REF_INVOICE,
    DIVIDER
}
