package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * caption is a val initialised to null, and no constructor parameter sets it.
 */
class  Caption {
    val caption: String? = null
}
