package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

import java.util.Date

/**
 * start defaults to the moment this Note is constructed, not when printed.
 */
class Note(
    val body: String,
    val start: Date = Date(),
)
