/*
 * Describes one dialog button: its label, its color type and its click action, which does nothing
 * by default.
 */
package h.a.a.a.notice

data class ConfirmButton(
    val name: String,
    val type: ButtonType = ButtonType.Normal,
    val callback: (ConfirmDialog) -> Unit = {}
)
