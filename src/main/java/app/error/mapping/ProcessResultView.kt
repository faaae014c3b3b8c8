/*
 * Callbacks a presenter uses to update the process-order screen: success toast, reload, counts and
 * follow-up screens.
 */
package app.error.mapping

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

interface ProcessResultView: MvpView {
        fun showProcessSuccess(successNumber: Int? = null)

        fun reload()

        fun showSuccessCount(count: Int)

        fun openFailedDialog()

        fun showFailedOrders(listOrder: ArrayList<SAOrder>)
    }
