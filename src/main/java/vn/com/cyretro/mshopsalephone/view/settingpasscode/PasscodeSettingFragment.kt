/*
 * Shows the passcode and fingerprint settings screen and keeps its switches in step with flags
 * stored in a shared cache singleton. initViews sets the starting state and then wires the
 * listeners. Turning the passcode switch opens EnterPassCodeActivity through an activity-result
 * launcher to add or delete the passcode, and a RESULT_OK reply makes updateSwitches re-read the
 * cache and redraw. The fingerprint switch writes its flag straight to the cache. Setting
 * isChecked in code also fires the change listeners, so updateSwitches raises isHandlingSwitch for
 * 100 ms and the toggles ignore those programmatic changes.
 */
package vn.com.cyretro.mshopsalephone.view.settingpasscode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import app.core.ViewIds
import app.base.navigation.NavigationFragment
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.enums.PassCodeAction
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class PasscodeSettingFragment : NavigationFragment<PasscodeSettingPresenter>(), PassCodeContract {

    /* =========================
           * Flags / helpers
           * ========================= */
    /** khi = true thì bỏ qua listener switch để tránh loop */
    private var isHandlingSwitch = false

    /** Thêm/Xóa passcode -> launcher */
    private val passCodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            updateSwitches()
        }
    }


    /* =========================
     * Lifecycle
     * ========================= */


    override fun createPresenter(): PasscodeSettingPresenter {
        return PasscodeSettingPresenter(this)
    }

    /** update UI switch khi quay lại màn */
    override fun onResume() {
        super.onResume()
        // Only fingerprint visibility is refreshed on resume; the passcode switch is refreshed
        // through the launcher callback, and the edit flow, started with plain startActivity,
        // triggers no refresh.
        updateFingerprintVisibility()
    }


    /* =========================
     * View
     * ========================= */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_passcode_setting
    }

    override fun initViews() {
        try {
            // The starting check state is set before the listeners are attached below, so this
            // assignment does not launch EnterPassCodeActivity; the change-passcode row is shown
            // only while a passcode exists.
            if (!MISACache.getInstance().hasPassCode()) {
                (requireView().findViewById<View>(ViewIds.swUsingPassCode) as SwitchCompat)
                    .isChecked = false
                (requireView().findViewById<View>(ViewIds.lnChangePassCode) as LinearLayout).visibility = View.GONE
            } else {
                (requireView().findViewById<View>(ViewIds.swUsingPassCode) as SwitchCompat)
                    .isChecked = true
                (requireView().findViewById<View>(ViewIds.lnChangePassCode) as LinearLayout).visibility = View.VISIBLE
            }
            // Also sets the fingerprint switch before its listener exists, and hides the whole
            // fingerprint row when the device check fails.
            updateFingerprintVisibility()

            (requireView().findViewById<View>(ViewIds.swUsingPassCode) as SwitchCompat)
                .setOnCheckedChangeListener { _, _ ->
                    togglePassCode()
                }
            (requireView().findViewById<View>(ViewIds.swUsingFingerSprint) as SwitchCompat)
                .setOnCheckedChangeListener { _, _ ->
                    toggleFingerprint()
                }
            (requireView().findViewById<View>(ViewIds.lnChangePassCode) as LinearLayout).setOnClickListener {
                openEditPassCode()
            }
            (requireView().findViewById<View>(ViewIds.imgBack) as AppCompatImageView).setOnClickListener {
                activity?.onBackPressed()
            }
        } catch (e: Exception) {
            // A failure here, such as a view id missing from the layout making a cast throw, is
            // logged and leaves the remaining listeners unattached.
            ExceptionLogger.logException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun initListeners() {

    }


    /* =========================
     * Logic
     * ========================= */

    private fun openEditPassCode() {
        try {
            // Uses startActivity rather than the launcher, so returning from the edit screen does
            // not re-run updateSwitches.
            Intent(
                activity,
                EnterPassCodeActivity::class.java
            ).also {
                it.putExtra(
                    EnterPassCodeActivity.getPassCodeActionKey(),
                    PassCodeAction.EDIT_PASS_CODE
                )
                startActivity(it)
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Flips the stored flag based on the cache, not on the switch value: enabling also clears
     * MyApplication.isPassCodeRequired and shows a confirmation toast, while disabling removes the
     * flag without a message.
     */
    private fun toggleFingerprint() {
        if (isHandlingSwitch) return
        if (!MISACache.getInstance().isFingerPrintUsed()) {
            MISACache.getInstance().setFingerPrintUsed(true)
            MyApplication.isPassCodeRequired = false
            Toast.makeText(context, getString(R.string.active_fingerprint_completed), Toast.LENGTH_SHORT)
                .show()
        } else {
            MISACache.getInstance().removeFingerPrintUsed()
        }
    }

    /**
     * Picks the action from whether a passcode is already stored: none gives ADD_PASS_CODE, one
     * gives DELETE_PASS_CODE. This method does not change the cache itself; on RESULT_OK the
     * launcher callback redraws from whatever the cache then holds.
     */
    private fun togglePassCode() {
        try {
            if (isHandlingSwitch) return
            val intent = Intent(activity, EnterPassCodeActivity::class.java)

            if (!MISACache.getInstance().hasPassCode()) {
                intent.putExtra(
                    EnterPassCodeActivity.getPassCodeActionKey(),
                    PassCodeAction.ADD_PASS_CODE
                )
            } else {
                intent.putExtra(
                    EnterPassCodeActivity.getPassCodeActionKey(),
                    PassCodeAction.DELETE_PASS_CODE
                )
            }
            passCodeLauncher.launch(intent)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    private fun updateSwitches() {
        try {
            // Raised before the isChecked assignments below so the listener calls they cause
            // return at once; after 100 ms the main-thread post lowers it again, and a real tap
            // after that is handled.
            isHandlingSwitch = true
            Handler(Looper.getMainLooper()).postDelayed({ isHandlingSwitch = false }, 100)
            if (!MISACache.getInstance().hasPassCode()) {
                (requireView().findViewById<View>(ViewIds.swUsingPassCode) as SwitchCompat)
                    .isChecked = false
                (requireView().findViewById<View>(ViewIds.lnChangePassCode) as LinearLayout).visibility = View.GONE
            } else {
                (requireView().findViewById<View>(ViewIds.swUsingPassCode) as SwitchCompat)
                    .isChecked = true
                (requireView().findViewById<View>(ViewIds.lnChangePassCode) as LinearLayout).visibility = View.VISIBLE
            }
            (requireView().findViewById<View>(ViewIds.swUsingFingerSprint) as SwitchCompat)
                .isChecked = MISACache.getInstance().isFingerPrintUsed()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun updateFingerprintVisibility() {
        try {
            // activity is null once the fragment is detached, which makes the comparison false and
            // hides the row; the switch state is synced only when the row is visible.
            if (activity?.let { MISACommon.hasFingerprint(it) } == true) {
                (requireView().findViewById<View>(ViewIds.lnUsingFingerSprint) as LinearLayout).visibility = View.VISIBLE
                (requireView().findViewById<View>(ViewIds.swUsingFingerSprint) as SwitchCompat)
                    .isChecked = MISACache.getInstance().isFingerPrintUsed()
            } else {
                (requireView().findViewById<View>(ViewIds.lnUsingFingerSprint) as LinearLayout).visibility = View.GONE
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

   /*
     * Companion
     * ========================= */
    companion object {
        fun newInstance(): PasscodeSettingFragment {
            // The arguments bundle is empty, and nothing in this fragment reads it.
            val bundle = Bundle()
            return PasscodeSettingFragment().apply { arguments = bundle }
        }
    }
}
