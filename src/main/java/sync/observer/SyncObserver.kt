/*
 * Callback receiving the changed table names, which ObserverSyncHelper calls on the main thread.
 */
package sync.observer

interface SyncObserver {
    fun onDataChanged(tables: List<String>)
}
