/*
 * Lists the device kinds, each paired with an integer code starting at 1.
 */
package sync.model

enum class DeviceType(val value: Int) {
    PC_POS(1),
    MOBILE(2)
}
