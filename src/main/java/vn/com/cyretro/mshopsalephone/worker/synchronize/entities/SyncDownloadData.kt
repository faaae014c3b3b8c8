package vn.com.cyretro.mshopsalephone.worker.synchronize.entities

/**
 * Both lists are held as single strings, not as parsed collections.
 */
class SyncDownloadData {
    var TableName: String? = null
    var InsertUpdateList :String? = null
    var DeleteList: String? = null
}
