/*
 * Picks the default title and color: Normal uses primary, anything else shows a red warning title.
 */
package h.a.a.a.notice

enum class DialogMode {
    Normal, Alert
}
