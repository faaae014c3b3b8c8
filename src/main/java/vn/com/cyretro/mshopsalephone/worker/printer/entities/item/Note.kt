package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

import java.util.Date

/**
 * date defaults to the moment this Note is constructed, not when printed.
 */
class Note(
    val text: String,
    val date: Date = Date(),
)
