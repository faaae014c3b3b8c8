/*
 * Declares the storage operations a sync run relies on. They cover reading sync groups and upload
 * configs, fetching pending upload data and marking it synced, applying one downloaded table's
 * changes, reading and clearing the force-sync table list, and recording a group's last sync time.
 */
package app.sync.repository

import vn.com.cyretro.mshopsalephone.entities.base.SyncDownloadGroupLastSyncDateBase
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadConfigBase
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadDataBase
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.SyncDownloadData

interface SyncRepository {
    fun updateLastSyncTime(syncType: Int, lastSyncTime: String)

    fun commitDatabase()

    fun hasForceSyncTables(): Boolean

    /**
     * T is the record type of the target table's repository; the result reports whether that
     * table's downloaded changes were saved.
     */
    fun <T> downloadSyncData(data: SyncDownloadData, isForceDownload: Boolean): Boolean

    fun getForceSyncTableNames(): String

    fun getSyncGroups(): List<SyncDownloadGroupLastSyncDateBase>?

    fun getSyncGroupById(syncType: Int): SyncDownloadGroupLastSyncDateBase?

    fun getSyncUploadConfigs(): List<SyncUploadConfigBase>

    fun getSyncUploadData(): List<SyncUploadDataBase>

    fun markUploadDataSynced(syncDataList: List<SyncUploadDataBase>)
}
