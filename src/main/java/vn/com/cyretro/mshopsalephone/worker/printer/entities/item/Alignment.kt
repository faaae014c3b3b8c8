/*
 * Lists alignment choices; NONE is the only constant and serves as the usual default.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

enum class Alignment {
    NONE,
}
