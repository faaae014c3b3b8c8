/*
 * Drives a screen that changes a customer's membership level. loadData stores the customer context
 * and calls populateLevels, which turns memberLevels into popup items and picks the preselected
 * level; the view reads or sets selectedLevel through the interface properties. submitChange
 * checks the selection, builds a CustomerUpdateMemberLevel request and calls the service in a
 * coroutine. It then hands the response to applyUpdateResult on the main thread, where success
 * starts a full data sync and the chosen level is shown only from its callbacks. loadData should
 * run before submitChange, which reads the membershipId and cardId it sets.
 */
package membership.level

import app.base.mvp.BaseCoroutinePresenter
import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import sync.model.DataType
import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.customview.popup.PopupMenuItem
import vn.com.cyretro.mshopsalephone.entities.model.CustomerPointInfo
import vn.com.cyretro.mshopsalephone.entities.model.CustomerUpdateMemberLevel
import vn.com.cyretro.mshopsalephone.entities.model.MemberLevel
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.UpdateMembershipLevelResponse
import vn.com.cyretro.mshopsalephone.enums.DeviceType
import vn.com.cyretro.mshopsalephone.enums.LoyaltyAction
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

class MembershipLevelPresenter(
    view: MembershipLevelScreen,
    val updateService: MembershipUpdateService
) : BaseCoroutinePresenter<MembershipLevelScreen>(view),
    MembershipLevelPresenterView {

    private var pointInfo: CustomerPointInfo? = null
    override var selectedLevel: MemberLevel? = null
    private var customerName: String? = null
    private var customerPhone: String? = null
    /**
     * Id of the level to preselect; populateLevels compares it with each memberLevelID, and
     * nothing else reads it.
     */
    private var selectedLevelId: String? = null
    /**
     * Null until loadData copies membershipId into it; submitChange sends ADD_CARD when it is null
     * and CHANGE_CARD otherwise.
     */
    private var cardId: Int? = null
    private var membershipId: Int? = null

    override var memberLevels: ArrayList<MemberLevel> = arrayListOf()
    override val levelItems: ArrayList<PopupMenuItem> = arrayListOf()

    override fun submitChange(description: String?) {
        // A level without an id counts as no selection, so the request is never sent with a null
        // level id.
        if (selectedLevel?.memberLevelID == null) {
            view?.showLevelRequired()
            return
        }

        val model = CustomerUpdateMemberLevel()
        model.description = description
        model.deviceType = DeviceType.ANDROID_PHONE.value
        model.fEVersion = AppVersion.buildVersion
        model.mShopMemberLevelId = selectedLevel?.memberLevelID
        model.membershipId = membershipId
        model.historyType = pointInfo?.policyType
        model.shopName = AppSession.getBranch()?.branchName
        model.userName = MISACache.getInstance().getLoginObject()?.fullName
        // This branch sets the final historyType: for example, loadData with membershipId = 12
        // leads to CHANGE_CARD, and with null to ADD_CARD.
        if (cardId == null) {
            model.historyType = LoyaltyAction.ADD_CARD.value
        } else {
            model.historyType = LoyaltyAction.CHANGE_CARD.value
        }
        launch {
            try {
                // Loading is shown on the main thread before the service call; a failing view call
                // is only logged, so the request still goes out.
                view?.let { v ->
                    withContext(Dispatchers.Main) {
                        try {
                            v.showLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
                // Any exception from the service skips applyUpdateResult and lands in the catch
                // block below.
                val result = updateService.updateMemberLevel(model)
                withContext(Dispatchers.Main) {
                    applyUpdateResult(result)
                }
            } catch (e: Exception) {
                view?.let { v ->
                    withContext(Dispatchers.Main) {
                        // hideLoading and showUpdateError are wrapped separately so that a failure
                        // in one still lets the other run.
                        try {
                            v.hideLoading()
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                        try {
                            v.showUpdateError()
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }
                ExceptionLogger.logException(e)
            }
        }
    }

    private fun applyUpdateResult(result: UpdateMembershipLevelResponse) {
        try {
            // A null data object or a success flag that is not true takes the failure branch.
            if (result.data?.success == true) {
                // Loading stays visible while the full sync runs; both callbacks passed to
                // SyncCallbackHolder do the same thing, showing the chosen level and hiding
                // loading.
                SyncController.getInstance().startSynchronize(
                    DataType.ALL,
                    SyncCallbackHolder(
                        "ChangeMemberLevel",
                        { showSelectedLevelAndHideLoading() },
                        { showSelectedLevelAndHideLoading() },
                    )
                )
            } else {
                view?.hideLoading()
                view?.showUpdateError()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun showSelectedLevelAndHideLoading() {
        // Empty strings are passed when nothing is selected, since showSelectedLevel takes
        // non-null values.
        val selectedLevelID = selectedLevel?.memberLevelID ?: ""
        val selectedLevelName = selectedLevel?.memberLevelName ?: ""
        view?.showSelectedLevel(selectedLevelID, selectedLevelName)
        view?.hideLoading()
    }

    fun populateLevels() {
        try {
            // Each popup item's id is its index as a string, so the third level gets "2", matching
            // its position in memberLevels. If several levels share selectedLevelId the last one
            // wins; if none match, selectedLevel keeps its previous value.
            for (i in memberLevels.indices) {
                levelItems.add(PopupMenuItem(i.toString(), memberLevels[i].memberLevelName, "", false))
                if (memberLevels[i].memberLevelID == selectedLevelId) {
                    selectedLevel = memberLevels[i]
                }
            }
            view?.showLevels(
                pointInfo,
                levelItems,
                selectedLevel,
                customerName,
                customerPhone,
                membershipId,
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun loadData(
        pointInfo: CustomerPointInfo?,
        memberLevels: ArrayList<MemberLevel>,
        customerName: String?,
        customerPhone: String?,
        selectedLevelId: String?,
        membershipId: Int?,
    ) {
        this.pointInfo = pointInfo
        this.memberLevels = memberLevels
        this.customerName = customerName
        this.customerPhone = customerPhone
        this.selectedLevelId = selectedLevelId
        this.membershipId = membershipId
        // The membership is the customer's card (the view's membershipCardId).
        this.cardId = membershipId
        populateLevels()
    }
}
