/*
 * Second step of account verification. For the password flow it shows a forgot-password link; for
 * the other flows it shows six digit boxes fed by one text field, plus a resend countdown.
 * initListeners reads the arguments built by newInstance and passes them to the presenter through
 * initFlow, and initViews branches on presenter.flow. Continue, a completed six-character code and
 * Resend all call into the presenter, which answers through the VerifyAccountStep2View methods. A
 * Timer ticking once per second drives the countdown and is cancelled in onDestroy.
 */
package account.verify.presenter

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import app.base.navigation.NavigationFragment
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.verify.account.completed.VerifyAccountCompletedFragment
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.fragment_verify_account_step2.*
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.ismaclibrary.R
import vn.com.cyretro.mshopsalephone.entities.event.GetAllowMISAIDStatusEvent
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class VerifyAccountStep2Fragment : NavigationFragment<VerifyAccountView>(), VerifyAccountStep2View {
	/**
	 * Created in startCountdown and kept running after the count reaches zero; it is cancelled
	 * only in onDestroy.
	 */
	private var countdownTimer: Timer? = null
	/**
	 * Seconds left before resend is enabled; resetCountdown sets it to 60 and each timer tick
	 * lowers it by one.
	 */
	var countdownSeconds = 0
	private var verificationCode: String = ""
	private var userName: String = ""
	private var userId: String = ""
	private var password: String = ""
	var onSkip: (() -> Unit)? = null

	override fun initListeners() {
		try {
			arguments?.let {
				// getInt gives 0 when KEY_FLOW is missing, and fromCode maps 0 to PASSWORD_MISAID.
				val flow = MisaIdError.fromCode(it.getInt("KEY_FLOW"))
				val userNameArg = it.getString("USER_NAME_MISA_ID")
				userName = userNameArg ?: ""
				val userId = it.getString("USER_ID")
				val serverTime = it.getSerializable("SERVER_TIME") as Date?
				password = it.getString("PASSWORD") ?: ""
				// initFlow is skipped unless the user id, user name and server time are all
				// present, so in that case the presenter gets no flow from these arguments.
				if (userId != null && userNameArg != null && serverTime != null) {
					presenter?.initFlow(flow, userNameArg, userId, serverTime)
				}
			}
		} catch (ex: Exception) {
			ExceptionLogger.logException(ex)
		}
	}

	override fun createPresenter(): VerifyAccountView {
		return VerifyAccountPresenter(this, VerifyAccountApiImpl())
	}

	override fun getLayoutResId(): Int = vn.com.cyretro.mshopsalephone.R.layout.fragment_verify_account_step2

	override fun initViews() {
		// A null flow takes the else branch and shows code entry.
		if (presenter?.flow == MisaIdError.PASSWORD_MISAID) {
			verifyCodeView.visibility = View.GONE
			tvForgotPassword.visibility = View.VISIBLE
			tvForgotPassword.setOnClickListener {
				context?.let {
					MISACommon.openCustomTab(it, "https://id.example/account/forgotpassword")
				}
			}
		} else {
			verifyCodeView.visibility = View.VISIBLE
			tvForgotPassword.visibility = View.GONE
			bindDigitClicks()
			// The first tick is posted to the main thread and runs after this method returns, so
			// the reset to 60 on the next line is in place first. The label then shows 59 down to
			// 0, and resend is enabled on the tick after 0.
			startCountdown()
			resetCountdown()
			tvResend.setOnClickListener {
				presenter?.onResendCode()
				// Restarts the 60-second wait and disables resend until it runs out again.
				resetCountdown()
			}

			ViewUtils.setHtmlText(
				tvContentVerifyCode,
				ResourceUtils.getFormattedString(
					vn.com.cyretro.mshopsalephone.R.string.verify_code_content_enter_verify_code,
					userName
				)
			)
		}

		tvContinue.setOnClickListener {
			hideKeyboard()
			submitCode()
		}

		tvSkip.setOnClickListener {
			hideKeyboard()
			onSkip?.invoke()
		}

		ivBack.setOnClickListener {
			hideKeyboard()
			handleBack()
		}
	}

	override fun onVerifySucceeded() {
		hideKeyboard()
		val fragment = VerifyAccountCompletedFragment.create(userName)
		// The completed screen finishes with the same callback as Skip.
		fragment.onFinish = onSkip
		navigator?.pushFragment(fragment)

		// Ask for the allow status to be loaded again
		EventBus.getDefault().post(GetAllowMISAIDStatusEvent())
	}

	override fun hideKeyboard() {
		try {
			activity?.let {
				MISACommon.hideKeyboard(it)
			}
		} catch (ex: Exception) {
			ExceptionLogger.logException(ex)
		}
	}

	private fun startCountdown() {
		countdownTimer = Timer()
		countdownTimer?.scheduleAtFixedRate(object : TimerTask() {
			override fun run() {
				// TimerTask runs on the Timer's own thread, so the view updates are posted to the
				// main looper.
				val mainHandler = Handler(Looper.getMainLooper())
				mainHandler.post(object : Runnable {
					override fun run() {
						try {
							if (countdownSeconds > 0) {
								countdownSeconds--
								tvCounter?.text = "($countdownSeconds)"
							} else {
								// The timer keeps ticking at zero. Because showResendEnabled hides
								// tvCounter, this check lets it run only once per countdown.
								if (tvCounter.isVisible) {
									showResendEnabled()
								}
							}
						} catch (ex: Exception) {
							ExceptionLogger.logException(ex)
						}
					}
				})
			}
		}, 0, 1000)
	}

	private fun bindDigitClicks() {
		try {
			bindCodeInput()
			etFirst.setOnClickListener {
				focusCodeInput()
			}
			etSecond.setOnClickListener {
				focusCodeInput()
			}
			etThird.setOnClickListener {
				focusCodeInput()
			}
			etFourth.setOnClickListener {
				focusCodeInput()
			}
			etFifth.setOnClickListener {
				focusCodeInput()
			}
			etSixth.setOnClickListener {
				focusCodeInput()
			}
		} catch (ex: Exception) {
			ExceptionLogger.logException(ex)
		}
	}

	private fun bindCodeInput() {
		etVerificationView.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
				// Pad to six characters so every digit box gets a value
				var verificationCode = text.toString()
				// Example: "12" becomes "12" plus four spaces, so boxes three to six show a blank.
				while (verificationCode.length < 6) {
					verificationCode += " "
				}

				showDigits(verificationCode)
				// Submits once the raw text has six or more characters; only the first six reach
				// the boxes.
				if (text.toString().length > 5) onCodeEntered(verificationCode)
			}

			override fun afterTextChanged(editable: Editable?) {
			}
		})
	}

	private fun onCodeEntered(verificationCode: String) {
		this.verificationCode = verificationCode
		submitCode()
		context?.let {
			KeyboardUtils.hideKeyboard(it, etVerificationView)
		}
	}

	private fun showDigits(verificationCode: String) {
		if (verificationCode.length > 5) {
			etFirst.setText(verificationCode[0].toString())
			etSecond.setText(verificationCode[1].toString())
			etThird.setText(verificationCode[2].toString())
			etFourth.setText(verificationCode[3].toString())
			etFifth.setText(verificationCode[4].toString())
			etSixth.setText(verificationCode[5].toString())
		}
	}

	private fun submitCode() {
		// The code flow sends the password together with the code stored by onCodeEntered.
		// Pressing Continue before six characters are typed sends whatever code was stored last,
		// or an empty one.
		if (presenter?.flow == MisaIdError.PASSWORD_MISAID) presenter?.submitPassword(password)
		else presenter?.submitVerifyCode(password, verificationCode)
	}

	override fun showError(message: String) {
		showToast(message, MessageType.ERROR)
	}

	override fun showResendEnabled() {
		tvResend.setTextColor(ResourceUtils.getColor(R.color.colorPrimary))
		tvCounter.visibility = View.GONE
		tvResend.isEnabled = true
	}

	override fun setInvalidCodeVisible(isVisible: Boolean) {
		tvInvalidVerifyCode.visibility = if (isVisible) View.VISIBLE else View.GONE
		if (isVisible) {
			clearCodeFields()
			focusCodeInput()
		}
	}

	fun clearCodeFields() {
		etFirst.setText("")
		etSecond.setText("")
		etThird.setText("")
		etFourth.setText("")
		etFifth.setText("")
		etSixth.setText("")
		// Clearing this field fires the watcher, which pads "" to six spaces and writes a space
		// into each box. Nothing is submitted because the length is 0.
		etVerificationView.setText("")
		verificationCode = ""
	}

	fun resetCountdown() {
		countdownSeconds = 60
		tvResend.setTextColor(ResourceUtils.getColor(vn.com.cyretro.mshopsalephone.R.color.grayDark))
		tvCounter.visibility = View.VISIBLE
		tvResend.isEnabled = false
	}

	override fun focusCodeInput() {
		etVerificationView.requestFocus()
		context?.let {
			KeyboardUtils.showKeyboard(it, etVerificationView)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Stops the timer thread so it no longer posts ticks for this fragment.
		countdownTimer?.cancel()
	}

	companion object Factory {
		fun newInstance(
			flow: MisaIdError,
			userName: String,
			userId: String,
			serverTime: Date,
			password: String
		): VerifyAccountStep2Fragment {
			val bundle = Bundle()
			val fragment = VerifyAccountStep2Fragment()
			// The keys must match those read in initListeners. The flow is stored as its int value
			// and turned back into an enum by fromCode.
			bundle.putInt("KEY_FLOW", flow.value)
			bundle.putString("USER_NAME_MISA_ID", userName)
			bundle.putString("USER_ID", userId)
			bundle.putString("PASSWORD", password)
			bundle.putSerializable("SERVER_TIME", serverTime)
			fragment.arguments = bundle
			return fragment
		}
	}
}
