package app.delivery.receiver

import app.ui.selection.FieldStyle

/**
 * The selection rows of the receiver form. Plain classes rather than objects, so two rows are
 * never equal.
 */
sealed class ReceiverSelectItem : FieldStyle() {
    class Receiver : ReceiverSelectItem()
    class Location : ReceiverSelectItem()
    class Ward : ReceiverSelectItem()
    class Street : ReceiverSelectItem()
    class ShippingFee : ReceiverSelectItem()
    class DepositType : ReceiverSelectItem()
    class DepositAmount : ReceiverSelectItem()
    class SaleChannel : ReceiverSelectItem()


}
