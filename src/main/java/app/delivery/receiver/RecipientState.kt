package app.delivery.receiver

import app.ui.selection.FieldStyle

/**
 * Plain classes rather than objects, so two instances of the same state are never equal.
 */
sealed class RecipientState : FieldStyle() {
    class Idle : RecipientState()
    class Error : RecipientState()
    class Initial : RecipientState()
    class Ready : RecipientState()
    class Loading : RecipientState()
    class Done : RecipientState()
    class Empty : RecipientState()
    class Failed : RecipientState()


}
