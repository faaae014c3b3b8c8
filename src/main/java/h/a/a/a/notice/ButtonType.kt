/*
 * Selects a confirm button's text color: Alert red, Normal primary.
 */
package h.a.a.a.notice

enum class ButtonType {
    Normal, Alert
}
