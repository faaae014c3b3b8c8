/*
 * Collects a four-digit passcode from a keypad and, depending on the PassCodeAction read from the
 * launching intent, does one of three things: sets or changes the passcode in MISACache, turns
 * fingerprint use on or off, or checks the code to unlock. The digit listener builds
 * enteredPassCode one key at a time and calls processPassCode when the fourth digit arrives.
 * processPassCode then uses passCodeStep and savedPassCode to move through the multi-entry flows.
 * clearPassCodeDots resets the entry after a 200 ms delay, which keeps the entered string and the
 * four dot images in step. The cancel button and back key share the exit rules, and the unlock
 * flow hands off to MISACommon.goToHomeScreen instead of returning a result.
 */
package vn.com.cyretro.mshopsalephone.view.settingpasscode

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import kotlinx.android.synthetic.main.activity_input_passcode.*
import app.base.BaseActivity
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.enums.PassCodeAction
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * Passcode entry screen whose behaviour depends on the PassCodeAction passed in the intent.
 * Input is always exactly four digits, and each type runs its own sequence of steps.
 */
class EnterPassCodeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set once in init from the intent extra; processPassCode, onBackPressed and onClick all
     * switch on it.
     */
    private var passCodeType: PassCodeAction? = null
    /**
     * Stage within a multi-entry flow: 0 and 1 for ADD_PASS_CODE and FINGER_PRINT (enter,
     * confirm), and 0 to 2 for EDIT_PASS_CODE (verify old, enter new, confirm). It only moves
     * forward, so a failed confirmation keeps the same step.
     */
    private var passCodeStep: Int = 0
    /**
     * Digits typed so far, from zero to four characters. Its length also decides which dot image
     * is shown or hidden, so the string and the dots must change together.
     */
    private var enteredPassCode: String = ""
    /**
     * First entry of a new passcode, compared against the confirmation entry; it is written to
     * MISACache only when both match.
     */
    private var savedPassCode: String = ""

    /**
     * Shared by the ten digit keys, which must be TextViews, because the pressed key's text is
     * appended. Once four digits are held, presses fall to the else branch and are ignored until
     * clearPassCodeDots empties the string, and that includes the 200 ms before its delayed reset
     * runs.
     */
    private val keyClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            try {
                val lengthBefore = enteredPassCode.length
                when (enteredPassCode.length) {
                    0 -> {
                        imgPasscode1?.visibility = View.VISIBLE
                        enteredPassCode += (v as TextView).text
                    }

                    1 -> {
                        imgPasscode2?.visibility = View.VISIBLE
                        enteredPassCode += (v as TextView).text
                    }

                    2 -> {
                        imgPasscode3?.visibility = View.VISIBLE
                        enteredPassCode += (v as TextView).text
                    }

                    3 -> {
                        imgPasscode4?.visibility = View.VISIBLE
                        enteredPassCode += (v as TextView).text
                    }

                    else -> {
                        // do nothing
                    }
                }

                // Fires only on the press that completes the code, e.g. length 3 -> 4. An ignored
                // fifth press leaves the length at 4 -> 4 and does not reprocess.
                if (lengthBefore == 3 && enteredPassCode.length == 4) {
                    processPassCode()
                }
            } catch (ex: Exception) {
                MISACommon.logException(ex)
            }
        }
    }

    /**
     * Removes the last digit and hides the matching dot; with an empty string nothing happens.
     * Pressed during the 200 ms clear delay, it can still remove the fourth digit before the reset
     * runs.
     */
    private val backClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            try {
                when (enteredPassCode.length) {
                    1 -> {
                        imgPasscode1?.visibility = View.GONE
                        enteredPassCode = ""
                    }

                    2 -> {
                        imgPasscode2?.visibility = View.GONE
                        enteredPassCode = enteredPassCode.substring(0, 1)
                    }

                    3 -> {
                        imgPasscode3?.visibility = View.GONE
                        enteredPassCode = enteredPassCode.substring(0, 2)
                    }

                    4 -> {
                        imgPasscode4?.visibility = View.GONE
                        enteredPassCode = enteredPassCode.substring(0, 3)
                    }

                    else -> {
                        // do nothing
                    }
                }
            } catch (ex: Exception) {
                MISACommon.logException(ex)
            }
        }
    }

    /**
     * Called only from keyClickListener with exactly four digits. Each branch either advances to
     * the next prompt, finishes the screen, or rejects the entry with a shake, a toast and a
     * delayed clear.
     */
    private fun processPassCode() {
        try {
            when (passCodeType) {
                PassCodeAction.ADD_PASS_CODE -> {
                    // Step 0 only stores the first entry and checks nothing yet, e.g. typing 1234
                    // sets savedPassCode to 1234 and the step to 1.
                    if (passCodeStep == 0) {
                        passCodeStep++
                        savedPassCode = enteredPassCode
                        clearPassCodeDots()
                        txtNotePasscode?.text = getString(R.string.pass_code_label_re_enter_your_pass_code)
                    } else if (passCodeStep == 1) {
                        if (enteredPassCode == savedPassCode) {
                            setResult(Activity.RESULT_OK)
                            MISACache.getInstance().setPassCode(savedPassCode)
                            Toast.makeText(this, getString(R.string.active_passcode_completed), Toast.LENGTH_SHORT)
                                .show()
                            finish()
                        } else {
                            shakePasscodeLayout()
                            clearPassCodeDots()
                            Toast.makeText(this, getString(R.string.pass_code_label_pass_code_wrong_pls_try_again), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }

                // Same enter-and-confirm sequence as ADD_PASS_CODE, but success also marks
                // fingerprint use as enabled.
                PassCodeAction.FINGER_PRINT -> {
                    if (passCodeStep == 0) {
                        passCodeStep++
                        savedPassCode = enteredPassCode
                        clearPassCodeDots()
                        txtNotePasscode?.text = getString(R.string.pass_code_label_re_enter_your_pass_code)
                    } else if (passCodeStep == 1) {
                        if (enteredPassCode == savedPassCode) {
                            setResult(RESULT_OK)
                            MISACache.getInstance().setPassCode(savedPassCode)
                            MISACache.getInstance().setFingerPrintUsed(true)
                            Toast.makeText(this, getString(R.string.active_fingerprint_completed), Toast.LENGTH_SHORT)
                                .show()
                            finish()
                        } else {
                            shakePasscodeLayout()
                            clearPassCodeDots()
                            Toast.makeText(this, getString(R.string.pass_code_label_pass_code_wrong_pls_try_again), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }


                PassCodeAction.EDIT_PASS_CODE -> {
                    if (passCodeStep == 0) {
                        // Step 0 checks the stored passcode before allowing a new one; a wrong
                        // code keeps the step at 0.
                        if (enteredPassCode == MISACache.getInstance().passCode) {
                            passCodeStep++
                            clearPassCodeDots()
                            txtNotePasscode?.text = getString(R.string.pass_code_label_enter_new_pass_code)
                        } else {
                            Toast.makeText(this, getString(R.string.pass_code_label_pass_code_wrong_pls_try_again), Toast.LENGTH_SHORT)
                                .show()
                            shakePasscodeLayout()
                            // The string is emptied at once here, and again by the delayed reset
                            // in clearPassCodeDots.
                            enteredPassCode = ""
                            clearPassCodeDots()
                        }
                    } else if (passCodeStep == 1) {
                        // Any four digits are accepted as the new code here; they are only
                        // compared at step 2.
                        savedPassCode = enteredPassCode
                        clearPassCodeDots()
                        passCodeStep++
                        txtNotePasscode?.text = getString(R.string.pass_code_label_re_enter_new_pass_code)
                    } else if (passCodeStep == 2) {
                        if (enteredPassCode == savedPassCode) {
                            MISACache.getInstance().setPassCode(savedPassCode)
                            clearPassCodeDots()
                            setResult(Activity.RESULT_OK)
                            Toast.makeText(this, getString(R.string.change_passcode_completed), Toast.LENGTH_SHORT)
                                .show()
                            finish()
                        } else {
                            Toast.makeText(this, getString(R.string.pass_code_label_pass_code_wrong_pls_try_again), Toast.LENGTH_SHORT)
                                .show()
                            // A mismatch keeps step 2, so the user retries the confirmation
                            // against the same new code rather than starting over.
                            enteredPassCode = ""
                            shakePasscodeLayout()
                            clearPassCodeDots()
                        }
                    }
                }

                PassCodeAction.DELETE_PASS_CODE -> {
                    // A match removes the passcode and closes the screen. If hasPassCode() is
                    // false, the mismatch branch does nothing.
                    if (enteredPassCode == MISACache.getInstance().passCode) {
                        MISACache.getInstance().removePassCode()
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        if (MISACache.getInstance().hasPassCode()) {
                            shakePasscodeLayout()
                            clearPassCodeDots()
                            Toast.makeText(this, getString(R.string.pass_code_label_error_code), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }

                // Needs the current passcode to turn fingerprint use off; the passcode itself
                // stays stored.
                PassCodeAction.DELETE_FINGER_PRINT -> {
                    if (enteredPassCode == MISACache.getInstance().passCode) {
                        MISACache.getInstance().removeFingerPrintUsed()
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        shakePasscodeLayout()
                        clearPassCodeDots()
                        Toast.makeText(this, getString(R.string.pass_code_label_error_code), Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                PassCodeAction.REQUEST_PASSCODE -> {
                    // Unlock check: on a match the screen closes and two MyApplication flags are
                    // updated, isPassCodeRequired to false and isLockScreenShown to true. No
                    // result is set here.
                    if (enteredPassCode == MISACache.getInstance().passCode) {
                        finish()
                        MyApplication.isPassCodeRequired = false
                        MyApplication.isLockScreenShown = true
                    } else {
                        shakePasscodeLayout()
                        clearPassCodeDots()
                        Toast.makeText(this, getString(R.string.pass_code_label_error_code), Toast.LENGTH_SHORT)
                            .show()
                    }
                }


                else -> {
                }
            }
        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }
    }

    /**
     * Layout that holds the keypad buttons, the dot images, llPin, and the note and action labels
     * used through synthetic properties.
     */
    override fun getLayoutResId() = R.layout.activity_input_passcode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
        // Runs after init, which reads the intent and sets up the labels before any key can be
        // pressed.
        bindKeyListeners()
    }

    private fun init() {

        tvLoginWithPassword?.setOnClickListener(this)
        tvCancel?.setOnClickListener(this)

        // Callers must pass the type under getPassCodeActionKey(). The cast is to a non-null type, so a
        // missing extra throws here.
        passCodeType = intent.getSerializableExtra(EXTRA_PASS_CODE_TYPE) as PassCodeAction

        // Every type shows the same first prompt; processPassCode sets the later prompts as the
        // step advances.
        when (passCodeType) {
            PassCodeAction.ADD_PASS_CODE -> {
                txtNotePasscode?.text = getString(R.string.pass_code_label_enter_your_pass_code)
            }

            PassCodeAction.FINGER_PRINT -> {
                txtNotePasscode?.text = getString(R.string.pass_code_label_enter_your_pass_code)
            }

            PassCodeAction.EDIT_PASS_CODE -> {
                txtNotePasscode?.text = getString(R.string.pass_code_label_enter_your_pass_code)
            }

            PassCodeAction.DELETE_PASS_CODE -> {
                txtNotePasscode?.text = getString(R.string.pass_code_label_enter_your_pass_code)
            }

            PassCodeAction.DELETE_FINGER_PRINT -> {
                txtNotePasscode?.text = getString(R.string.pass_code_label_enter_your_pass_code)
            }

            PassCodeAction.REQUEST_PASSCODE -> {
                txtNotePasscode?.text = getString(R.string.pass_code_label_enter_your_pass_code)
            }

            else -> {
            }
        }
        // The unlock screen offers password login instead of cancel; every other type shows
        // cancel.
        if (passCodeType == PassCodeAction.REQUEST_PASSCODE) {
            tvCancel?.visibility = View.GONE
            tvLoginWithPassword?.visibility = View.VISIBLE
        } else {
            tvCancel?.visibility = View.VISIBLE
            tvLoginWithPassword?.visibility = View.GONE
        }
    }


    /**
     * All ten digits share one listener, which relies on each key's text being its digit.
     */
    private fun bindKeyListeners() {
        btnKey0.setOnClickListener(keyClickListener)
        btnKey1.setOnClickListener(keyClickListener)
        btnKey2.setOnClickListener(keyClickListener)
        btnKey3.setOnClickListener(keyClickListener)
        btnKey4.setOnClickListener(keyClickListener)
        btnKey5.setOnClickListener(keyClickListener)
        btnKey6.setOnClickListener(keyClickListener)
        btnKey7.setOnClickListener(keyClickListener)
        btnKey8.setOnClickListener(keyClickListener)
        btnKey9.setOnClickListener(keyClickListener)
        btnKeyBack.setOnClickListener(backClickListener)
    }

    /**
     * Posted to the main looper with a 200 ms delay, so the fourth dot stays visible briefly
     * before the entry resets. Callers may change passCodeStep and the prompt before the reset
     * runs.
     */
    private fun clearPassCodeDots() {
        try {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(object : Runnable {
                override fun run() {
                    try {
                        enteredPassCode = ""
                        imgPasscode1?.visibility = View.GONE
                        imgPasscode2?.visibility = View.GONE
                        imgPasscode3?.visibility = View.GONE
                        imgPasscode4?.visibility = View.GONE
                    } catch (ex: Exception) {
                        MISACommon.logException(ex)
                    }
                }
            }, 200)


        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }
    }

    /**
     * Shakes llPin with R.anim.anim_shake as error feedback; it does not touch the entry.
     */
    private fun shakePasscodeLayout() {
        try {
            // Load the animation like this
            val shakeError = AnimationUtils.loadAnimation(this, R.anim.anim_shake)
            // start the animation
            llPin?.startAnimation(shakeError)
        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }
    }

    /**
     * Outside the unlock flow, back also sets RESULT_OK, the same code the success paths use.
     */
    override fun onBackPressed() {
        try {
            if (passCodeType != PassCodeAction.REQUEST_PASSCODE) {
                this.setResult(Activity.RESULT_OK)
                super.onBackPressed()
            } else {
                // The unlock screen does not finish on back; control goes to
                // MISACommon.goToHomeScreen instead.
                MISACommon.goToHomeScreen(this)
            }
        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }
    }

    /**
     * Handles the two text actions registered in init; the digit keys use their own listeners.
     */
    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.tvCancel -> {
                    try {
                        if (passCodeType != PassCodeAction.REQUEST_PASSCODE) {
                            this.setResult(Activity.RESULT_OK)
                            // Calls the superclass back handling directly, so the override above
                            // is skipped, though this branch repeats its logic.
                            super.onBackPressed()
                        } else {
                            MISACommon.goToHomeScreen(this)
                        }
                    } catch (ex: Exception) {
                        MISACommon.logException(ex)
                    }
                }

                R.id.tvLoginWithPassword -> {
                    try {
                        // Password login only calls showProgressFragment here; nothing else
                        // changes on this screen.
                        showProgressFragment()
                    } catch (e: Exception) {
                        ExceptionLogger.log(e)
                    }
                }

                else -> {
                }
            }
        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }

    }

    companion object {
        /**
         * Callers put the PassCodeAction under this key when starting the activity.
         */
        fun getPassCodeActionKey(): String = EXTRA_PASS_CODE_TYPE

        /**
         * Private, so callers reach the key only through getPassCodeActionKey.
         */
        private val EXTRA_PASS_CODE_TYPE = "INPUT_PASS_CODE_TYPE"

    }
}
