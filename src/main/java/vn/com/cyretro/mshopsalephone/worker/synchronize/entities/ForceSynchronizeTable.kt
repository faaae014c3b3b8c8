package vn.com.cyretro.mshopsalephone.worker.synchronize.entities

/**
 * TableName and SortOrder default to empty and zero, yet stay nullable.
 */
class ForceSynchronizeTable {
    var ForceSynchronizeTableID: String? = null
    var IsSynchronized: Boolean = false
    var TableName:String? = ""
    var SortOrder:Int? = 0
}
