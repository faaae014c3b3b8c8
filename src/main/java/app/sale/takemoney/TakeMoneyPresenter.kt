package app.sale.takemoney

import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.MessageType

class TakeMoneyPresenter(view: ITakeMoneyView) : BaseCoroutinePresenter<ITakeMoneyView>(view) {

    /**
     * Xử lý lấy tiền thất bại
     */
    private suspend fun takeMoneyFailureTask() = withContext(Dispatchers.Main) {
        // Runs on the main dispatcher so the toast can touch the UI; if the view is already gone,
        // the safe call shows nothing.
        view?.showToast(AppResourceManager.get().getString(R.string.take_money_msg_failed)
            , MessageType.WARNING)
    }
}
