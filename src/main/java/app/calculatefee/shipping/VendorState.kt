/*
 * Lists vendor loading states as subclasses of FieldStyle. Each is a class with no state and no
 * equals, so tell them apart with is-checks, not equality.
 */
package app.calculatefee.shipping

import app.ui.selection.FieldStyle

sealed class VendorState : FieldStyle() {
    class LoadingState : VendorState()
    class EmptyState : VendorState()
    class ErrorState : VendorState()
    class IdleState : VendorState()
    class RefreshingState : VendorState()
    class CancelledState : VendorState()
    class FailedState : VendorState()
    class ReadyState : VendorState()
}
