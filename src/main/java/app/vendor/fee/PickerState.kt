package app.vendor.fee

import app.ui.selection.FreeTextItem

/**
 * Estados cerrados derivados de [FreeTextItem].
 */
internal sealed class PickerState : app.ui.selection.FreeTextItem() {

    /**
     * Because the parent is sealed, a when over PickerState can be exhaustive with these three
     * states.
     */
    class ShownState : PickerState()
    class PendingState : PickerState()
    class HiddenState : PickerState()
}
