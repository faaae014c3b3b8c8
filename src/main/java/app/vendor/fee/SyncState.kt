package app.vendor.fee

import app.ui.selection.FieldStyle

/**
 * States are plain classes, not objects, so each use is a new instance with identity equality;
 * match them with `is`.
 */
sealed class SyncState : FieldStyle() {
    class Partner : SyncState()

    class ShopAddress : SyncState()

    class PostOfficeAddress : SyncState()

    /**
     * The partner fee row, as PartnerFeeAdapter binds it: its text, whether the title icon (fee
     * breakdown) shows, and whether the calculator can be tapped even when the row is disabled.
     */
    class ReadyState(
        var content: String? = null,
        var isIconVisible: Boolean = false,
        var isCalculatorEnabled: Boolean = false
    ) : SyncState()

    class ServiceType : SyncState()

    class ExtendServices : SyncState()

    class ShipDate : SyncState()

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

    class WorkShift : SyncState()

    class RequireOrder : SyncState()
}
