package app.data.location

import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.CoroutineScope
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.MessageType

/**
 * Steps DeliveryInfoPresenter runs on the main thread around each list it loads (branches, shop
 * addresses, post offices, level-4 wards): Start shows the loading indicator, Done hides it, Error
 * hides it and tells the user the list could not be loaded. A detached view is skipped.
 */
abstract class DeliveryInfoLoadTask(
    protected val presenter: DeliveryInfoPresenter
) : suspend CoroutineScope.() -> Unit

/** Shows the loading indicator. */
abstract class LoadStartTask(presenter: DeliveryInfoPresenter) : DeliveryInfoLoadTask(presenter) {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            presenter.view?.showLoading()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}

/** Hides the loading indicator. */
abstract class LoadDoneTask(presenter: DeliveryInfoPresenter) : DeliveryInfoLoadTask(presenter) {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            presenter.view?.hideLoading()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}

/** Hides the loading indicator and shows the generic error. */
abstract class LoadErrorTask(presenter: DeliveryInfoPresenter) : DeliveryInfoLoadTask(presenter) {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            presenter.view?.let {
                it.hideLoading()
                it.showToast(ResourceUtils.getString(R.string.common_msg_error), MessageType.ERROR)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}

class BranchLoadStartTask(presenter: DeliveryInfoPresenter) : LoadStartTask(presenter)
class BranchLoadDoneTask(presenter: DeliveryInfoPresenter) : LoadDoneTask(presenter)
class BranchLoadErrorTask(presenter: DeliveryInfoPresenter) : LoadErrorTask(presenter)

class ShopAddressLoadStartTask(presenter: DeliveryInfoPresenter) : LoadStartTask(presenter)
class ShopAddressLoadDoneTask(presenter: DeliveryInfoPresenter) : LoadDoneTask(presenter)
class ShopAddressLoadErrorTask(presenter: DeliveryInfoPresenter) : LoadErrorTask(presenter)

class PostOfficeLoadStartTask(presenter: DeliveryInfoPresenter) : LoadStartTask(presenter)
class PostOfficeLoadDoneTask(presenter: DeliveryInfoPresenter) : LoadDoneTask(presenter)
class PostOfficeLoadErrorTask(presenter: DeliveryInfoPresenter) : LoadErrorTask(presenter)

class WardLoadStartTask(presenter: DeliveryInfoPresenter) : LoadStartTask(presenter)
class WardLoadDoneTask(presenter: DeliveryInfoPresenter) : LoadDoneTask(presenter)
class WardLoadErrorTask(presenter: DeliveryInfoPresenter) : LoadErrorTask(presenter)
