package app.vendor.fee

import app.ui.selection.FreeTextItem

/**
 * Estados cerrados derivados de [FreeTextItem].
 */
internal sealed class ShipTextField : app.ui.selection.FreeTextItem() {

    /**
     * Because the parent is sealed, a when over ShipTextField can be exhaustive with these three
     * states.
     */
    class Phone : ShipTextField()
    class Code : ShipTextField()
    class Note : ShipTextField()
}
