/*
 * Holds a label and a non-null value; the text alignment parameter defaults to NONE.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class LabelValue(
    val label: String,
    val value: String,
    text: Alignment = Alignment.NONE
)
