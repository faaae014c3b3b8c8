/*
 * Runs the login screen: it reads store domain, username and password from three fields and hands
 * them to a presenter made by createPresenter, which answers through the LoginView and
 * LicenseCheckView methods below with accounts, branches, licence dialogs, two-step verification
 * and sync progress. The number of saved accounts decides which of three panels shows: the manual
 * form, quick login, or an account list. Choosing an account fills the fields and runs the same
 * doLogin path as the login button. A language change re-applies the locale and reloads every
 * label in place. The shared state is loadingDialog and syncDialog, which initData creates, plus
 * autoFillBlocked and loginFragment.
 */
package vn.com.cyretro.mshopsalephone.view.login

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.salomonbrys.kotson.fromJson

import java.util.Calendar
import java.util.regex.Pattern

import app.core.ViewIds
import app.base.BaseActivity
import app.base.mvp.BasePresenterActivity
import app.dialog.accesstime.AccessTimeDialog
import app.dialog.branch.OnBranchSelectedListener
import app.dialog.branch.SelectBranchDialog
import app.core.shared.common.ui.confirm.ButtonAction
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import ui.dialog.devicename.EnterDeviceNameDialog
import app.license.LicenseDialog as DomainDialog
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import ui.dialog.fingerprint.FingerprintAuthDialog
import app.license.dialog.LicenseDialog
import app.dialog.license.UpgradeLicenseDialog
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.setSafeClickListener
import app.resources.AppResourceManager

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.LoadingDialog
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSLoginEditText
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.AccountInformation
import vn.com.cyretro.mshopsalephone.entities.model.AccessTime
import vn.com.cyretro.mshopsalephone.entities.model.RequestDevice
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.entities.other.Language
import vn.com.cyretro.mshopsalephone.entities.other.MISAAuthenData
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.enums.AppLanguage
import vn.com.cyretro.mshopsalephone.enums.ContactChannel
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PassCodeAction
import vn.com.cyretro.mshopsalephone.enums.StoreType
import vn.com.cyretro.mshopsalephone.view.forgetpassword.ForgetPasswordActivity
import vn.com.cyretro.mshopsalephone.view.login.adapter.AccountInformationAdapter
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.ActivityCallbacks
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.LanguageHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Every presenter call goes through the nullable presenter with ?.let or ?. so when there is no
 * presenter the UI steps still run and the presenter steps are skipped. The activity also passes
 * itself as the auth callback to the fingerprint dialog.
 */
class LoginActivity : BasePresenterActivity<LoginView>(), LicenseCheckView,
    ActivityCallbacks.ActivityCallbackListener {

    /**
     * An indeterminate progress dialog that can't be cancelled; showSyncProgress opens it and
     * hideSyncProgress closes it. applyLanguage rebuilds it so its text comes from the new locale.
     */
    private lateinit var syncDialog: ProgressDialog
    /**
     * Assigned in initData and read by showLoading, hideLoading and onDestroy, so those rely on
     * initData having run: reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Set to true when the store field's remove listener fires, and nothing in this class sets it
     * back to false. While it is true, fillSavedCredentials leaves the store and username fields
     * alone, so cached values are not written back after the user cleared the field.
     */
    private var autoFillBlocked = false
    /**
     * Holds the fingerprint dialog opened by showLoginDialog so that restoreSavedLogin can dismiss
     * it; each showLoginDialog call replaces it.
     */
    private var loginFragment: FingerprintAuthDialog? = null

    /**
     * Called from initData and again from applyLanguage; each call replaces syncDialog with a new
     * instance.
     */
    private fun createSyncDialog() {
        syncDialog = ProgressDialog(this).apply {
            isIndeterminate = true
            setMessage(getString(R.string.common_label_sync))
            setCancelable(false)
        }
    }

    /**
     * TextUtils.equals accepts null, so a missing extra gives false instead of throwing; for
     * example, "KEY_LOGOUT_SCREEN" gives true and null gives false.
     */
    private fun isLoginOrSplashScreen(screen: String?): Boolean =
        TextUtils.equals(screen, "KEY_LOGIN_SCREEN") ||
                TextUtils.equals(screen, "KEY_SPLASH_SCREEN") ||
                TextUtils.equals(screen, "KEY_LOGOUT_SCREEN")

    /**
     * Moves the two-step panel from the channel list to code entry. The contact details come from
     * the login response's misaid_two_factor_another_way JSON string, parsed into MISAAuthenData;
     * if the response or that string is null, nothing changes. Email and phone put the address or
     * number into the instruction, and a null value becomes empty text. Application uses a fixed
     * text. Any other channel keeps the previous text but still switches panels. A parse exception
     * is logged before any visibility changes, so the panel stays as it was.
     */
    private fun updateAuthenContent(contactChannel: ContactChannel) {
        try {
            presenter?.getLoginResponse()?.misaid_two_factor_another_way?.let {
                val authenData = GsonHelper.getGson().fromJson<MISAAuthenData>(it)
                when (contactChannel) {
                    ContactChannel.EMAIL -> {
                        ViewUtils.setHtmlText(
                            findViewById<TextView>(ViewIds.tvCheckAuthenContent),
                            ResourceUtils.getFormattedString(
                                R.string.login_lbl_authen_content_email,
                                authenData.email.orEmpty()
                            )
                        )
                    }
                    ContactChannel.PHONE_NUMBER -> {
                        ViewUtils.setHtmlText(
                            findViewById<TextView>(ViewIds.tvCheckAuthenContent),
                            ResourceUtils.getFormattedString(
                                R.string.login_lbl_authen_content_mobile,
                                authenData.phoneNumber.orEmpty()
                            )
                        )
                    }
                    ContactChannel.APPLICATION -> {
                        ViewUtils.setHtmlText(
                            findViewById<TextView>(ViewIds.tvCheckAuthenContent),
                            ResourceUtils.getString(R.string.login_lbl_authen_content_app)
                        )
                    }
                    else -> {

                    }
                }
                // Shows code entry and hides the channel list. The disable link becomes INVISIBLE
                // rather than GONE, so it keeps its space in the layout.
                findViewById<LinearLayout>(ViewIds.containerCheckAuthen).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.containerAuthenType).visibility = View.GONE
                findViewById<TextView>(ViewIds.tvDisableAuthen).visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Returns at once when the requested code equals LanguageHelper's current one, so picking the
     * same entry costs nothing. Otherwise the locale is applied to this activity without
     * recreating it, so each label, hint and the logo below is re-read from resources one by one.
     * A view added to the layout with translated text needs its own line here, or it keeps the old
     * language.
     */
    private fun applyLanguage(language: Language) {
        try {
            if (LanguageHelper.instance.languageCode == language.languageCode) return
            LanguageHelper.instance.setLanguage(language.languageCode)
            LanguageHelper.instance.applyLocale(this@LoginActivity)
            // Focus is cleared, the keyboard hidden and focus moved to vFocus, so no login field
            // stays focused or keeps the keyboard open across the switch.
            clearCurrentFocus()
            KeyboardUtils.hideKeyboard(this)
            findViewById<View>(ViewIds.vFocus).requestFocus()
            // The dialog is rebuilt after applyLocale so its message is read in the new language;
            // the setMessage call below sets that same string again.
            createSyncDialog()
            findViewById<AppCompatImageView>(ViewIds.logo).setImageDrawable(
                MyApplication.appContext.getDrawable(R.drawable.bg_app_name)
            )
            syncDialog.setMessage(getString(R.string.common_label_sync))
            findViewById<MSLoginEditText>(ViewIds.edtStoreName).findViewById<EditText>(ViewIds.edContent).hint =
                ResourceUtils.getString(R.string.login_hint_domain)
            findViewById<MSLoginEditText>(ViewIds.edtUsername).findViewById<EditText>(ViewIds.edContent).hint =
                ResourceUtils.getString(R.string.login_hint_username)
            findViewById<MSLoginEditText>(ViewIds.edtPassword).findViewById<EditText>(ViewIds.edContent).hint =
                ResourceUtils.getString(R.string.login_hint_password)
            findViewById<TextView>(ViewIds.tvInfoApp).text =
                ResourceUtils.getString(R.string.login_sale_title)
            findViewById<TextView>(ViewIds.btnLogin).text =
                ResourceUtils.getString(R.string.login_label_title)
            findViewById<TextView>(ViewIds.tvForgetPass).text =
                ResourceUtils.getString(R.string.login_label_forgot_password)
            findViewById<TextView>(ViewIds.tvPolicy).text =
                ResourceUtils.getString(R.string.side_menu_policy)
            findViewById<TextView>(ViewIds.tvRegister).text =
                ResourceUtils.getString(R.string.login_register_now)
            findViewById<TextView>(ViewIds.tvFingerPrint).text =
                ResourceUtils.getString(R.string.unlock_using_fingerPrint)
            // Clears network state through MISACommon, then refills store and username from the
            // session cache, but only if the store field is empty and autoFillBlocked is false.
            clearSessionFlags()
            fillSavedCredentials()
            // The icon and name come from the Language's languageType, the same source initData
            // uses for the indicator.
            findViewById<AppCompatImageView>(ViewIds.ivLang).setImageResource(language.languageType.icon)
            findViewById<TextView>(ViewIds.tvLang).text = language.languageType.languageName
            //Authen
            findViewById<TextView>(ViewIds.tvTitleEnterCode).text =
                ResourceUtils.getString(R.string.login_lbl_choose_authen_type)
            findViewById<TextView>(ViewIds.tvContentEnterCode).text =
                ResourceUtils.getString(R.string.login_lbl_choose_authen_type_instruction)
            findViewById<TextView>(ViewIds.tvEmailTitle).text =
                ResourceUtils.getString(R.string.login_lbl_receive_code_email)
            findViewById<TextView>(ViewIds.tvPhoneNumberTitle).text =
                ResourceUtils.getString(R.string.login_lbl_receive_code_phonenumber)
            ViewUtils.setHtmlText(
                findViewById<TextView>(ViewIds.tvAppContent),
                ResourceUtils.getString(R.string.login_lbl_send_from_authen_app)
            )
            findViewById<TextView>(ViewIds.tvCheckAuthenTitle).text =
                ResourceUtils.getString(R.string.login_lbl_check_authen_2_step)
            findViewById<MSLoginEditText>(ViewIds.edtAuthenCode).findViewById<EditText>(ViewIds.edContent).hint =
                ResourceUtils.getString(R.string.login_lbl_enter_confirm_code)
            findViewById<TextView>(ViewIds.tvDontAskOnThisDevice).text =
                ResourceUtils.getString(R.string.login_lbl_dont_ask_on_this_device)
            findViewById<TextView>(ViewIds.tvTryOtherWay).text =
                ResourceUtils.getString(R.string.login_lbl_try_other_way)
            findViewById<TextView>(ViewIds.tvConfirm).text =
                ResourceUtils.getString(R.string.common_label_confirm)
            findViewById<TextView>(ViewIds.tvBackToLogin).text =
                ResourceUtils.getString(R.string.login_lbl_back_to_login)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Called once from initData, after fillSavedCredentials has already filled the fields. The
     * first blocks make the three fields single-line and set their IME actions to Next, Next and
     * Done, so the keyboard moves from store to username to password and then logs in.
     */
    private fun setupListeners() {
        findViewById<MSLoginEditText>(ViewIds.edtStoreName).apply {
            findViewById<EditText>(ViewIds.edContent).apply {
                maxLines = 1
            }
        }
        findViewById<MSLoginEditText>(ViewIds.edtUsername).apply {
            findViewById<EditText>(ViewIds.edContent).apply {
                maxLines = 1
            }
        }
        findViewById<MSLoginEditText>(ViewIds.edtPassword).apply {
            findViewById<EditText>(ViewIds.edContent).apply {
                maxLines = 1
            }
        }

        findViewById<MSLoginEditText>(ViewIds.edtStoreName).apply {
            findViewById<EditText>(ViewIds.edContent).apply {
                imeOptions = EditorInfo.IME_ACTION_NEXT
            }
        }

        findViewById<MSLoginEditText>(ViewIds.edtUsername).apply {
            findViewById<EditText>(ViewIds.edContent).apply {
                imeOptions = EditorInfo.IME_ACTION_NEXT
            }
        }

        findViewById<MSLoginEditText>(ViewIds.edtPassword).apply {
            findViewById<EditText>(ViewIds.edContent).apply {
                imeOptions = EditorInfo.IME_ACTION_DONE
            }
        }

        // Password input type; initData also sets a PasswordTransformationMethod, so the
        // characters are masked.
        findViewById<MSLoginEditText>(ViewIds.edtPassword).setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

        findViewById<MSLoginEditText>(ViewIds.edtStoreName).apply {
            // Next on the store field moves focus to the username field. The listener returns true
            // for every action, so the editor's default handling never runs for this field; the
            // username and password listeners below do the same.
            findViewById<EditText>(ViewIds.edContent).setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    try {
                        this@LoginActivity.findViewById<MSLoginEditText>(ViewIds.edtUsername)
                            .findViewById<EditText>(ViewIds.edContent)
                            .requestFocus()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                true
            }

            setFocusChangeListener { _, focused ->
                // Append the domain suffix once the field loses focus
                if (!focused) {
                    try {
                        appendDomainSuffix()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
            // Marks the store field as cleared by the user, which stops fillSavedCredentials from
            // refilling it, for example on a later language change.
            setRemoveChangeListener {
                autoFillBlocked = true
            }

        }
        findViewById<MSLoginEditText>(ViewIds.edtUsername).apply {
            findViewById<EditText>(ViewIds.edContent).setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    try {
                        this@LoginActivity.findViewById<MSLoginEditText>(ViewIds.edtPassword)
                            .findViewById<EditText>(ViewIds.edContent)
                            .requestFocus()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                true
            }
        }
        findViewById<MSLoginEditText>(ViewIds.edtPassword).apply {
            findViewById<EditText>(ViewIds.edContent).setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        // Done on the password field runs the same doLogin as the login button.
                        doLogin()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                true
            }
        }

        // The policy and registration links pick a page by LanguageHelper's languageType:
        // VIETNAMESE gets one page and every other language gets the other. tvRegister and
        // ivRegister open the same pair of pages.
        findViewById<TextView>(ViewIds.tvPolicy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (LanguageHelper.instance.languageType == AppLanguage.VIETNAMESE) {
                    MISACommon.openCustomTab(
                        this@LoginActivity,
                        "https://www.shop-portal-vn.example/chinh-sach-bao-mat"
                    )
                } else {
                    MISACommon.openCustomTab(
                        this@LoginActivity,
                        "https://shop-portal.example/privacy-policy"
                    )
                }
            }
        })

        findViewById<TextView>(ViewIds.tvRegister).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (LanguageHelper.instance.languageType == AppLanguage.VIETNAMESE) {
                    MISACommon.openCustomTab(this@LoginActivity, "https://signup.shop-portal-vn.example")
                } else {
                    MISACommon.openCustomTab(this@LoginActivity, "https://signup.shop-portal.example")
                }
            }
        })

        findViewById<AppCompatImageView>(ViewIds.ivRegister).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (LanguageHelper.instance.languageType == AppLanguage.VIETNAMESE) {
                    MISACommon.openCustomTab(this@LoginActivity, "https://signup.shop-portal-vn.example")
                } else {
                    MISACommon.openCustomTab(this@LoginActivity, "https://signup.shop-portal.example")

                }
            }
        })
        findViewById<LinearLayout>(ViewIds.llLang).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    // The language list comes from the presenter; with no presenter an empty list
                    // is passed, and the dropdown opens with no entries.
                    showLanguageDropdown(presenter?.getLanguages() ?: ArrayList())
                    ViewUtils.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })
        // The email and phone choices both update the panel and pass their channel to the
        // presenter's setLoginType. The application choice at containerAuthenApp only updates the
        // panel.
        findViewById<LinearLayout>(ViewIds.containerAuthenEmail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    updateAuthenContent(ContactChannel.EMAIL)
                    presenter?.let {
                        it.setLoginType(ContactChannel.EMAIL)
                    }
                    ViewUtils.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })

        findViewById<LinearLayout>(ViewIds.containerAuthenPhoneNumber).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    updateAuthenContent(ContactChannel.PHONE_NUMBER)
                    presenter?.let {
                        it.setLoginType(ContactChannel.PHONE_NUMBER)
                    }
                    ViewUtils.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })

        findViewById<LinearLayout>(ViewIds.containerAuthenApp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    updateAuthenContent(ContactChannel.APPLICATION)
                    ViewUtils.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })

        findViewById<LinearLayout>(ViewIds.containerMISASupport).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    MISACommon.openCustomTab(this@LoginActivity, "https://www.vendor-vn.example/lien-he")
                    ViewUtils.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })

        // Leaves the two-step flow by hiding the whole viewAuthen2Step view through
        // hideLicenseDialogs.
        findViewById<TextView>(ViewIds.tvBackToLogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    hideLicenseDialogs()
                    ViewUtils.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })

        // Goes back from code entry to the channel list and rebuilds it from the login response.
        // The email and phone rows show only when their value is non-empty, and then display that
        // value; the app row shows only when hasAuthenticator is true. When the response or its
        // JSON string is null, the list shows whatever it held last.
        findViewById<TextView>(ViewIds.tvTryOtherWay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    findViewById<LinearLayout>(ViewIds.containerAuthenType).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tvDisableAuthen).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.containerCheckAuthen).visibility = View.GONE
                    presenter?.getLoginResponse()?.misaid_two_factor_another_way?.let {
                        val authenData = GsonHelper.getGson().fromJson<MISAAuthenData>(it)
                        if (authenData.email.isNullOrEmpty()) {
                            findViewById<LinearLayout>(ViewIds.containerAuthenEmail).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(ViewIds.containerAuthenEmail).visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.tvEmailContent).text =
                                authenData.email
                        }
                        if (authenData.phoneNumber.isNullOrEmpty()) {
                            findViewById<LinearLayout>(ViewIds.containerAuthenPhoneNumber).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(ViewIds.containerAuthenPhoneNumber).visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.tvPhoneNumberContent).text =
                                authenData.phoneNumber
                        }
                        if (authenData.hasAuthenticator) {
                            findViewById<LinearLayout>(ViewIds.containerAuthenApp).visibility = View.VISIBLE
                            ViewUtils.setHtmlText(
                                findViewById<TextView>(ViewIds.tvAppContent),
                                ResourceUtils.getString(R.string.login_lbl_send_from_authen_app)
                            )
                        } else {
                            findViewById<LinearLayout>(ViewIds.containerAuthenApp).visibility = View.GONE
                        }
                        // The cast makes the call resolve to the CharSequence overload with a null
                        // value; TextView treats null text as empty, so the typed code is cleared.
                        findViewById<MSLoginEditText>(ViewIds.edtAuthenCode).findViewById<EditText>(ViewIds.edContent).setText(null as? String)


                    }
                    // showBranchSelection only hides the keyboard here; see its body.
                    showBranchSelection()
                    ViewUtils.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })

        // Toggles the checkbox's selected state, which isLicenseChecking reports back.
        findViewById<LinearLayout>(ViewIds.containerDontAsk).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    findViewById<AppCompatImageView>(ViewIds.ivCheckDontAsk).isSelected =
                        !findViewById<AppCompatImageView>(ViewIds.ivCheckDontAsk).isSelected
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })

        findViewById<TextView>(ViewIds.tvConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    presenter?.let {
                        // The confirmation code goes to the presenter's showMessage untrimmed.
                        it.showMessage(findViewById<MSLoginEditText>(ViewIds.edtAuthenCode).getText())
                    }
                    ViewUtils.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })

        findViewById<TextView>(ViewIds.tvDisableAuthen).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    MISACommon.openCustomTab(
                        this@LoginActivity,
                        "https://id.vendor-vn.example/security"
                    )
                    ViewUtils.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })
    }

    /**
     * Builds the list shown when showAccounts receives two or more accounts. Tapping an account
     * fills the domain first and calls appendDomainSuffix, so a bare store code gets its suffix,
     * then fills username and password and calls doLogin. Null account fields become empty
     * strings.
     */
    private fun setupAccountList(listAccount: List<AccountInformation>) {
        try {
            val callback: (accountInfomation: AccountInformation) -> Unit = {
                try {
                    findViewById<MSLoginEditText>(ViewIds.edtStoreName)
                        .setText(it.domain.orEmpty())
                    appendDomainSuffix()
                    findViewById<MSLoginEditText>(ViewIds.edtUsername)
                        .setText(it.userName.orEmpty())
                    findViewById<MSLoginEditText>(ViewIds.edtPassword)
                        .setText(it.password.orEmpty())
                    doLogin()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            // Registers AccountInformationAdapter as the binder for AccountInformation items, so
            // every list entry uses the tap callback above.
            val adapter = MultiTypeAdapter(ItemList(listAccount))
            adapter.register(
                AccountInformation::class.java,
                AccountInformationAdapter(callback)
            )
            val mLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(ViewIds.rcvAccount).layoutManager = mLayoutManager
            // setHasFixedSize tells the RecyclerView that adapter content changes do not change
            // its own size.
            findViewById<RecyclerView>(ViewIds.rcvAccount).setHasFixedSize(true)
            findViewById<RecyclerView>(ViewIds.rcvAccount).adapter = adapter
            // "Other account" writes IS_SHOW_SELECTED_ACCOUNT as false, which persists across
            // launches; initData reads it before calling resetForm. The screen then switches to
            // the manual form with the password cleared and the store and username left as they
            // are.
            findViewById<TextView>(ViewIds.tvOtherAccount).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        try {
                            MISACache.getInstance()
                                .putBoolean("IS_SHOW_SELECTED_ACCOUNT", false)
                            findViewById<LinearLayout>(ViewIds.llSelectedAccount).visibility = View.GONE
                            findViewById<LinearLayout>(ViewIds.llLogin).visibility = View.VISIBLE
                            findViewById<MSLoginEditText>(ViewIds.edtPassword).setText("")
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                        ViewUtils.disableForDelay(view)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            })

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Turns a bare store code into a full domain. The trimmed store text is checked against the
     * pattern, and if it matches, UrlHelper's getDomain() value is appended. For example, "shop01"
     * gets the suffix, while "shop-01" or any text containing a dot is left unchanged. A second
     * call therefore appends nothing whenever the suffix already added holds a character outside
     * the pattern.
     */
    private fun appendDomainSuffix() {
        try {
            // The pattern is compiled on every call. Regex.matches needs the whole input to match,
            // not just a part of it, so the text must be one or more ASCII letters or digits only.
            val pattern = Pattern.compile("[0-9a-zA-Z]+")
            val matcher = pattern.toRegex()
            val messySubdomain = findViewById<MSLoginEditText>(ViewIds.edtStoreName).getText().trim()
            if (matcher.matches(messySubdomain)) {
                findViewById<MSLoginEditText>(ViewIds.edtStoreName)?.setText(
                    "${findViewById<MSLoginEditText>(ViewIds.edtStoreName)?.getText().orEmpty()}${UrlHelper.instance.getDomain()}"
                )
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Prefills only when the trimmed store field is empty and autoFillBlocked is false. The store
     * field gets the cached company code plus UrlHelper's getSubDomain() (not getDomain, which
     * appendDomainSuffix uses), and the username comes from the last login params. Each field is
     * skipped when its cached value is null, and the password is never filled here.
     */
    private fun fillSavedCredentials() {
        try {
            if (findViewById<MSLoginEditText>(ViewIds.edtStoreName).getText().trim().isEmpty() && !autoFillBlocked) {
                val session = SessionCache
                session.getCompanyCode()?.let { cCode ->
                    findViewById<MSLoginEditText>(ViewIds.edtStoreName)
                        .setText(cCode + UrlHelper.instance.getSubDomain())
                }
                session.loginParams?.let { latest ->
                    latest.username?.let { username ->
                        findViewById<MSLoginEditText>(ViewIds.edtUsername).setText(username)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The one-account view. Its text is formatted with the username and domain, with null shown as
     * empty. Accept fills the fields and logs in the same way the account list does. "Other
     * account" shows the manual form with the password cleared but, unlike the list's version,
     * does not change IS_SHOW_SELECTED_ACCOUNT.
     */
    private fun showQuickLogin(accountInformation: AccountInformation) {
        try {
            ViewUtils.setHtmlText(
                findViewById<TextView>(ViewIds.tvQuickLoginContent),
                getString(
                    R.string.quick_login_content,
                    accountInformation.userName.orEmpty(),
                    accountInformation.domain.orEmpty()
                )
            )
            findViewById<TextView>(ViewIds.tvQuickLoginAccept).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        findViewById<MSLoginEditText>(ViewIds.edtStoreName)
                            .setText(accountInformation.domain.orEmpty())
                        appendDomainSuffix()
                        findViewById<MSLoginEditText>(ViewIds.edtUsername)
                            .setText(accountInformation.userName.orEmpty())
                        findViewById<MSLoginEditText>(ViewIds.edtPassword)
                            .setText(accountInformation.password.orEmpty())
                        doLogin()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                    // disableForDelay sits in its own try block so it still runs when filling the
                    // fields or doLogin throws.
                    try {
                        ViewUtils.disableForDelay(view)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            })
            findViewById<TextView>(ViewIds.tvQuickLoginOtherAccount)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        try {
                            try {
                                findViewById<View>(ViewIds.viewQuickLogin).visibility = View.GONE
                                findViewById<LinearLayout>(ViewIds.llLogin).visibility = View.VISIBLE
                                findViewById<MSLoginEditText>(ViewIds.edtPassword).setText("")
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                            ViewUtils.disableForDelay(view)
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Returns true as soon as any entry equals 1 or 3; a null or empty list gives false. For
     * example, [2, 3] gives true and [2, 4] gives false. showLicenseDetail uses it to choose the
     * dialog buttons.
     */
    private fun hasAdminRole(roles: List<Int>?): Boolean {
        roles?.forEach { role ->
            if (role == 1 || role == 3) {
                return true
            }
        }
        return false
    }

    /**
     * The single login path used by the button, the Done key, the account list, quick login and
     * the language-independent retries. The suffix is appended first so the domain read below
     * already includes it, and showBranchSelection hides the keyboard. All three values are
     * trimmed, so spaces at either end of a password are dropped, and then passed to the
     * presenter's showLoginError. Any exception is logged.
     */
    private fun doLogin() {
        try {
            appendDomainSuffix()
            ViewUtils.disableForDelay(findViewById<TextView>(ViewIds.btnLogin))
            showBranchSelection()
            presenter?.let {
                val domain = findViewById<MSLoginEditText>(ViewIds.edtStoreName).getText().trim()
                val username = findViewById<MSLoginEditText>(ViewIds.edtUsername).getText().trim()
                val pass = findViewById<MSLoginEditText>(ViewIds.edtPassword).getText().trim()
                it.showLoginError(domain, username, pass)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Opens the fingerprint prompt on arrival only when all of these hold: the
     * KEY_CHECK_FROM_SCREEN extra is non-empty and is one of the three screen keys, the device
     * reports fingerprint support, and the cached preference enables fingerprint login. With no
     * extra, nothing happens.
     */
    private fun checkQuickLoginFromIntent() {
        try {
            val keyCheck = intent.getStringExtra("KEY_CHECK_FROM_SCREEN")
            if (!TextUtils.isEmpty(keyCheck)) {
                if (isLoginOrSplashScreen(keyCheck) && MISACommon.hasFingerprint(this@LoginActivity) && MISACache.getInstance()
                        .isLoginWithFingerPrint()
                ) {
                    showLoginDialog()
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun clearSessionFlags() {
        MISACommon.clearNetworkState()
    }

    /**
     * Creates a new dialog on each call with the LOGIN action and this activity as its callback,
     * and keeps a reference in loginFragment. Failures are logged through MISACommon.logException,
     * not ExceptionLogger.
     */
    private fun showLoginDialog() {
        try {
            loginFragment = FingerprintAuthDialog.newInstance(PassCodeAction.LOGIN.type)
            loginFragment?.setAuthCallback(this@LoginActivity)
            loginFragment?.show(supportFragmentManager, null)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Shows the fingerprint row only when the hardware and the cached preference both allow it;
     * INVISIBLE keeps the row's space. It runs in initData and on every onResume, so a setting
     * changed on another screen shows on return.
     */
    private fun updateFingerprintVisibility() {
        try {
            if (MISACommon.hasFingerprint(this@LoginActivity) && MISACache.getInstance()
                    .isLoginWithFingerPrint()
            ) {
                findViewById<LinearLayout>(ViewIds.lnUsingFingerSprint)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(ViewIds.lnUsingFingerSprint)?.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * A popup anchored to llLang, with the same width and 4dp of vertical padding. isSelected
     * always returns false, so no entry is ever marked as current.
     */
    private fun showLanguageDropdown(
        listLang: List<Language>
    ) {
        try {
            val dd = SpinnerPopup(
                this,
                findViewById<LinearLayout>(ViewIds.llLang),
                listLang
            )
            dd.setWidth(findViewById<LinearLayout>(ViewIds.llLang).width)
            dd.setPaddingTop(MISACommon.dpToPx(4))
            dd.setPaddingBottom(MISACommon.dpToPx(4))
            dd.setBackgroundRes(R.drawable.bg_white_radius)
            val adapter = SpinnerAdapter<Language>()
            val callback: SpinnerAdapter.ItemCallback<Language> = object : SpinnerAdapter.ItemCallback<Language> {
                override fun getLabel(item: Language): String {
                    return item.languageType.languageName
                }

                override fun isSelected(item: Language): Boolean {
                    return false
                }

                override fun getIconRes(item: Language): Int? {
                    return item.languageType.icon
                }

                // Stores the choice in the presenter, applies it to this screen, and then closes
                // the popup.
                override fun onItemClick(item: Language) {
                    presenter?.let {
                        it.setLanguage(item)
                    }
                    this@LoginActivity.applyLanguage(item)
                    dd.dismiss()
                }

            }
            adapter.callback = callback
            dd.registerBinder(Language::class.java, adapter)
            dd.show()

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Pass (a trial still running) and Close (a licence still in force, after its warning) go on
     * with the same login result and arguments. Logout (an expired licence) ends the login: the
     * user stays on this screen and nothing of the refused session is kept.
     */
    override fun onLicenseLoaded(license: LicenseInfo, auth: ResponseLoginObject, companyCode: String, username: String, password: String) {
        // The dialog receives the login roles and company code. Each listener below hands the
        // presenter the values captured from this call, not values read again from the fields.
        LicenseDialog.newInstance(
            this@LoginActivity,
            true,
            license,
            auth.roles,
            companyCode,
            object : LicenseDialog.DialogClickListener {
                override fun onPass() {
                    presenter?.let {
                        it.onLoginResult(auth, companyCode, username, password)
                    }
                }

                override fun onLogout() {
                    presenter?.clearRefusedLogin()
                }

                override fun onClose() {
                    presenter?.let {
                        it.onLoginResult(auth, companyCode, username, password)
                    }
                }
            }).show(supportFragmentManager, "")
    }

    override fun getActivity(): Activity = this

    fun onSessionCleared() {
    }

    override fun onDismissed() {
    }
    override fun getLayoutResId(): Int = R.layout.activity_login

    /**
     * Each presenter gets a new LoginDataSourceImpl, and this activity is its view.
     */
    override fun createPresenter(): LoginView {
        return LoginPresenter(this@LoginActivity, LoginDataSourceImpl())
    }

    /**
     * The order matters: loadingDialog exists before anything can show loading, and
     * fillSavedCredentials runs before setupListeners attaches the store field's listeners. The
     * fingerprint row is updated before the intent may open the fingerprint prompt. Last,
     * resetForm runs only while IS_SHOW_SELECTED_ACCOUNT is true, which is the default when it has
     * never been written.
     */
    override fun initData() {
        try {
            findViewById<TextView>(ViewIds.tvForgetPass).setSafeClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent =
                        Intent(this@LoginActivity, ForgetPasswordActivity::class.java)
                    // The forget-password screen receives the current store and username text
                    // untrimmed, under the extras "companyCode" and "username".
                    intent.putExtra(
                        "companyCode",
                        findViewById<MSLoginEditText>(ViewIds.edtStoreName).getText()
                    )
                    intent.putExtra(
                        "username",
                        findViewById<MSLoginEditText>(ViewIds.edtUsername).getText()
                    )
                    startActivity(intent)
                }
            })
            loadingDialog = LoadingDialog(this)
            findViewById<MSLoginEditText>(ViewIds.edtPassword).setTransformationMethod(PasswordTransformationMethod())
            createSyncDialog()
            fillSavedCredentials()
            setupListeners()
            updateFingerprintVisibility()
            checkQuickLoginFromIntent()
            presenter?.let {
                it.getLanguage()?.let { language ->
                    findViewById<AppCompatImageView>(ViewIds.ivLang).setImageResource(language.languageType.icon)
                    findViewById<TextView>(ViewIds.tvLang).text = language.languageType.languageName
                }

            }
            if (MISACache.getInstance().getBoolean("IS_SHOW_SELECTED_ACCOUNT", true)) {
                presenter?.let {
                    it.resetForm()
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Asks the presenter to run showInvalidLogin, then wires the login button to doLogin and the
     * fingerprint row to showLoginDialog through setSafeClickListener.
     */
    override fun initViews() {
        presenter?.let {
            it.showInvalidLogin()
        }
        findViewById<TextView>(ViewIds.btnLogin).setSafeClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                doLogin()
            }
        })
        findViewById<LinearLayout>(ViewIds.lnUsingFingerSprint).setSafeClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showLoginDialog()
            }
        })
    }

    /**
     * Picks one of three panels by account count, and each branch leaves exactly one visible: 0
     * shows the manual form, 1 shows quick login for that account, and 2 or more show the account
     * list.
     */
    override fun showAccounts(listAccount: List<AccountInformation>) {
        try {
            when (listAccount.size) {
                0 -> {
                    //show nhập bt
                    findViewById<LinearLayout>(ViewIds.llSelectedAccount).visibility = View.GONE
                    findViewById<View>(ViewIds.viewQuickLogin).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.llLogin).visibility = View.VISIBLE
                }
                1 -> {
                    //show quick login
                    findViewById<LinearLayout>(ViewIds.llSelectedAccount).visibility = View.GONE
                    findViewById<View>(ViewIds.viewQuickLogin).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.llLogin).visibility = View.GONE
                    showQuickLogin(listAccount[0])
                }
                else -> {
                    //show danh sách tk
                    findViewById<LinearLayout>(ViewIds.llSelectedAccount).visibility = View.VISIBLE
                    findViewById<View>(ViewIds.viewQuickLogin).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.llLogin).visibility = View.GONE
                    setupAccountList(listAccount)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Only hides the keyboard; doLogin and the try-other-way handler call it for that effect.
     */
    override fun showBranchSelection() {
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * Turns fingerprint login off in the cache, which persists, so later
     * updateFingerprintVisibility calls keep the row hidden. It then hides the row and shows a
     * short toast.
     */
    override fun onFingerprintLocked() {
        try {
            MISACache.getInstance().setLoginWithFingerPrint(false)
            findViewById<LinearLayout>(ViewIds.lnUsingFingerSprint).visibility = View.INVISIBLE
            Toast.makeText(this, getString(R.string.lock_finger_print), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    /**
     * Like showLoading, this relies on initData having assigned loadingDialog.
     */
    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    override fun hideSyncProgress() {
        try {
            syncDialog.dismiss()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Asks the presenter to hide its progress, then, on the UI thread, marks the session as logged
     * in and starts the main activity. runOnUiThread lets this be called from a background thread.
     */
    override fun onSyncCompleted() {
        presenter?.let {
            it.hideProgress()
        }
        runOnUiThread {
            SessionCache.isLoggedIn = true
            MISACommon.startMainActivity(this, true)
        }
    }

    /**
     * Retries login from the cached session. The fingerprint dialog is dismissed before the null
     * check, so it closes even on the early return. The company code, the username from the login
     * object and the password from the login params must all be non-null; otherwise the fields
     * stay untouched.
     */
    fun restoreSavedLogin() {
        try {
            loginFragment?.dismiss()
            val cache = SessionCache
            val cachedDomain = cache.getCompanyCode()
            val cachedUsername = cache.getLoginObject()?.userName
            val cachedPassword = cache.loginParams?.password

            if (cachedDomain == null || cachedUsername == null || cachedPassword == null)
                return

            // Fills all three fields, appends the suffix, then sends the trimmed values to
            // showLoginError as doLogin does, but without hiding the keyboard or calling
            // disableForDelay.
            findViewById<MSLoginEditText>(ViewIds.edtStoreName)?.setText(cachedDomain)
            findViewById<MSLoginEditText>(ViewIds.edtUsername).setText(cachedUsername)
            findViewById<MSLoginEditText>(ViewIds.edtPassword).setText(cachedPassword)
            appendDomainSuffix()

            presenter?.let {
                it.showLoginError(
                    findViewById<MSLoginEditText>(
                        ViewIds.edtStoreName
                    ).getText().trim(),
                    findViewById<MSLoginEditText>(ViewIds.edtUsername).getText().trim(),
                    findViewById<MSLoginEditText>(ViewIds.edtPassword).getText().trim()
                )
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Hides loading and preselects the first branch by setting isSelect on the caller's own
     * BranchInfo; an empty list opens the dialog with nothing selected. Choosing a branch passes
     * it to the presenter's onLoginSuccess with the credentials and login response.
     */
    override fun showBranches(
        branchNotHaveVirtual: List<BranchInfo>,
        companyCode: String,
        username: String,
        password: String,
        response: ResponseLoginObject
    ) {
        hideLoading()
        if (branchNotHaveVirtual.isNotEmpty()) {
            branchNotHaveVirtual[0].isSelect = true
        }

        SelectBranchDialog().newInstance(
            branchNotHaveVirtual,
            object : OnBranchSelectedListener {
                override fun onBranchSelected(branch: BranchInfo) {
                    presenter?.onLoginSuccess(
                        branch,
                        companyCode,
                        username,
                        password,
                        response
                    )
                }
            }).show(supportFragmentManager, "")
    }

    /**
     * The code is used as a view id, and focus moves to that MSEditText.
     */
    override fun showErrorCode(errorCode: Int) {
        findViewById<MSEditText>(errorCode).requestFocus()
    }

    override fun showToast(message: String, messageType: MessageType) {
        CustomToast.show(this, message, messageType)
    }

    /**
     * DomainDialog is an import alias for app.license.LicenseDialog, a different class from
     * app.license.dialog.LicenseDialog used in onLicenseLoaded and showLicenseValid.
     */
    override fun showDomainError(domain: String) {
        DomainDialog().newInstance(
            this@LoginActivity,
            domain
        ).show(supportFragmentManager, "")
    }

    /**
     * Hides the whole two-step view; the back-to-login link also uses this.
     */
    override fun hideLicenseDialogs() {
        try {
            findViewById<View>(ViewIds.viewAuthen2Step).visibility = View.GONE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Shows a generic error toast read through AppResourceManager.
     */
    override fun onLoginFailed() {
        showToast(
            AppResourceManager.getInstance().getString(R.string.common_msg_error),
            MessageType.ERROR
        )
    }

    override fun showSyncProgress() {
        try {
            syncDialog.show()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Shows the overdue form of LicenseDialog for the given company.
     */
    override fun showLicenseValid(license: LicenseInfo?, companyCode: String) {
        LicenseDialog.newOverDueInstance(
            this@LoginActivity,
            license,
            companyCode
        ).show(supportFragmentManager, "")
    }

    override fun showLicenseDetail(
        licenseInfo: LicenseInfo?,
        companyType: StoreType,
        branchInfo: BranchInfo,
        active_device: Int,
        companyCode: String
    ) {
        // Both Close and Buy-more buttons appear when the store is SINGLE with full access, or
        // when hasAdminRole is true; && binds tighter than ||. For example, a non-single store
        // with roles [3] gets both buttons, while a single store without full access and roles [2]
        // gets only Close.
        val dialog = ConfirmDialog()
        // --- Decide button set ---
        if (companyType == StoreType.SINGLE && RolePermissions.isFullAccess()
            || hasAdminRole(branchInfo.roles)
        ) {
            dialog.addButtons(
                ConfirmButton(
                    AppResourceManager.getInstance().getString(R.string.common_btn_close),
                    ButtonType.Alert,
                    DismissLicenseDialogAction()
                ),
                ConfirmButton(
                    AppResourceManager.getInstance()
                        .getString(R.string.common_label_buy_more),
                    ButtonType.Normal,
                    OpenBuyLinkAction(companyCode)
                )
            )
        } else {
            dialog.addButtons(
                ConfirmButton(
                    AppResourceManager.getInstance().getString(R.string.common_btn_close),
                    ButtonType.Alert,
                    DismissConfirmDialogAction()
                )
            )
        }

        // --- Set content ---
        if (licenseInfo != null && licenseInfo.productPackName != null) {
            // The dialog is shown only when both the licence and its productPackName are non-null;
            // otherwise it is built but never shown. The message gets active_device and
            // deviceQuantity + 1; for example, active_device 3 and deviceQuantity 2 give "3" and
            // "3".
            dialog.setMode(DialogMode.Normal)
            dialog.setMessage(
                AppResourceManager.getInstance().getFormattedString(
                    R.string.license_device_content,
                    licenseInfo.productPackName!!,
                    active_device.toString(),
                    (licenseInfo.deviceQuantity + 1).toString()
                )
            )
            dialog.show(supportFragmentManager, null)
        }
    }

    /**
     * The upgrade dialog receives numberOfBranch from the licence, or null when there is no
     * licence.
     */
    override fun showLicenseInfo(
        roles: String,
        licenseInfo: LicenseInfo?,
        active_branch: Int,
        companyCode: String
    ) {
        // Create and display the upgrade dialog with all the required parameters
        UpgradeLicenseDialog()
            .newInstance(
                companyCode,
                roles,
                licenseInfo,
                active_branch,
                licenseInfo?.numberOfBranch,
                true,
                EmptyLoginCallback()
            ).show(supportFragmentManager, "")
    }

    /**
     * Hides loading and opens the two-step panel for the channel. It returns without showing
     * anything when the presenter has no login response, and does nothing when there is no
     * presenter.
     */
    override fun setLicenseType(contactChannel: ContactChannel) {
        try {
            hideLoading()
            presenter?.let {
                if (it.getLoginResponse() == null) return
                findViewById<View>(ViewIds.viewAuthen2Step).visibility = View.VISIBLE
                updateAuthenContent(contactChannel)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * After the user submits a device name, loading is shown before the presenter registers the
     * device.
     */
    override fun showLicenseStatus(
        licenseInfo: LicenseInfo?,
        storeType: StoreType,
        branchID: String?
    ) {
        EnterDeviceNameDialog().newInstance(
            this@LoginActivity,
            licenseInfo,
            branchID,
            object : EnterDeviceNameDialog.DeviceNameListener {
                override fun submitDeviceName(device: RequestDevice) {
                    showLoading()
                    presenter?.showDeviceRegistration(device)
                }
            }
        ).show(supportFragmentManager, "")
    }

    /**
     * Shows the access-time dialog for the given time and calendar.
     */
    override fun showAccessTime(accessTime: AccessTime, calendar: Calendar) {
        AccessTimeDialog().newInstance(accessTime, calendar, DismissDialogListener())
            .show(supportFragmentManager, "")
    }

    /**
     * Re-checks the fingerprint row each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        updateFingerprintVisibility()

    }
    /**
     * Closes the confirm dialog, then opens the page where the store buys more licences. The
     * cast requires this action to run only from LoginActivity; any other BaseActivity throws
     * ClassCastException.
     */
    private class OpenBuyLinkAction(val companyCode: String) : ButtonAction {
        override fun run(activity: BaseActivity, dialog: ConfirmDialog) {
            dialog.dismiss()
            // The URL comes from String.format with getBuyLicenseUrl() as the template, followed
            // by companyCode and then the subdomain, so the template's placeholders must take them
            // in that order.
            MISACommon.openCustomTab(
                activity as LoginActivity,
                String.format(
                    UrlHelper.instance.getBuyLicenseUrl(),
                    companyCode,
                    UrlHelper.instance.getSubDomain()
                )
            )
        }
    }

    /**
     * Runs after onCreate and onStart, so values saved by onSaveInstanceState overwrite anything
     * initData filled in. A missing key gives empty text. The keys must match the ones written in
     * onSaveInstanceState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            findViewById<MSLoginEditText>(ViewIds.edtStoreName).setText(savedInstanceState.getString("CompanyCode").orEmpty())
            findViewById<MSLoginEditText>(ViewIds.edtUsername).setText(savedInstanceState.getString("userName").orEmpty())
            findViewById<MSLoginEditText>(ViewIds.edtPassword).setText(savedInstanceState.getString("password").orEmpty())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Saves the raw, untrimmed text of all three fields under the keys that onRestoreInstanceState
     * reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("CompanyCode", findViewById<MSLoginEditText>(ViewIds.edtStoreName).getText())
        outState.putString("userName", findViewById<MSLoginEditText>(ViewIds.edtUsername).getText())
        outState.putString("password", findViewById<MSLoginEditText>(ViewIds.edtPassword).getText())
    }

    /**
     * Reports whether the don't-ask-on-this-device checkbox is selected, or false when the view
     * lookup throws.
     */
    override fun isLicenseChecking(): Boolean = try {
            findViewById<AppCompatImageView>(ViewIds.ivCheckDontAsk).isSelected
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            false
        }

    /**
     * Dismisses the loading dialog before the activity is destroyed, which again relies on
     * initData having assigned it.
     */
    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }
}
