package app.vendor.fee

import app.ui.selection.FieldStyle

/**
 * States are plain classes, not objects, so each use is a new instance with identity equality;
 * match them with `is`.
 */
sealed class SyncState : FieldStyle() {
    class InitialState : SyncState()

    class SuccessState : SyncState()

    class EmptyState : SyncState()

    class ReadyState : SyncState()

    class FailedState : SyncState()

    class IdleState : SyncState()

    class TimeoutState : SyncState()

    /**
     * Carries an optional code and amount.
     *
     * @property code The code. Can be null.
     * @property amount The amount. Can be null.
     */
    class PricedCode(
        var code: String? = null,
        var amount: Double? = null
    ) : SyncState()

    class LoadingState : SyncState()

    class CancelledState : SyncState()
}
