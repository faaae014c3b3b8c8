package app.delivery.receiver

import app.ui.selection.FreeTextItem

/**
 * The free-text rows of the receiver form: phone, address, and the location and ward typed by
 * hand where no location picker is offered. They carry no data of their own.
 */
internal sealed class ReceiverInputItem : FreeTextItem() {
    class Phone : ReceiverInputItem()
    class Address : ReceiverInputItem()
    class Location : ReceiverInputItem()
    class Ward : ReceiverInputItem()
}
