/*
 * Handles an OCM sync response. A successful response starts synchronization of DataType.ALL, and
 * its callbacks later hide the loading indicator and report success or error. A failed response
 * reports the error at once. Exceptions thrown here are logged, not rethrown.
 */
package app.ocm.sync

import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import app.util.ExceptionLogger
import app.util.ResourceUtils
import sync.model.DataType
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel

internal fun OrderSyncPresenter.handleSyncResult(response: BaseResponseModel) {
        try {
            if (response.success) {
                // Nếu thành công thì ta gọi tiếp vào qui trình đồng bộ thông thường
                SyncController.getInstance().startSynchronize(
                    DataType.ALL,
                    SyncCallbackHolder(
                        "syncOrderFromOCM",
                        { listSyncData ->
                            viewOf()?.hideLoading()
                            // The success text goes through showErrorMessage, the same view method
                            // used for errors, and the synced data list is ignored.
                            viewOf()?.showErrorMessage(ResourceUtils.getString(R.string.common_label_sync_success))
                        },
                        { errorCode ->
                            viewOf()?.hideLoading()
                            viewOf()?.showErrorMessage(ResourceUtils.getString(R.string.common_label_sync_error))
                        }
                    )
                )
            } else {
                // On the success path, loading is hidden only inside the SyncCallbackHolder
                // callbacks, never here.
                viewOf()?.hideLoading()
                viewOf()?.showErrorMessage(ResourceUtils.getString(R.string.common_label_sync_error))
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
