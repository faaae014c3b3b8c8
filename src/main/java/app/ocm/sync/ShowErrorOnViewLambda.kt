/*
 * Hides the loading indicator and shows the generic error toast on a view that must be an
 * OrderView.
 */
package app.ocm.sync

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

/**
 * Ẩn loading và hiển thị lỗi chung lên View.
 */
internal class ShowErrorOnViewLambda(
    private val view: MvpView
) {
    fun invoke() {
        try {
            // If the cast fails, the ClassCastException is logged and neither step runs.
            with(view as OrderView) {
                hideLoading()
                showToast(ResourceUtils.getString(R.string.common_msg_error))
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
