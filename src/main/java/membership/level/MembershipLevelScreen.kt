/*
 * Callbacks the presenter uses to render the level picker with customer data, show the chosen
 * level after a successful update and sync, and report a missing selection or a failed update.
 */
package membership.level

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.customview.popup.PopupMenuItem
import vn.com.cyretro.mshopsalephone.entities.model.CustomerPointInfo
import vn.com.cyretro.mshopsalephone.entities.model.MemberLevel

interface MembershipLevelScreen : MvpView {
    fun showLevels(
        pointInfo: CustomerPointInfo?,
        levelItems: ArrayList<PopupMenuItem>,
        selectedLevel: MemberLevel?,
        customerName: String?,
        customerPhone: String?,
        membershipId: Int?,
    )

    fun showSelectedLevel(memberLevelID: String, memberLevelName: String)
    fun showLevelRequired()
    fun showUpdateError()
}
