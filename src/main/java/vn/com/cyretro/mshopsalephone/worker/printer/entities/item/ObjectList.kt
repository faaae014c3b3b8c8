package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * Elements are untyped, so readers must check each type.
 */
class ObjectList(
    val items: List<Any>,
)
