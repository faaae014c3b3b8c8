/*
 * Lets the user type comma-separated order numbers, sends them with a parameter object taken from
 * the arguments to a remote sync call, and then checks which of those numbers are present in the
 * local order store. initViews loads the parameter and wires the buttons, and the accept button
 * calls startSync. On remote success startSync runs a full local synchronization whose callbacks
 * call checkOrderNumbers. That method either lists the numbers not found or reports success and
 * dismisses. All coroutines are children of one job that is cancelled with the view, and param
 * must be set by initViews before any sync starts.
 */
package sync.ocm.dialog

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.base.BaseDialogFragment
import app.database.dl.OrderDal
import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import sync.model.DataType
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.android.synthetic.main.dialog_sync_ocm_order.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.request.SyncSAOrderFromOCMParam
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class SyncOcmOrderDialog : BaseDialogFragment(), CoroutineScope {

    companion object Factory {
        /**
         * The bundle has to carry the parameter under "KEY_PARAM"; without it param stays
         * unassigned and initViews fails at its first read.
         */
        fun create(bundle: Bundle?, onSyncSuccess: (() -> Unit)?): SyncOcmOrderDialog {
            return SyncOcmOrderDialog().apply {
                arguments = bundle
                this.onSyncSuccess = onSyncSuccess
            }
        }
    }

    private val job = Job()
    /**
     * Coroutines start on the Default dispatcher, so every view update below switches to Main with
     * withContext.
     */
    override val coroutineContext = job + Dispatchers.Default
    /**
     * Assigned only in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var param: SyncSAOrderFromOCMParam
    var onSyncSuccess: (() -> Unit)? = null

    private fun startSync() {
        try {
            // The loading view is shown on the calling thread before the coroutine starts; it is
            // hidden on the failure paths or later by checkOrderNumbers.
            showLoading()
            tvWarning.visibility = View.GONE
            launch {
                try {
                    // The text is trimmed and upper-cased before splitting, and each entry is
                    // trimmed after it: " ab1, cd2 " gives ["AB1", "CD2"]. Empty input gives one
                    // empty entry.
                    val listOrderNo = etContent.text?.trim().toString().toUpperCase().split(",")
                    param.apply {
                        this.listOrderNo = ArrayList(listOrderNo)
                    }
                    param.listOrderNo = ArrayList(param.listOrderNo.map { it.trim() })
                    // An exception here or while building the list skips to the outer catch, which
                    // hides loading and shows the sync error toast on Main.
                    val res = ApiServiceImpl.getInstance().syncSAOrderFromOCM(param)
                    withContext(Dispatchers.Main) {
                        try {
                            if (res.success) {
                                // On remote success a full local sync of DataType.ALL runs, and
                                // both callbacks given to the holder call checkOrderNumbers, so
                                // the local check runs whichever one the holder invokes; only the
                                // first wraps it in its own try/catch.
                                SyncController.getInstance().startSynchronize(
                                    DataType.ALL,
                                    SyncCallbackHolder("syncOrderFromOCM", {
                                        try {
                                            checkOrderNumbers()
                                        } catch (e: Exception) {
                                            ExceptionLogger.logException(e)
                                        }
                                    }, {
                                        checkOrderNumbers()
                                    })
                                )
                            } else {
                                // Remote failure: no local sync is started, and the dialog stays
                                // open with loading hidden.
                                hideLoading()
                                showToast(ResourceUtils.getString(R.string.common_label_sync_error), MessageType.DEFAULT)
                            }
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                    withContext(Dispatchers.Main) {
                        hideLoading()
                        showToast(ResourceUtils.getString(R.string.common_label_sync_error), MessageType.DEFAULT)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun checkOrderNumbers() {
        try {
            // Splits the raw field text again instead of using param.listOrderNo. Entries are
            // trimmed and upper-cased only for the lookup and appear in the warning as typed: for
            // "ab1, cd2" with cd2 absent, "CD2" is queried and " cd2" is listed.
            etContent.text?.split(",")?.let { listOrderNo ->
                launch {
                    try {
                        val listOrderNoNotFound: StringBuilder = StringBuilder()
                        withContext(Dispatchers.IO) {
                            // Each lookup runs on the IO dispatcher, and a null channel id is
                            // passed as an empty string.
                            listOrderNo.forEach { orderNo ->
                                if (OrderDal.getOrderByOrderNo(orderNo.trim().toUpperCase(), param.ocmChannelID
                                        ?: "") == null
                                ) {
                                    // The separator goes only before the second and later entries,
                                    // giving "A, B" rather than ", A, B".
                                    if (listOrderNoNotFound.toString().isNotEmpty()) {
                                        listOrderNoNotFound.append(", ")
                                    }
                                    listOrderNoNotFound.append(orderNo)
                                }
                            }
                        }
                        withContext(Dispatchers.Main) {
                            try {
                                hideLoading()
                                // If any number is missing, the warning is shown and the dialog
                                // stays open so the list can be edited and sent again.
                                if (listOrderNoNotFound.toString().isNotEmpty()) {
                                    tvWarning.visibility = View.VISIBLE
                                    tvWarning.text = ResourceUtils.getString(R.string.order_list_format_sync_warning)
                                        .format(listOrderNoNotFound.toString())
                                } else {
                                    hideLoading()
                                    showToast(ResourceUtils.getString(R.string.common_label_sync_success), MessageType.DEFAULT)
                                    // The success callback fires only when every entered number
                                    // was found, just before the dialog closes.
                                    onSyncSuccess?.invoke()
                                    dismiss()
                                }
                            } catch (ex: Exception) {
                                ExceptionLogger.logException(ex)
                            }
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun showLoading() {
        vLoading.visibility = View.VISIBLE
    }

    /**
     * The try/catch means a failure while touching the view is logged instead of reaching the
     * coroutine or sync callback that called it.
     */
    fun hideLoading() {
        try {
            vLoading.visibility = View.GONE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initViews() {
        try {
            // If the argument is missing or not a SyncSAOrderFromOCMParam, param is left
            // unassigned, the title line below throws, and the outer catch logs it, so the buttons
            // are never wired.
            arguments?.let {
                (it.getParcelable<Parcelable>("KEY_PARAM") as? SyncSAOrderFromOCMParam)?.let { arg -> param = arg }
            }
            tvTitle.text = ResourceUtils.getString(R.string.order_list_format_sync_title).format(OrderChannel.getChannelLabel(param.ocmChannelID))
            tvSubTitle.text = ResourceUtils.getString(R.string.order_list_format_sync_content).format(OrderChannel.getChannelLabel(param.ocmChannelID))
            etContent.hint = ResourceUtils.getString(R.string.order_list_format_sync_hint)
            tvCancel?.setOnClickListener {
                try {
                    etContent.requestFocus()
                    context?.let { ctx -> KeyboardUtils.hideKeyboard(ctx, etContent) }
                    // The keyboard is hidden before dismissing, and dismissAllowingStateLoss does
                    // not throw if state is already saved.
                    dismissAllowingStateLoss()
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            tvAccept?.setOnClickListener {
                try {
                    try {
                        etContent.requestFocus()
                        context?.let { ctx -> KeyboardUtils.hideKeyboard(ctx, etContent) }
                        startSync()
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                    // Runs even when starting the sync failed, because the inner try already
                    // caught that error.
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            etContent.requestFocus()
            context?.let { ctx -> KeyboardUtils.hideKeyboard(ctx, etContent) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getLayoutResId() = R.layout.dialog_sync_ocm_order

    override fun onDestroyView() {
        // cancelChildren stops running coroutines but leaves job active, so the scope can still
        // launch if a new view is created.
        job.cancelChildren()
        super.onDestroyView()
    }
}
