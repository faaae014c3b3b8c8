/*
 * Holds a title, a subtitle and ordered lines; the text alignment defaults to NONE.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class TextBlock(
    val title: String,
    val subtitle: String,
    val lines: List<String>,
    text: Alignment = Alignment.NONE
)
