package app.core.data.main.module.sync.remote

import vn.com.cyretro.mshopsalephone.worker.network.api2.SyncServiceImpl
import vn.com.cyretro.mshopsalephone.worker.network.download.DownloadService
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncChangedInfo
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncDownload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncUpload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncChangedInfo
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncDownload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncUpload

/**
 * Uploads go through the sync upload client ([SyncServiceImpl]); downloads and the changed-group
 * query go through the download client ([DownloadService]). Each client is looked up on every
 * call, so one rebuilt after a URL change is used at once.
 */
class SyncRemoteImpl : SyncRemote {
    override suspend fun upload(param: ParamSyncUpload): ResponseSyncUpload =
        SyncServiceImpl.instance.upload(param)

    override suspend fun download(param: ParamSyncDownload): ResponseSyncDownload =
        DownloadService.getInstance().changedData(param)

    override suspend fun changedInfo(param: ParamSyncChangedInfo): ResponseSyncChangedInfo =
        DownloadService.getInstance().changedInfo(param)
}
