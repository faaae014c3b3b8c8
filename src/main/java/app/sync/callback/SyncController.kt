/*
 * Runs one background synchronization at a time: pending local rows are uploaded in packages, then
 * changed download groups are fetched and written to the database, and waiting callbacks and
 * observers are told the outcome. startSynchronize launches a coroutine that calls
 * uploadPendingData, and calls downloadAllGroups only if the upload succeeded. downloadAllGroups
 * walks the groups through downloadGroup and handleDownloadResponse until onAllGroupsDownloaded
 * and completeSync run. The flags syncing, resyncRequested and resyncAll, the callback set and the
 * download counters are shared by these coroutines. A request that arrives while a run is active
 * is recorded and replayed by syncAgainIfRequested once completeSync has cleared syncing.
 */
package app.sync.callback

import sync.model.DataType
import sync.model.DeviceType
import sync.model.ErrorCode
import app.core.data.main.module.sync.remote.SyncRemote
import app.core.data.main.module.sync.remote.SyncRemoteImpl
import app.sync.repository.SyncRepository
import app.sync.repository.SyncRepositoryImpl
import sync.scheduler.SyncScheduler
import sync.observer.ObserverSyncHelper
import app.util.ExceptionLogger
import app.util.StringUtils
import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.entities.ELogDataAction
import vn.com.cyretro.mshopsalephone.entities.base.SyncDownloadGroupLastSyncDateBase
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadConfigBase
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadDataBase
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.SyncDownloadData
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncChangedInfo
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncDownload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncUpload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncDownload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncUpload
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.LogDataManager
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync
import java.util.Date

/**
 * Meant to be used through the companion's instance, because the syncing flag and the callback set
 * only guard runs started on the same object.
 */
class SyncController : SyncCallback {

    // ── Dependencies ──────────────────────────────────────────────────────────

    private val localStore = SyncScheduler()
    /**
     * Callers waiting for a run's result. A holder stays here until notifyCallback delivers one
     * result to it, and because this is a HashSet an equal holder added twice is kept once.
     */
    private val callbacks  = HashSet<SyncCallbackHolder>()
    /**
     * Upload, download and changedInfo network calls all go through this.
     */
    private val remote: SyncRemote = SyncRemoteImpl()

    /**
     * Bound to the application's database at construction, so the application instance must exist
     * before the companion's instance is created.
     */
    private val repository: SyncRepository = SyncRepositoryImpl(
        MyApplication.getInstance().getDatabase()
    )

    // ── Mutable sync state ────────────────────────────────────────────────────

    private var syncJob: Job? = null
    /**
     * True from the moment a run is accepted until syncFinished clears it. While it is true,
     * startSynchronize only records a rerun request.
     */
    private var syncing = false
    /**
     * Set by calls that arrive during a run. While it is true, updateSyncFinish skips notifying
     * callbacks, and syncAgainIfRequested starts one more run.
     */
    private var resyncRequested = false
    /**
     * Decides the rerun's type: DataType.ALL when set, otherwise DataType.VOUCHER.
     */
    private var resyncAll = false

    // ── Download state ────────────────────────────────────────────────────────

    private var groupsRemaining  = 0
    /**
     * Starts true for each download pass and turns false on any failed group, so one failure marks
     * the whole pass failed even if later groups succeed.
     */
    private var downloadSuccess  = true
    /**
     * Table names gathered from each group that was applied. Cleared at the start of each pass and
     * handed to the finish step at its end.
     */
    private val updatedTables    = ArrayList<String>()

    // ── Entry point ───────────────────────────────────────────────────────────

    @Synchronized
    override fun startSynchronize(dataType: DataType?, callback: SyncCallbackHolder?) {
        try {
            // The callback is registered before the busy check, so a caller arriving during a run
            // is answered by the first later run that finishes with no rerun pending.
            if (callback != null) callbacks.add(callback)

            // Only one run at a time. Example: three VOUCHER calls during a run set the same flag
            // and lead to a single rerun after it ends.
            if (syncing) {
                resyncRequested = true
                MISACommon.reserved(TAG, "| Đợi đồng bộ lần sau đi em!!!------------------------------------")
                // One ALL request among several mid-run calls makes the single rerun an ALL run.
                if (dataType == DataType.ALL) resyncAll = true
                return
            }

            // Set before launching and while the lock is still held, so a concurrent call already
            // sees the controller as busy.
            syncing = true

            // Runs on the default dispatcher with no structured parent. The job is kept so
            // cancelSynchronize can cancel it.
            syncJob = GlobalScope.launch(Dispatchers.Default) {
                try {
                    // Ends through the normal failure path, so syncing is cleared and callbacks
                    // are answered.
                    if (!isActive) {
                        finishWithFailure()
                        return@launch
                    }
                    MISACommon.reserved(TAG, "------------------------------------------------------------------------")
                    MISACommon.reserved(TAG, "| Chuẩn bị đồng bộ em ơi!!!")
                    MISACommon.reserved(TAG, "| Upload dữ liệu còn tồn lên server nha!!!")

                    // Upload always runs first. If any upload package fails, the download step is
                    // skipped for this run.
                    val uploadResult = uploadPendingData()
                    if (uploadResult.success) {
                        MISACommon.reserved(TAG, "| Download dữ liệu nè!!!")
                        // May return before any group is processed, because it launches another
                        // coroutine. The pass is then completed from handleDownloadResponse.
                        downloadAllGroups()
                    } else {
                        finishWithFailure()
                    }
                } catch (ex: Exception) {
                    // Cleared first so that finishWithFailure notifies callbacks instead of
                    // skipping them, and so that no rerun follows the exception.
                    resyncRequested = false
                    finishWithFailure()
                    ExceptionLogger.logException(ex)
                }
            }
        } catch (ex: Exception) {
            // The launch itself failed: the caller gets ERROR_EXCEPTION directly and is removed so
            // it is not notified a second time.
            try {
                MISACommon.reserved(TAG, "| Aaa!!! Exception tao ghét mày.")
                if (callback != null) {
                    callback.resultCallback.invoke(ErrorCode.ERROR_EXCEPTION)
                    callbacks.remove(callback)
                }
            } catch (ex2: Exception) { ExceptionLogger.logException(ex2) }
            // Clears syncing and replays any pending request, as after a normal run.
            syncFinished()
            syncAgainIfRequested()
            ExceptionLogger.logException(ex)
        }
    }

    // ── Upload ────────────────────────────────────────────────────────────────

    private suspend fun uploadPendingData(): ResponseSyncUpload {
        // Copied into a mutable list because doUpload removes items as it packages them.
        val dataList = withContext(Dispatchers.IO) {
            repository.getSyncUploadData().toMutableList()
        }
        val uploadConfigs = withContext(Dispatchers.IO) {
            repository.getSyncUploadConfigs()
        }
        // Returns the first failing response, or a success response once every package has been
        // sent.
        return doUpload(dataList, uploadConfigs)
    }

    private suspend fun doUpload(
        dataList: MutableList<SyncUploadDataBase>,
        uploadConfigs: List<SyncUploadConfigBase>
    ): ResponseSyncUpload {
        // Base case of the recursion: an empty pending list counts as a successful upload.
        if (dataList.isEmpty()) {
            MISACommon.reserved(TAG, "| Oh! hết dữ liệu nào cần upload rồi.")
            return ResponseSyncUpload().also { it.success = true }
        }

        // Removes the package's items from dataList, so each recursive call works on fewer items.
        val subList    = takeUploadPackage(dataList, uploadConfigs)
        val uploadParam = buildUploadParam(subList)
        // The logged JSON comes from a copy whose uploadData is decompressed back to readable
        // form. The compressed uploadParam is what is actually sent.
        val requestJson = GsonHelper.getInstance().toJson(
            uploadParam.copy().also {
                it.uploadData = MISACommon.decompressString(uploadParam.uploadData ?: "")
            }
        )
        MISACommon.reserved(TAG, "| Upload dữ liệu nè!!! $requestJson")

        val response = withContext(Dispatchers.IO) { remote.upload(uploadParam) }

        return if (response.success) {
            MISACommon.reserved(TAG, "| Oh yeah! Upload thành công rồi.")
            // Rows are marked synced only after a successful response, so rows in a failed package
            // stay pending for the next run.
            repository.markUploadDataSynced(subList)
            LogDataManager.getInstance().addLog(
                ELogDataAction.UPLOAD_SUCESS,
                requestJson,
                GsonHelper.getInstance().toJson(response)
            )
            // The remaining packages are uploaded next; their result is returned
            doUpload(dataList, uploadConfigs)
        } else {
            // Stops at the first failing package. Later packages remain in dataList unsent, and
            // this response is returned to the caller.
            MISACommon.reserved(TAG, "| Oops! Upload lỗi mất rồi.")
            LogDataManager.getInstance().addLog(
                ELogDataAction.UPLOAD_FAILED,
                requestJson,
                GsonHelper.getInstance().toJson(response)
            )
            response
        }
    }

    /**
     * Builds one package: the first pending item, plus up to ItemPerPackage minus one more items
     * whose aggregateObjectName matches it, ignoring case. Example: with a limit of 3, [A1, B1,
     * a2, A3, A4] gives the package [A1, a2, A3] and leaves [B1, A4].
     */
    private fun takeUploadPackage(
        dataList: MutableList<SyncUploadDataBase>,
        uploadConfigs: List<SyncUploadConfigBase>
    ): MutableList<SyncUploadDataBase> {
        val subList = ArrayList<SyncUploadDataBase>()
        if (dataList.isNotEmpty()) {
            val first  = dataList[0]
            val config = findUploadConfig(first, uploadConfigs)
            // An item with no matching config is sent in a package of one.
            val limit  = config?.ItemPerPackage ?: 1
            subList.add(first)
            dataList.remove(first)
            val remaining = limit - 1
            // More items of the same object are added while the package still has room
            if (remaining > 0) {
                fillWithSameObject(subList, first.aggregateObjectName, dataList, remaining)
            }
        }
        return subList
    }

    private fun fillWithSameObject(
        target: MutableList<SyncUploadDataBase>,
        objectName: String?,
        source: MutableList<SyncUploadDataBase>,
        remaining: Int
    ) {
        // Each recursive call moves the first matching item from source to target and decrements
        // remaining. It stops when no match is left or remaining reaches zero.
        val item = source.firstOrNull { it.aggregateObjectName.equals(objectName, ignoreCase = true) } ?: return
        target.add(item)
        source.remove(item)
        val left = remaining - 1
        if (left > 0) {
            fillWithSameObject(target, objectName, source, left)
        }
    }

    // ── Download ──────────────────────────────────────────────────────────────

    private suspend fun downloadAllGroups() {
        // On a first sync this is every stored group. Otherwise it is only the groups the server
        // reports as changed.
        val syncGroups = loadGroupIds()
        if (syncGroups.isNotEmpty()) {
            MISACommon.reserved(TAG, "| Ặc!!! download tận ${syncGroups.size} cái lận T_T.")
            // Read once and passed to handleDownloadResponse for every group in this pass.
            val isFirst = isFirstSync()
            // Counters are reset before the loop starts, because handleDownloadResponse reads them
            // to detect the end of the pass.
            groupsRemaining = syncGroups.size
            downloadSuccess = true
            updatedTables.clear()

            // Groups are fetched one after another inside this coroutine, and downloadAllGroups
            // returns right after launching it.
            GlobalScope.launch {
                try {
                    for (group in syncGroups) {
                        val syncDownloadGroupID = group.SyncDownloadGroupID
                        val responseDownload = downloadGroup(syncDownloadGroupID)
                        // Decremented before handling, so the call for the last group sees zero
                        // and finishes the pass.
                        groupsRemaining--
                        handleDownloadResponse(syncDownloadGroupID, responseDownload, isFirst)
                    }
                } catch (ex: Exception) {
                    // An exception ends the pass as a failure, and groups after the failing one
                    // are not fetched.
                    finishWithFailure()
                    ExceptionLogger.logException(ex)
                }
            }
        } else {
            MISACommon.reserved(TAG, "| Oh! chả có cái gì để download cả.")
            // With no groups, the pass completes at once as a success with no changed tables.
            onAllGroupsDownloaded(HandleUpdateSyncDataResult(true, emptyList()))
        }
    }

    private suspend fun onAllGroupsDownloaded(result: HandleUpdateSyncDataResult) {
        if (result.isSuccess) {
            MISACommon.reserved(TAG, "| Ahihi!!! Download thành công rồi.")
            // Stores the current time under the last-sync key. From then on isFirstSync returns
            // false and syncFinished schedules the next sync.
            removeResetTime()
            MISACommon.reserved(TAG, "| Ez!!! Cập nhật vào DB xong rồi.")
            repository.hasForceSyncTables()
            MISACommon.reserved(TAG, "| À! Còn phải resetTableForceSynchronizeTable nữa nhỉ.")
            removeResetTime()
        }
        // Runs for both outcomes, so callbacks are answered and syncing is cleared either way.
        completeSync(result)
    }

    private suspend fun downloadGroup(syncDownloadGroupID: Int): ResponseSyncDownload {
        // The first-sync flag for the request is read again here, separately from the value
        // captured in downloadAllGroups.
        val downloadParam = buildDownloadParam(syncDownloadGroupID, isFirstSync())
        var responseDownload = remote.download(downloadParam)
        if (responseDownload.success) {
            LogDataManager.getInstance().addLog(
                ELogDataAction.DOWNLOAD_SUCESS,
                GsonHelper.getInstance().toJson(downloadParam),
                GsonHelper.getInstance().toJson(responseDownload)
            )
        } else {
            LogDataManager.getInstance().addLog(
                ELogDataAction.DOWNLOAD_FAILED,
                GsonHelper.getInstance().toJson(downloadParam),
                GsonHelper.getInstance().toJson(responseDownload)
            )
            // A failed response is replaced by an empty one with success false, so the caller sees
            // only the failure flag.
            responseDownload = ResponseSyncDownload().also { it.success = false }
        }
        return responseDownload
    }

    private suspend fun handleDownloadResponse(
        syncDownloadGroupID: Int,
        responseDownload: ResponseSyncDownload,
        isFirst: Boolean
    ) {
        if (responseDownload.success) {
            MISACommon.reserved(TAG, "| Download được group $syncDownloadGroupID rồi nè!!!")
            val result = decompressAndUpdate(isFirst, responseDownload)

            if (result.isSuccess) {
                MISACommon.reserved(TAG, "group: $syncDownloadGroupID cập nhật vào DB được rồi này.")
                // A group's last-sync date advances only when its data was applied. A failed group
                // keeps its old date and is requested again next time.
                repository.updateLastSyncTime(
                    syncDownloadGroupID,
                    StringUtils.nullToEmpty(responseDownload.lastSyncDate)
                )
                result.listTableChanged?.let { updatedTables.addAll(it) }
            } else {
                MISACommon.reserved(TAG, "Ơ! group: $syncDownloadGroupID sao không cập nhật vào DB được nhỉ.")
                downloadSuccess = false
            }
        } else {
            MISACommon.reserved(TAG, "| Đen quá không down được group $syncDownloadGroupID rồi T_T")
            downloadSuccess = false
        }

        // Only the call that sees the counter at zero finishes the pass, handing over the shared
        // updatedTables list.
        if (groupsRemaining == 0) {
            onAllGroupsDownloaded(HandleUpdateSyncDataResult(downloadSuccess, updatedTables))
        }
    }

    private suspend fun loadGroupIds(): List<SyncDownloadGroupLastSyncDateBase> {
        if (isFirstSync()) {
            return withContext(Dispatchers.IO) { repository.getSyncGroups() ?: emptyList() }
        }
        val groups = ArrayList<SyncDownloadGroupLastSyncDateBase>()
        // Sends the stored per-group dates (see buildChangedInfoParam) and gets back the IDs of
        // the groups that changed.
        val response = withContext(Dispatchers.IO) { remote.changedInfo(buildChangedInfoParam()) }

        // A missing or empty data string leaves the list empty, which downloadAllGroups treats as
        // nothing to download.
        response.data?.takeIf { it.isNotEmpty() }?.let { jsonData ->
            val groupIds: List<Int> = GsonHelper.getInstance().fromJson<List<Int>>(jsonData)
            for (groupId in groupIds) {
                groups.add(
                    SyncDownloadGroupLastSyncDateBase().also {
                        // Only the ID is set. buildDownloadParam looks up the group's last-sync
                        // date again by this ID.
                        it.SyncDownloadGroupID = groupId
                    }
                )
            }
        }
        return groups
    }

    /**
     * Parses the response data into per-table payloads and applies them in order through the
     * repository. Returns success with the applied table names, or failure.
     */
    private fun decompressAndUpdate(
        isFirstSync: Boolean,
        response: ResponseSyncDownload
    ): HandleUpdateSyncDataResult {
        try {
            val tableChanged = ArrayList<String>()
            MISACommon.reserved(TAG, "| Đang giải nén dữ liệu lấy về từ server.")
            val downloadData: List<SyncDownloadData> =
                response.data?.let {
                    GsonHelper.getInstance().fromJson<List<SyncDownloadData>>(it)
                } ?: emptyList()

            MISACommon.reserved(TAG, "| Chuẩn bị cập nhật vào database!!! ${downloadData.size}.")

            var result = true
            for (syncDownloadData in downloadData) {
                try {
                    // For SAOrder, when the cached last-sync date exists, the insert/update list
                    // is decompressed and handed to NotificationSync. Errors there are logged and
                    // do not stop the table update.
                    if (syncDownloadData.tableName == "SAOrder" && !this.isFirstSync()) {
                        syncDownloadData.insertUpdateList?.let { orders ->
                            NotificationSync.syncOrderNotifications(MISACommon.decompressString(orders))
                        }
                    }
                } catch (ex: Exception) { ExceptionLogger.logException(ex) }

                result = repository.downloadSyncData<Any>(syncDownloadData, isFirstSync)
                // Stops at the first table the repository does not apply. The result is then
                // false, carrying only the names of the tables before it.
                if (!result) break
                syncDownloadData.tableName?.let { tableChanged.add(it) }
            }
            return HandleUpdateSyncDataResult(result, tableChanged)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        // Any exception during parsing or applying ends here as a failure with no table list.
        return HandleUpdateSyncDataResult(false, null)
    }

    // ── Finish ────────────────────────────────────────────────────────────────

    private suspend fun updateSyncFinish(result: HandleUpdateSyncDataResult) {
        try {
            // Callbacks and observers are invoked on the main dispatcher.
            withContext(Dispatchers.Main) {
                // When a rerun is pending, waiting callers get the rerun's result instead of this
                // one.
                if (!resyncRequested) {
                    notifyCallback(result)
                }

                try {
                    if (result.isSuccess) {
                        // On success, observers receive the changed table names. On failure, they
                        // are all refreshed.
                        ObserverSyncHelper.getInstance().notifyObservers(
                            result.listTableChanged ?: emptyList()
                        )
                        MISACommon.reserved(TAG, "| Alo alo!!! đồng bào nghe rõ không ạ. ${result.listTableChanged}")
                    } else {
                        MISACommon.reserved(TAG, "| Sorry anh em!!! đồng bộ lỗi rồi.")
                        ObserverSyncHelper.getInstance().refreshAll()
                    }
                } catch (ex: Exception) { ExceptionLogger.logException(ex) }
            }
        } catch (ex: Exception) { ExceptionLogger.logException(ex) }
    }

    /**
     * syncFinished must clear syncing before syncAgainIfRequested. Otherwise the replayed
     * startSynchronize would only set resyncRequested again, and no rerun would start.
     */
    private suspend fun completeSync(result: HandleUpdateSyncDataResult) {
        updateSyncFinish(result)
        syncFinished()
        syncAgainIfRequested()
        MISACommon.reserved(TAG, "------------------------------------------------------------------------")
    }

    private suspend fun finishWithFailure() {
        completeSync(HandleUpdateSyncDataResult(false, emptyList()))
    }

    // ── Params builders ───────────────────────────────────────────────────────

    private fun buildChangedInfoParam(): ParamSyncChangedInfo {
        return ParamSyncChangedInfo().apply {
            companyCode = SessionCache.getCompanyCode()
            val branch = SessionCache.getBranchInfo()
            branchID = branch?.branchID
            appType = DeviceType.MOBILE.value
            // The stored per-group last-sync dates let the server work out which groups changed.
            listSyncDownloadGroupLastSyncDate = repository.getSyncGroups()
            syncBusinessType = DataType.ALL.value
            clientVersion = AppVersion.getVersionName()
            forceTableName = repository.getForceSyncTableNames()
        }
    }

    private fun buildDownloadParam(syncDownloadGroupID: Int, isFirstSync: Boolean): ParamSyncDownload {
        return ParamSyncDownload().apply {
            companyCode = SessionCache.getCompanyCode()
            val branch = SessionCache.getBranchInfo()
            branchID = branch?.branchID
            appType = DeviceType.MOBILE.value
            clientID = SessionCache.getClientId()
            deviceID = MISACommon.getDeviceId()
            clientVersion = AppVersion.getVersionName()
            this.syncDownloadGroupID = syncDownloadGroupID
            this.isFirstSync = isFirstSync
            // If the group row is missing, lastSyncDate is left unset.
            repository.getSyncGroupById(syncDownloadGroupID)?.let { lastSync ->
                lastSyncDate = lastSync.LastSyncDate
            }
            forceTableName = repository.getForceSyncTableNames()
        }
    }

    private fun buildUploadParam(subList: MutableList<SyncUploadDataBase>): ParamSyncUpload {
        return ParamSyncUpload().apply {
            val branch = SessionCache.getBranchInfo()
            branchID = branch?.branchID
            companyCode = SessionCache.getCompanyCode()
            clientVersion = AppVersion.getVersionName()
            clientID = SessionCache.getClientId()
            MISACommon.reserved(TAG, "| Đang nén dữ liệu để đẩy lên server.")
            val uploadDataJson = GsonHelper.getInstance().toJson(subList)
            // The package's JSON is compressed before sending. doUpload decompresses a copy only
            // for its log.
            uploadData = MISACommon.compressString(uploadDataJson)
        }
    }

    // ── Utils ─────────────────────────────────────────────────────────────────

    fun isFirstSync(): Boolean =
        MISACache.getInstance().getString(
            "PREFIX_RESET_DATABASECache_LastSyncDate"
        ) == null

    @Synchronized
    private fun syncFinished() {
        try {
            // The next sync is scheduled only when a last-sync date exists, that is, after
            // removeResetTime has stored one.
            if (getLastSyncDate() != null) {
                MISACommon.reserved(TAG, "| Hì hì!!! Đợi 30s nữa rồi đồng bộ nhé.")
                localStore.scheduleSync()
            }
            syncing = false
        } catch (ex: Exception) { ExceptionLogger.logException(ex) }
    }

    @Synchronized
    private fun syncAgainIfRequested() {
        // The flag is cleared before restarting, so the new run starts with no rerun pending.
        if (resyncRequested) {
            resyncRequested = false
            MISACommon.reserved(TAG, "| Ặc!!! Lại đồng bộ nữa à.")
            if (resyncAll) {
                startSynchronize(DataType.ALL)
            } else {
                startSynchronize(DataType.VOUCHER)
            }
        }
    }

    /**
     * Shares the instance lock with startSynchronize, so callbacks are not added while the set is
     * being drained.
     */
    @Synchronized
    private fun notifyCallback(result: HandleUpdateSyncDataResult) {
        try {
            val isSuccess = result.isSuccess
            val tables    = result.listTableChanged ?: emptyList()
            // Drains the set. Each holder gets exactly one call, listCallback with the tables on
            // success or resultCallback with ERROR_EXCEPTION on failure, and is removed even if
            // that call threw.
            while (callbacks.isNotEmpty()) {
                MISACommon.reserved(TAG, "| Anh em đợi chút, ưu tiên callback đã.")
                val callbackHolder = callbacks.elementAt(0)
                try {
                    if (isSuccess) callbackHolder.listCallback.invoke(tables)
                    else           callbackHolder.resultCallback.invoke(ErrorCode.ERROR_EXCEPTION)
                } catch (ex: Exception) { ExceptionLogger.logException(ex) }
                callbacks.remove(callbackHolder)
            }
        } catch (ex: Exception) { ExceptionLogger.logException(ex) }
    }

    /**
     * Despite its name, this writes the current time under the last-sync key rather than removing
     * anything.
     */
    private fun removeResetTime() {
        MISACache.getInstance().putString(
            "PREFIX_RESET_DATABASECache_LastSyncDate",
            DateFormatter.format(Date(), "yyyy-MM-dd HH:mm:ss")
        )
    }

    // ── Simple getters ────────────────────────────────────────────────────────

    private fun getLastSyncDate(): String? =
        MISACache.getInstance().getString(
            "PREFIX_RESET_DATABASECache_LastSyncDate"
        )

    // ── SyncCallback interface ────────────────────────────────────────────────

    override fun cancelSynchronize() {
        try {
            // Cancels the coroutine of the current run, if one was launched.
            syncJob?.cancel()
            syncing = false
            // Also cancels the sync scheduled by syncFinished.
            localStore.cancelSync()
        } catch (ex: Exception) { ExceptionLogger.logException(ex) }
    }

    override fun finishSynchronize() {
        try {
            // Commits through the repository first, then clears the cached keys.
            repository.commitDatabase()
            // Removing every key with this prefix also removes the last-sync date, so the next run
            // counts as a first sync.
            MISACache.getInstance().removeKeysWithPrefix("PREFIX_RESET_DATABASE")
        } catch (ex: Exception) { ExceptionLogger.logException(ex) }
    }

    /**
     * Does the same work as finishSynchronize.
     */
    override fun notifySynchronizing() { finishSynchronize() }

    // ── Upload mapping helpers ────────────────────────────────────────────────

    private fun findUploadConfig(
        data: SyncUploadDataBase,
        uploadConfigs: List<SyncUploadConfigBase>
    ): SyncUploadConfigBase? {
        // Returns the first config whose aggregateObjectName matches, ignoring case, or null when
        // none does.
        for (config in uploadConfigs) {
            if (config.aggregateObjectName.equals(
                    data.aggregateObjectName, ignoreCase = true
                )
            ) return config
        }
        return null
    }

    // ── Result data class ─────────────────────────────────────────────────────

    private data class HandleUpdateSyncDataResult(
        val isSuccess: Boolean,
        val listTableChanged: List<String>?
    )

    companion object {
        private val TAG = "MShopSyncController"

        /**
         * The object that startSynchronize's busy flag and callback set guard. getInstance returns
         * this same object typed as the interface.
         */
        @JvmField
        val instance: SyncController = SyncController()
        fun getInstance(): SyncCallback = instance
    }
}
