package app.core.data.main.module.sync.remote

import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncChangedInfo
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncDownload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncUpload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncChangedInfo
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncDownload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncUpload

/**
 * The server side of a synchronization: sends the pending upload package, downloads one group's
 * changes, and asks which groups changed since the last sync.
 */
interface SyncRemote {
    suspend fun upload(param: ParamSyncUpload): ResponseSyncUpload

    suspend fun download(param: ParamSyncDownload): ResponseSyncDownload

    suspend fun changedInfo(param: ParamSyncChangedInfo): ResponseSyncChangedInfo
}
