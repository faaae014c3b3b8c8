package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * Elements are untyped and may be null, so readers must check each type.
 */
class ObjectList(
    val items: List<Any?>,
)
