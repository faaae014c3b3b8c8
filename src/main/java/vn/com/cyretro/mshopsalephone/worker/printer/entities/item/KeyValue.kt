/*
 * Holds a key with a nullable value; kind has no default, so callers must pass it.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class KeyValue(
    val key: String,
    val value: String?,
    kind: InfoType,
)
