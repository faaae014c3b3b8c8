/*
 * Declares the start, progress, finish and cancel hooks of a synchronization run.
 */
package app.sync.callback

import sync.model.DataType

interface SyncCallback {
    fun startSynchronize(type: DataType?, callback: SyncCallbackHolder? = null)

    fun notifySynchronizing()

    fun finishSynchronize()

    fun cancelSynchronize()
}
