/*
 * Lets the user change their password through three masked fields and a confirm button, and hands
 * their text to ChangePasswordPresenterImpl, which reports back through the PasswordResultView
 * callbacks below. The keyboard's Next action moves focus from the old field to the new field and
 * then to the confirm field. Done and the button both go through submitPasswordChange. The
 * presenter either calls showError for the first rule that fails, or runs the API call and then
 * calls hideLoading and showProgress on the main thread. When the screen is built, a cached
 * account status equal to NONE pushes account verification step 1 on top instead of opening the
 * keyboard.
 */
package app.changepassword

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.util.logException
import app.verify.account.VerifyAccountStep1Fragment
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.entities.response.EAccountStatus
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

class ChangePasswordFragment : NavigationFragment<PasswordChangeView>(),
    PasswordResultView {


    companion object {
        fun newInstance(): ChangePasswordFragment {
            val args = Bundle()
            val fragment = ChangePasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int =
        R.layout.activity_change_password

    /**
     * The presenter receives this fragment as its view, so its showError, showLoading, hideLoading
     * and showProgress calls land back here.
     */
    override fun createPresenter(): PasswordChangeView {
        return ChangePasswordPresenterImpl(this)
    }

    override fun initViews() {
        // The toolbar's back icon goes through handleBack, so the keyboard is hidden before the
        // screen is popped.
        requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener {
            handleBack()
        }
        // set password text transformation
        requireView().findViewById<MSEditText>(ViewIds.edOldPassword)
            .setTransformationMethod(PasswordTransformationMethod())
        requireView().findViewById<MSEditText>(ViewIds.edNewPassword)
            .setTransformationMethod(PasswordTransformationMethod())
        requireView().findViewById<MSEditText>(ViewIds.edConfirmNewPassword)
            .setTransformationMethod(PasswordTransformationMethod())

        // The first two fields show Next and the last shows Done, which matches the focus chain
        // set up by the listeners below.
        requireView().findViewById<MSEditText>(ViewIds.edOldPassword)
            .findViewById<EditText>(ViewIds.edContent).imeOptions = EditorInfo.IME_ACTION_NEXT
        requireView().findViewById<MSEditText>(ViewIds.edNewPassword)
            .findViewById<EditText>(ViewIds.edContent).imeOptions = EditorInfo.IME_ACTION_NEXT
        requireView().findViewById<MSEditText>(ViewIds.edConfirmNewPassword)
            .findViewById<EditText>(ViewIds.edContent).imeOptions = EditorInfo.IME_ACTION_DONE

        //Đăng ký sự kiện mở ed mới khi ấn "Next"
        requireView().findViewById<MSEditText>(ViewIds.edOldPassword).findViewById<EditText>(
            ViewIds.edContent
        )
            .setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    // Next in the old-password field moves focus to the inner EditText of the
                    // new-password field. A failed lookup is logged rather than crashing the
                    // editor callback.
                    EditorInfo.IME_ACTION_NEXT -> {
                        try {
                            requireView().findViewById<MSEditText>(ViewIds.edNewPassword)
                                .findViewById<EditText>(
                                    ViewIds.edContent
                                )
                                .requestFocus()
                        } catch (ex: Exception) {
                            ex.logException()
                        }
                    }
                }
                // Returning true for every action id marks the action as consumed, including ids
                // the when does not handle, so the default IME handling never runs for this field.
                true
            }

        requireView().findViewById<MSEditText>(ViewIds.edNewPassword).findViewById<EditText>(
            ViewIds.edContent
        )
            .setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_NEXT -> {
                        try {
                            requireView().findViewById<MSEditText>(ViewIds.edConfirmNewPassword)
                                .findViewById<EditText>(
                                    ViewIds.edContent
                                )
                                .requestFocus()
                        } catch (ex: Exception) {
                            ex.logException()
                        }
                    }
                }
                true
            }

        //Đăng ký sự kiện gửi đổi mật khẩu khi ấn "Done"
        requireView().findViewById<MSEditText>(ViewIds.edConfirmNewPassword)
            .findViewById<EditText>(ViewIds.edContent).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                // Done and the confirm button share submitPasswordChange, so both get the same
                // connectivity check and presenter validation.
                EditorInfo.IME_ACTION_DONE -> {
                    try {
                        submitPasswordChange()
                    } catch (ex: Exception) {
                        ex.logException()
                    }
                }
            }
            true
        }

        requireView().findViewById<TextView>(ViewIds.btnConfirm).setOnClickListener {
            try {
                submitPasswordChange()
            } catch (ex: Exception) {
                ex.logException()
            }
        }

        // đã active và active khác none -> focus
        if (MISACache.getInstance()
                .getInt(
                    "PREFIX_LOGOUTCACHE_ACCOUNT_STATUS",
                    -1
                ) == EAccountStatus.NONE.value
        ) {
            // show bước 1 xác thực tài khoản
            hideKeyboard()
            val fragment = VerifyAccountStep1Fragment.create()
            // Skipping verification pops the stack back to this screen's tag, which returns the
            // user to the password form.
            fragment.onSkip = {
                navigator?.popToTag(getScreenName())
            }
            navigator?.pushFragment(fragment)
        } else {
            // When the status is not NONE, the keyboard opens on the old-password field. If the
            // fragment has no activity, nothing happens.
            activity?.let {
                KeyboardUtils.showKeyboard(
                    it,
                    requireView().findViewById<MSEditText>(ViewIds.edOldPassword).getEditText()
                )
            }
        }
    }

    /**
     * Hides the keyboard and, when offline, shows a warning toast and stops. Otherwise it passes
     * the raw text of all three fields to the presenter. The presenter checks, in order: old
     * empty, new empty, confirm empty, new contains a space, strength, and mismatch. Only the
     * first failure is reported. For example, a new password of "Ab 12345!" with the other fields
     * filled fails on the space rule before strength is checked.
     */
    private fun submitPasswordChange() {
        activity?.let { MISACommon.hideKeyboard(it) }
        if (!MISACommon.isNetworkConnected()) {
            showToast(getString(R.string.common_no_internet), MessageType.WARNING)
            return
        }
        // The presenter is nullable. If it is null, nothing is submitted and the user gets no
        // feedback.
        presenter?.submitPasswordChange(
            requireView().findViewById<MSEditText>(ViewIds.edOldPassword).getText(),
            requireView().findViewById<MSEditText>(ViewIds.edNewPassword).getText(),
            requireView().findViewById<MSEditText>(ViewIds.edConfirmNewPassword)
                .getText()
        )
    }

    /**
     * All listeners are attached in initViews, so this hook has nothing to do.
     */
    override fun initListeners() {
    }

    override fun handleBack() {
        try {
            activity?.let { MISACommon.hideKeyboard(it) }
            navigator?.pop()
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    /**
     * Each error type shows its own toast and reopens the keyboard on the field the user must fix.
     * The space and strength errors both target the new-password field, and the mismatch error
     * targets the confirm field. Inside run, this is the activity, and the block is skipped
     * entirely when the fragment is detached.
     */
    override fun showError(error: PasswordErrorType) {
        activity?.run {
            when (error) {
                PasswordErrorType.OLD_PASS_EMPTY -> {
                    showToast(
                        getString(R.string.change_password_txt_current_password_empty),
                        MessageType.ERROR
                    )
                    KeyboardUtils.showKeyboard(
                        this,
                        requireView().findViewById<MSEditText>(ViewIds.edOldPassword).getEditText()
                    )
                }
                PasswordErrorType.NEW_PASS_EMPTY -> {
                    showToast(
                        getString(R.string.change_password_txt_new_password_empty),
                        MessageType.ERROR
                    )

                    KeyboardUtils.showKeyboard(
                        this,
                        requireView().findViewById<MSEditText>(ViewIds.edNewPassword).getEditText()
                    )
                }
                PasswordErrorType.CONFIRM_PASS_EMPTY -> {
                    showToast(
                        getString(R.string.change_password_txt_confirm_new_password_empty),
                        MessageType.ERROR
                    )
                    KeyboardUtils.showKeyboard(
                        this,
                        requireView().findViewById<MSEditText>(ViewIds.edConfirmNewPassword)
                            .getEditText()
                    )
                }
                PasswordErrorType.NEW_PASS_COTAIN_SPACE -> {
                    showToast(
                        getString(R.string.change_password_msg_space_invalid),
                        MessageType.ERROR
                    )
                    KeyboardUtils.showKeyboard(
                        this,
                        requireView().findViewById<MSEditText>(ViewIds.edNewPassword).getEditText()
                    )
                }
                // The strength rule needs at least 8 non-space characters, including a lowercase
                // letter, an uppercase letter, a digit and one of !@#$&*. For example, "Password1"
                // fails because it has no special character, while "Passw0rd!" passes.
                PasswordErrorType.NEW_PASS_VALIDATE -> {
                    showToast(
                        getString(R.string.change_password_msg_validate_csa_star),
                        MessageType.ERROR
                    )
                    KeyboardUtils.showKeyboard(
                        this,
                        requireView().findViewById<MSEditText>(ViewIds.edNewPassword).getEditText()
                    )
                }
                PasswordErrorType.CONFIRM_PASS_NOT_MATCH -> {
                    showToast(
                        getString(R.string.change_password_msg_new_pass_not_match),
                        MessageType.ERROR
                    )
                    KeyboardUtils.showKeyboard(
                        this,
                        requireView().findViewById<MSEditText>(ViewIds.edConfirmNewPassword)
                            .getEditText()
                    )
                }

            }
        }
    }

    /**
     * Called after the presenter hides loading. isSuccess is false both when the server reports
     * failure and when the call throws. On success, the presenter has already stored the new
     * password in the session's login params, and this screen is then popped. On failure, the form
     * stays open so the user can retry.
     */
    override fun showProgress(isSuccess: Boolean) {
        try {
            if (isSuccess) {
                showToast(getString(R.string.change_password_msg_success), MessageType.DEFAULT)
                navigator?.pop()
            } else {
                showToast(getString(R.string.change_password_msg_fail), MessageType.ERROR)
            }
        } catch (ex: Exception) {
            ex.logException()
        }

    }

    // Views are looked up directly, so there is no view cache to clear
    fun clearViewCache() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
