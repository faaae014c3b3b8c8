/*
 * Bundles a named pair of callbacks: one receives a list of strings, the other an error code.
 */
package app.sync.callback

import sync.model.ErrorCode

class SyncCallbackHolder(
    private val syncName: String,
    val listCallback: (List<String>) -> Unit,
    val resultCallback: (ErrorCode) -> Unit
) {
    /**
     * Equality and hash use only syncName, so holders with the same name but different callbacks
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as SyncCallbackHolder

        return syncName == other.syncName
    }

    override fun hashCode(): Int {
        return syncName.hashCode()
    }
}
