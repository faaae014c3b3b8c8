/*
 * Note editor screen. newInstance stores the starting note in the arguments under KEY_NOTE and
 * keeps the callback in a field. initViews wires the toolbar and save button and focuses the text
 * box with the keyboard shown; initListeners fills the box from the arguments. The callback gets
 * the typed text on save and an empty string from the right toolbar icon, while the back icon pops
 * navigation without calling it.
 */
package app.ui.note

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.core.ViewIds
import app.base.navigation.NavigationFragment
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class TakeNoteFragment : NavigationFragment<NotePresenter>(), NoteView {
    override fun createPresenter(): NotePresenter {
        return NotePresenterImpl(this, NoteDataSourceImpl())
    }

    /**
     * Callback khi nhập dữ liệu ghi chú
     */
    private var noteCallback: ((String?) -> Unit)? = null

    companion object Factory {
        /**
         * Tạo mới 1 instance Take Note Fragment
         */
        fun newInstance(note: String?, onNoteSendListener: ((String?) -> Unit)?): TakeNoteFragment {
            val fragment = TakeNoteFragment()
            val bundle = Bundle()
            bundle.putString("KEY_NOTE", note)
            fragment.arguments = bundle
            // The callback lives only in this field, not in the bundle, so a fragment the system
            // recreates has a null callback and its safe calls do nothing.
            fragment.noteCallback = onNoteSendListener
            return fragment
        }
    }

    override fun initViews() {
        try {
            // Set lắng nghe sự kiện ấn nút back titlebar
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener {
                navigator?.pop()
            }
            // Ấn nút bên phải titlebar: trả về ghi chú rỗng
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setRightIconClickListener {
                noteCallback?.invoke("")
            }
            requireView().findViewById<TextView>(ViewIds.tvSave)?.setOnClickListener {
                try {
                    try {
                        // The inner try lets a throwing callback be logged while the button delay
                        // below still runs.
                        noteCallback?.invoke(requireView().findViewById<EditText>(ViewIds.etNote).text.toString())
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                    ViewUtils.instance.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            requireView().findViewById<EditText>(ViewIds.etNote).requestFocus()

            // With no context attached, the return ends initViews here and the keyboard is not
            // shown.
            KeyboardUtils.helper.showKeyboard(context ?: return, requireView().findViewById<EditText>(
                ViewIds.etNote)
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    override fun initListeners() {
        val bundle = arguments
        // A missing bundle or key leaves the box untouched.
        if(bundle != null && bundle.containsKey("KEY_NOTE")) {
            requireView().findViewById<EditText>(ViewIds.etNote).setText(bundle.getString("KEY_NOTE"))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_take_note
    }
}
