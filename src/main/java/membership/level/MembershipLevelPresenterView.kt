/*
 * Contract the screen uses to reach the presenter: it passes customer data through loadData, reads
 * the level list and the popup items built from it, can set selectedLevel, and calls submitChange
 * to send the update.
 */
package membership.level

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.customview.popup.PopupMenuItem
import vn.com.cyretro.mshopsalephone.entities.model.CustomerPointInfo
import vn.com.cyretro.mshopsalephone.entities.model.MemberLevel

interface MembershipLevelPresenterView : Presenter {
    fun submitChange(description: String?)

    val memberLevels: ArrayList<MemberLevel>
    var selectedLevel: MemberLevel?
    val levelItems: ArrayList<PopupMenuItem>

    fun loadData(
        pointInfo: CustomerPointInfo?,
        memberLevels: ArrayList<MemberLevel>,
        customerName: String?,
        customerPhone: String?,
        selectedLevelId: String?,
        membershipId: Int?,
    )
}
