package vn.com.cyretro.mshopsalephone.view.forgetpassword

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.base.mvp.BasePresenterActivity
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.util.ExceptionLogger
import kotlinx.android.synthetic.main.activity_forget_password.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * Desc : màn hình quên mật khẩu
 */
class ForgetPasswordActivity : BasePresenterActivity<ForgetPasswordPresenterContract>(), ForgetPasswordView {

    /**
     * The activity holds the presenter as ForgetPasswordPresenterContract and wires this view to the
     * network-backed service.
     */
    override fun createPresenter() = ForgetPasswordPresenter(this, ForgetPasswordServiceImpl())

    override fun getLayoutResId() = R.layout.activity_forget_password

    override fun initViews() {

    }

    override fun initData() {
        try {
            // Both extras may be absent. A null or empty value falls into the empty branches
            // below.
            var companyCode = intent.getStringExtra("companyCode")
            val username = intent.getStringExtra("username")
            when {
                /**
                 * Nếu tên miền truyền lên null hoặc rỗng thì focus vào etStoreName
                 */
                companyCode.isNullOrEmpty() -> {
                    etStoreName.setText("")
                    etStoreName.requestFocus()
                }
                /**
                 * Nếu tên miền có giống với mã công ty (bao gồm các ký tự A-Za-z0-9_) thì nối chuỗi mặc định
                 */
                else -> {
                    // \w already covers letters, digits and underscore. A bare code such as
                    // "shop_01" gets the default domain appended, while text containing '.' or '-'
                    // is kept as typed.
                    if (companyCode.matches(Regex("^[\\w_]+$"))) {
                        companyCode += UrlHelper.getInstance().getDomain()
                    }
                    etStoreName.setText(companyCode)
                    // With the store name prefilled, input starts at the user name.
                    etUserName.requestFocus()
                }
            }
            // Applied in both branches, independent of companyCode.
            if (!username.isNullOrEmpty()) {
                etUserName.setText(username)
            }
            /**
             * Xử lý khi etStoreName mất focus
             */
            etStoreName.onFocusChangeListener = object : View.OnFocusChangeListener {
                /**
                 * view : EditText(etStoreName), hasFocus : Boolean
                 */
                override fun onFocusChange(view: View, hasFocus: Boolean) {
                    // Runs only when the field loses focus, not on every keystroke.
                    if (!hasFocus) {
                        val text = etStoreName.text.toString()
                        if (text.trim().isNotEmpty()) {
                            val textCompanyCode = etStoreName.text.toString().trim()
                            if (textCompanyCode.matches(Regex("^[\\w_]+$"))) {
                                etStoreName.setText(textCompanyCode + UrlHelper.getInstance().getDomain())
                            }
                        }
                    }
                }
            }
            /**
             * Theo dõi sự thay đổi của ô nhập tên miền để ẩn/hiện nút ivClear
             */
            etStoreName.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // ivClear shows only while the field has text. Tapping it sets empty text,
                    // which hides it again through this watcher.
                    ivClear.visibility = if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
                }

                override fun afterTextChanged(p0: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
            })
            ivClear.setOnClickListener {
                etStoreName.setText("")
            }
            btnBack.setOnClickListener {
                // Hide the keyboard first so it does not stay open over the previous screen.
                MISACommon.hideKeyboard(this)
                finish()
            }
            tvSubmit.setOnClickListener {
                MISACommon.hideKeyboard(this)
                submitForm()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Desc : Lấy dữ liệu đã nhập và gửi đến presenter
     */
    private fun submitForm() {
        try {
            // No validation here. Both values are trimmed and passed to the presenter as they are,
            // even when empty.
            val companyCode = etStoreName.text.toString().trim()
            val username = etUserName.text.toString().trim()
            presenter?.submitForgetPassword(companyCode, username)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Desc : Hiển thị dialog thông báo đã gửi mật khẩu về email cho người dùng
     */
    override fun showPasswordSent(email: String) {
        // The resource string must hold one format placeholder, which receives the email.
        val message = String.format(getString(R.string.forgot_password_password_has_been_sent_to_email), email)
        ConfirmDialog().apply {
            setMode(DialogMode.Normal)
            setTitle(this@ForgetPasswordActivity.getString(R.string.common_title_dialog))
            setMessage(message)
            // The single button closes the dialog and the activity, returning the user to the
            // previous screen.
            addButtons(
                ConfirmButton(
                    name = this@ForgetPasswordActivity.getString(R.string.login_label_title),
                    callback = {
                        it.dismiss()
                        finish()
                    }
                )
            )
        }.show(supportFragmentManager, null)
    }

    /**
     * Desc : set focus cho EditText etStoreName
     */
    override fun focusStoreName() {
        etStoreName.requestFocus()
    }

    /**
     * Desc : set focus cho EditText etUserName
     */
    override fun focusUserName() {
        etUserName.requestFocus()
    }

    /**
     * Desc : Hiển thị dialog thông báo user không tồn tại email
     */
    override fun showNoEmailDialog() {
        ConfirmDialog().apply {
            setMode(DialogMode.Normal)
            setTitle(this@ForgetPasswordActivity.getString(R.string.common_title_dialog))
            setMessage(this@ForgetPasswordActivity.getString(R.string.forgot_password_account_has_not_email))
            // Only dismisses, so the user stays on the form to correct the input.
            addButtons(
                ConfirmButton(
                    name = this@ForgetPasswordActivity.getString(R.string.common_btn_done),
                    callback = {
                        it.dismiss()
                    }
                )
            )
        }.show(supportFragmentManager, null)
    }

    /**
     * Desc : Hiển thị thông báo
     */
    override fun showMessage(msgId: Int) {
        this.showToastRes(msgId)
    }
}
