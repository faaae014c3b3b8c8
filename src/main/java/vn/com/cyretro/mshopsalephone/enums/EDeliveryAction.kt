package vn.com.cyretro.mshopsalephone.enums

/**
 * Actions offered on a delivery invoice in the delivery list.
 */
enum class EDeliveryAction {
    DELIVERING,
    COMPLETE,
    COMPLETE_AND_PAYMENT,
    PAYMENT,
    PAYMENT_BY_CARD,
    DELIVERY_FAIL,
    RETURN,
    CANCEL,
    EDIT_ITEM,
    EDIT_DELIVERY_INVOICE,
    DELETE_DELIEVERY_INVOICE
}
