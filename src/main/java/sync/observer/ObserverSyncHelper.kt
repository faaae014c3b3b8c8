/*
 * Keeps a registry from table names to observers and fans change notifications out to them.
 * register files an observer under each given table, unregister drops it from every table set, and
 * notifyObservers collects the matching observers on a background coroutine, then calls
 * onDataChanged on the main thread. The map is the shared state, and register, unregister and the
 * matching step each lock on it. refreshAll walks the same registry to refresh observers that also
 * implement RefreshableObserver.
 */
package sync.observer

import app.util.logException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObserverSyncHelper {
    companion object {
        private var instance: ObserverSyncHelper? = null

        fun getInstance(): ObserverSyncHelper {
            return instance ?: ObserverSyncHelper().also { instance = it }
        }
    }

    private val observers = HashMap<String, HashSet<SyncObserver>>()

    fun notifyObservers(tables: List<String>) {
        try {
            // Get all observers that should be notified
            GlobalScope.launch(Dispatchers.Default) {
                try {
                    // A set, so an observer registered under several matching keys is notified
                    // once; for tables ["orders"] with observer X under "Orders" and "All", X is
                    // called once.
                    val matchedObservers = hashSetOf<SyncObserver>()
                    synchronized(observers) {
                    if (tables.isNotEmpty()) {
                        observers.keys.forEach { key ->
                            // A key matches when it equals a changed table (ignoring case) or is the catch-all "All" key
                            tables.forEach { table ->
                                if (key.equals(table, ignoreCase = true) || key == "All") {
                                    observers[key]?.let { matchedObservers.addAll(it) }
                                }
                            }
                        }
                    } else {
                        // With an empty table list only observers under the "All" key are
                        // notified, not table-keyed ones.
                        observers["All"]?.let { matchedObservers.addAll(it) }
                    }
                    }

                    // Notify on main thread
                    withContext(Dispatchers.Main) {
                        matchedObservers.forEach { observer ->
                            observer.onDataChanged(tables)
                        }
                    }
                } catch (e: Exception) {
                    e.logException()
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    fun refreshAll() {
        try {
            // Iterates the per-table sets, so an observer registered under two tables is refreshed
            // twice.
            observers.values.forEach { observerSet ->
                observerSet.forEach { observer ->
                    if (observer is RefreshableObserver) {
                        observer.refresh()
                    }
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    fun register(observer: SyncObserver, tables: Array<String>) {
        try {
            synchronized(observers) {
            // Keys are stored exactly as given, so "Orders" and "orders" are separate entries even
            // though notification matching ignores case.
            tables.forEach { table ->
                if (observers.containsKey(table)) {
                    observers[table]?.let {
                        if (!it.contains(observer))
                            it.add(observer)
                    }
                } else {
                    observers[table] = hashSetOf(observer)
                }
            }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    fun unregister(observer: SyncObserver) {
        try {
            synchronized(observers) {
                // Removes the observer from every table set; sets left empty stay in the map.
                observers.forEach { (_, list) ->
                    list.remove(observer)
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }
}
