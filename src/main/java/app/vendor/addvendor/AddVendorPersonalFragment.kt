/*
 * Shows a form for adding a personal vendor and passes the typed values to an AddVendorPresenter,
 * which validates and stores them. An optional name and phone come in as arguments from
 * newInstance. initListeners copies them into fields, and initViews writes them into the inputs,
 * so the prefill appears only when initListeners runs first. Saving can start from the toolbar's
 * right icon, the save text view or the chained keyboard actions. On success the vendor goes to
 * the listener set by setOnVendorAddedListener and the screen is popped; on a validation failure
 * the presenter calls the focus methods to move the cursor.
 */
package app.vendor.addvendor

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.setSafeClickListener
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSFreeTextView
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class AddVendorPersonalFragment : NavigationFragment<AddVendorPresenter>(), AddVendorView {
    /**
     * Receives each vendor that was saved; left null, a successful save notifies nobody.
     */
    private var onVendorAdded: ((Vendor) -> Unit)? = null

    private var personalName: String? = null
    private var phoneNumber: String? = null
    companion object {
        /**
         * A null name or phone leaves its key out of the bundle, so initListeners keeps that field
         * null and initViews skips prefilling that input.
         */
        fun newInstance(name: String? = null, phone: String? = null): AddVendorPersonalFragment {
            val args = Bundle()
            val fragment = AddVendorPersonalFragment()
            name?.let { args.putString("KEY_VENDOR_PERSONAL_NAME", it) }
            phone?.let { args.putString("KEY_VENDOR_PERSONAL_PHONE_NUMBER", it) }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_add_vendor_personal

    private fun setupToolbar() {
        try {
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener {
                handleBack()
            }

            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setRightIconClickListener {
                saveVendor()
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    private fun saveVendor() {
        // With no presenter nothing happens. A null result means validation or the insert failed
        // and the presenter has already shown the message, so the form stays open.
        val p = presenter ?: return
        val newVendor = p.validateAndCreateVendor(
            requireView().findViewById<MSFreeTextView>(ViewIds.ftVendorName).getText(),
            requireView().findViewById<MSFreeTextView>(ViewIds.ftPhoneNumber).getText(),
            requireView().findViewById<MSFreeTextView>(ViewIds.ftEmail).getText(),
            requireView().findViewById<MSFreeTextView>(ViewIds.ftAddress).getText()
        ) ?: return
        onVendorAdded?.invoke(newVendor)
        showToast(getString(R.string.add_vendor_msg_success), MessageType.DEFAULT)
        navigator?.pop()
        hideKeyboard()
    }

    override fun createPresenter(): AddVendorPresenter {
        // Each fragment instance gets its own presenter, backed by the VendorDL-based repository.
        return AddVendorPresenterImpl(this, LocalVendorRepository())
    }

    fun setOnVendorAddedListener(listener: ((Vendor) -> Unit)?) {
        this.onVendorAdded = listener
    }

    override fun handleBack() {
        // The keyboard is hidden before the base back handling leaves the screen.
        hideKeyboard()
        super.handleBack()
    }

    /**
     * The presenter calls this when the name is blank; it focuses the name field and opens the
     * keyboard on its inner etContent EditText. Any failure, such as the view not existing yet, is
     * logged instead of thrown.
     */
    override fun focusVendorName() {
        try {
            requireView().findViewById<MSFreeTextView>(ViewIds.ftVendorName).requestFocus()
            context?.let {
                KeyboardUtils.showKeyboard(it, requireView().findViewById<MSFreeTextView>(ViewIds.ftVendorName).findViewById<EditText>(ViewIds.etContent))
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    /**
     * Same pattern for the phone field, used for a blank number or one already stored.
     */
    override fun focusPhoneNumber() {
        try {
            requireView().findViewById<MSFreeTextView>(ViewIds.ftPhoneNumber).requestFocus()
            context?.let {
                KeyboardUtils.showKeyboard(it, requireView().findViewById<MSFreeTextView>(ViewIds.ftPhoneNumber).findViewById<EditText>(ViewIds.etContent))
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    /**
     * Same pattern for the email field, used when a non-blank email fails the pattern check.
     */
    override fun focusEmail() {
        try {
            requireView().findViewById<MSFreeTextView>(ViewIds.ftEmail).requestFocus()
            context?.let {
                KeyboardUtils.showKeyboard(it, requireView().findViewById<MSFreeTextView>(ViewIds.ftEmail).findViewById<EditText>(ViewIds.etContent))
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    override fun initViews() {
        try {
            setupToolbar()
            // The prefill uses values read in initListeners; if that has not run yet, both are
            // null and the inputs stay empty.
            personalName?.let{
                requireView().findViewById<MSFreeTextView>(ViewIds.ftVendorName).setText(it)
            }
            phoneNumber?.let {
                requireView().findViewById<MSFreeTextView>(ViewIds.ftPhoneNumber).setText(it)
            }

            // On the name field, Next jumps to the phone field only while it is empty. With a
            // number already there, for example one passed to newInstance, the keyboard is hidden
            // instead.
            requireView().findViewById<MSFreeTextView>(ViewIds.ftVendorName).findViewById<EditText>(ViewIds.etContent).setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (requireView().findViewById<MSFreeTextView>(ViewIds.ftPhoneNumber).getText().isEmpty())
                        focusPhoneNumber()
                    else
                        hideKeyboard()
                }
                // Returning true consumes every editor action on this field, not only Next.
                true
            }

            // Wire save button
            requireView().findViewById<TextView>(ViewIds.tvSave).setSafeClickListener(View.OnClickListener { saveVendor() })

            // Chain IME actions on inputs
            ViewUtils.chainImeActions(requireView().findViewById<LinearLayout>(ViewIds.llInput)) { saveVendor() }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }

    override fun initListeners() {
        try {
            // Both keys are optional; a missing key leaves the matching field null.
            arguments?.let { arguments ->
                if (arguments.containsKey("KEY_VENDOR_PERSONAL_NAME"))
                    personalName = arguments.getString("KEY_VENDOR_PERSONAL_NAME")
                if (arguments.containsKey("KEY_VENDOR_PERSONAL_PHONE_NUMBER"))
                    phoneNumber = arguments.getString("KEY_VENDOR_PERSONAL_PHONE_NUMBER")
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e)
        }
    }
}
