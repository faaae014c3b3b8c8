package app.delivery.receiver

import app.ui.selection.FreeTextItem

/**
 * These four selection states carry no data.
 */
internal sealed class SyncState : FreeTextItem() {
    class Idle : SyncState()
    class Completed : SyncState()
    class Loading : SyncState()
    class Failed : SyncState()
}
