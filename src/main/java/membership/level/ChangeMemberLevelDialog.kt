/*
 * A dialog fragment lets the user pick a new membership level for a customer. initViews reads the
 * point info, level list, name, phone, old level id and optional membership id from the fragment
 * arguments and passes them to the presenter's loadData; showLevels then fills the labels and the
 * level field. Tapping the level field opens a popup of the presenter's levelItems, and the picked
 * entry's key indexes memberLevels to set the presenter's selectedLevel. OK either asks the
 * presenter to submit the change or reports the selection locally, and showSelectedLevel then
 * toasts, calls the registered callback and closes the dialog.
 */
package membership.level

import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ViewIds
import app.base.mvp.BasePresenterFragment
import app.util.ExceptionLogger
import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.MSFreeTextView
import vn.com.cyretro.mshopsalephone.customview.MSSelectionView
import vn.com.cyretro.mshopsalephone.customview.popup.PopupItemCallback
import vn.com.cyretro.mshopsalephone.customview.popup.PopupMenuItem
import vn.com.cyretro.mshopsalephone.customview.popup.SpinnerPopup
import vn.com.cyretro.mshopsalephone.entities.model.CustomerPointInfo
import vn.com.cyretro.mshopsalephone.entities.model.MemberLevel
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class ChangeMemberLevelDialog :
    BasePresenterFragment<MembershipLevelPresenterView>(),
    MembershipLevelScreen {
    /**
     * Receives the level id and level name on success; while null, success only toasts and
     * dismisses.
     */
    private var changeCallback: ((String, String) -> Unit)? = null

    override fun getLayoutResId() = R.layout.dialog_change_member_level

    /**
     * Each dialog gets a new remote, so level updates go through the network service's
     * updateMemberShipCard.
     */
    override fun createPresenter() = MembershipLevelPresenter(this, MemberLevelUpdateRemote())

    fun setChangeCallback(callback: (String, String) -> Unit) {
        changeCallback = callback
    }

    override fun initViews() {
        try {
            val view = requireView()
            val arguments = arguments
            val infoPoint = arguments?.getParcelable<CustomerPointInfo>("KEY_INFO_POINT")
            val listMember = arguments?.getParcelableArrayList<MemberLevel>("KEY_LIST_MEMBER_LEVEL") ?: ArrayList()
            val nameCustomer = arguments?.getString("KEY_NAME_CUSTOMER")
            val telCustomer = arguments?.getString("KEY_TEL")
            val memberLevelOldId = arguments?.getString("KEY_MEMBER_LEVEL_OLD_ID")
            // getInt returns 0 for an absent key, so containsKey is needed to tell "no membership
            // id" (null) from a real id of 0.
            val membershipId = if (arguments?.containsKey("KEY_MEMBERSHIP_ID") == true) {
                arguments?.getInt("KEY_MEMBERSHIP_ID")
            } else {
                null
            }

            // The safe call means nothing loads if the presenter does not exist yet, and the
            // dialog opens with empty labels.
            presenter?.loadData(
                infoPoint,
                listMember,
                nameCustomer,
                telCustomer,
                memberLevelOldId,
                membershipId,
            )

            view.findViewById<MSSelectionView>(ViewIds.svMemberLevel)
                .setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // A new popup is built on every tap, anchored to the level field and
                            // listing the presenter's current levelItems.
                            val spinnerPopup =
                                SpinnerPopup(
                                    context,
                                    requireView().findViewById(ViewIds.svMemberLevel),
                                    presenter?.levelItems,
                                    object : PopupItemCallback {
                                        override fun onItemSelected(item: PopupMenuItem) {
                                            // The item id is the index of the level in the presenter's list
                                            val levelIndex = item.key.toInt()
                                            // Example: with three levels, key "2" selects the
                                            // third level and shows its name; with two levels, the
                                            // field is cleared and selectedLevel keeps its
                                            // previous value. This callback runs after initViews
                                            // returns, so its try block does not catch errors
                                            // raised here.
                                            if ((presenter?.memberLevels?.size ?: 0) > levelIndex) {
                                                presenter?.let {
                                                    it.selectedLevel = it.memberLevels?.get(levelIndex)
                                                }
                                                requireView().findViewById<MSSelectionView>(ViewIds.svMemberLevel)
                                                    .setText(presenter?.memberLevels?.get(levelIndex)?.memberLevelName ?: "")
                                            } else {
                                                requireView().findViewById<MSSelectionView>(ViewIds.svMemberLevel).setText("")
                                            }
                                        }
                                    },
                                )
                            spinnerPopup.setAboveAnchor(true)
                        }
                    },
                )

            view.findViewById<TextView>(ViewIds.btnCancel).setOnClickListener { dismiss() }

            view.findViewById<TextView>(ViewIds.btnOk).setOnClickListener {
                // The session option picks the path: with it on, the presenter submits the change
                // using the text typed in the phone field.
                if (AppSession.dbOptionValue.isUseMembership) {
                    presenter?.submitChange(requireView().findViewById<MSFreeTextView>(ViewIds.ftPhoneNumber).getText())

                } else {
                    // Without that option nothing is sent; a selected level whose id is null gets
                    // the required-level toast, and if no level was picked the click has no
                    // effect.
                    val selectedLevel = presenter?.selectedLevel
                    if (selectedLevel != null) {
                        if (selectedLevel.memberLevelID == null) {
                            showLevelRequired()
                        } else {
                            showSelectedLevel(selectedLevel.memberLevelID ?: "", selectedLevel.memberLevelName ?: "")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A failure here is only logged, so any listeners wired before it stay active and
            // later ones are never set.
            ExceptionLogger.logException(e)
        }
    }

    override fun showLoading() {
        try {
            requireView().findViewById<View>(ViewIds.vLoading).visibility = View.VISIBLE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideLoading() {
        try {
            requireView().findViewById<View>(ViewIds.vLoading).visibility = View.GONE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showLevels(
        customerPointInfo: CustomerPointInfo?,
        list: ArrayList<PopupMenuItem>,
        oldLevel: MemberLevel?,
        name: String?,
        tel: String?,
        membershipCardId: Int?,
    ) {
        // Without an old level, the old-card block is hidden and the field is blank; otherwise the
        // field is prefilled with the old name, although selectedLevel is not set by this method.
        if (oldLevel == null) {
            requireView().findViewById<LinearLayout>(ViewIds.llOldCardInfo).visibility = View.GONE
            val displayLevel = requireView().findViewById<MSSelectionView>(ViewIds.svMemberLevel)
            displayLevel.setText("")
        } else {
            requireView().findViewById<MSSelectionView>(ViewIds.svMemberLevel).setText(oldLevel.memberLevelName?.toString() ?: "")
            requireView().findViewById<TextView>(ViewIds.tvOldMemberLevel).text = oldLevel.memberLevelName ?: ""
        }
        // A null name or phone leaves the text view empty.
        requireView().findViewById<TextView>(ViewIds.tvNameCustomer).text = name
        requireView().findViewById<TextView>(ViewIds.tvTelCustomer).text = tel
    }

    override fun showSelectedLevel(
        levelCode: String,
        levelName: String,
    ) {
        // The order is toast, then callback with the id and name, then dismiss, so the callback
        // runs while the fragment is still attached.
        showToast(AppResourceManager.getInstance().getString(R.string.change_member_level_card_update_success), MessageType.DEFAULT)
        changeCallback?.invoke(levelCode, levelName)
        dismiss()
    }

    override fun showLevelRequired() {
        showToast(AppResourceManager.getInstance().getString(R.string.change_member_level_member_level_not_empty), MessageType.ERROR)
    }

    /**
     * A generic error text is used, whatever caused the failure.
     */
    override fun showUpdateError() {
        showToast(AppResourceManager.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        try {
            val dialog = dialog
            if (dialog != null) {
                val window = dialog.window
                dialog.setCanceledOnTouchOutside(false)
                if (window != null) {
                    // The window spans the computed width and the full height, which keeps the
                    // layout's loading overlay and buttons in view.
                    val width = getDialogWidth()
                    window.setLayout(width, WindowManager.LayoutParams.MATCH_PARENT)
                }
                dialog.setCanceledOnTouchOutside(true)
            }

            isCancelable = true
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * When the fragment has no activity, MATCH_PARENT is returned, which setLayout treats as
     * filling the parent.
     */
    override fun getDialogWidth(): Int {
        val activity = activity
        if (activity != null) {
            return MISACommon.getScreenWidth(activity)
        }

        return WindowManager.LayoutParams.MATCH_PARENT
    }
}
