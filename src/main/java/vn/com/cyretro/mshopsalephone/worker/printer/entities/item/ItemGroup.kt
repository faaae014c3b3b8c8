package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * items is a read-only List of SplitSection values in the order given.
 */
class ItemGroup(
    val name: String,
    val items: List<SplitSection>,
)
