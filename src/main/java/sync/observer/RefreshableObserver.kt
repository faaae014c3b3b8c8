/*
 * Extends the change callback with a refresh hook that refreshAll invokes.
 */
package sync.observer

interface RefreshableObserver : SyncObserver {
    fun refresh()
}
