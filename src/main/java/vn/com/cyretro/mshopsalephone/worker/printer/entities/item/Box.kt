/*
 * Holds a named rectangle as x, y, width and height Doubles, with no range checks.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class Box(
    val name: String,
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double,
)
