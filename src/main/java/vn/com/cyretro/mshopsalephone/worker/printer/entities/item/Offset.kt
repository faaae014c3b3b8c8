package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * x, y and rotation are read-only Doubles with no range checks.
 */
class Offset(
    val x: Double,
    val y: Double,
    z: Double,
    val rotation: Double,
)
