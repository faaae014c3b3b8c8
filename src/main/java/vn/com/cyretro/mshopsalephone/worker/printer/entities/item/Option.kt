/*
 * Pairs a name with a nullable value; the text alignment defaults to NONE when omitted.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class Option(
    val name: String,
    val value: String?,
    text: Alignment = Alignment.NONE,
)
