package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * parts is a read-only List of SplitSection values in the order given.
 */
class ItemGroup(
    val name: String,
    val parts: List<SplitSection>,
)
