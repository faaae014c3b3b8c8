/*
 * Shows the language list screen: initViews registers a LanguageAdapter with a multi-type adapter,
 * fills it from the presenter's getLanguages and attaches it to the RecyclerView. Tapping a
 * language other than the current one opens a confirm dialog. Confirming calls saveLanguage on the
 * presenter, which stores the code and calls back restartApp here to restart through the activity.
 * The presenter is created with this fragment as its RestartableView.
 */
package app.language

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.navigation.NavigationFragment
import app.resources.AppResourceManager
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.other.Language
import vn.com.cyretro.mshopsalephone.worker.util.LanguageHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class LanguageFragment : NavigationFragment<LanguageView>(), RestartableView {
    companion object {
        /**
         * The arguments bundle is empty; the screen reads no arguments.
         */
        fun newInstance(): LanguageFragment {
            val args = Bundle()
            val fragment = LanguageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * One adapter instance lives with the fragment; initViews registers the Language row type on
     * it before items are set.
     */
    private val adapter = MultiTypeAdapter()

    override fun restartApp() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.let { MISACommon.restartApp(it) }
    }

    override fun createPresenter(): LanguageView {
        return LanguagePresenter(this)
    }

    /**
     * Codes are compared ignoring case, so "vi" and "VI" count as the current language and no
     * dialog appears.
     */
    private val onLanguageSelected: (Language) -> Unit = { language ->
        if (language.languageCode.equals(
                LanguageHelper.getInstance().languageCode, ignoreCase = true
            )
        ) {
            //Same language selected
        } else {
            val msg = String.format(getString(R.string.change_language_msg_confirm), language.name)
            ConfirmDialog().apply {
                setMode(DialogMode.Alert)
                setMessage(msg)
                addButtons(
                    ConfirmButton(
                        // Không
                        AppResourceManager.getContext().getString(R.string.common_label_no),
                        ButtonType.Normal,
                        { it.dismiss() }
                    ),

                    ConfirmButton(
                        // Có
                        AppResourceManager.getContext().getString(R.string.common_label_yes),
                        ButtonType.Alert,
                        {
                            it.dismiss()
                            // The dialog is dismissed before saving, since saving leads on to
                            // restartApp.
                            this@LanguageFragment.presenter?.saveLanguage(language.languageCode)
                        }
                    ),
                )
                // If the activity is gone the dialog is never shown and nothing changes.
                this@LanguageFragment.activity?.supportFragmentManager?.let { show(it, null) }
            }
        }
    }

    override fun initViews() {
        requireView().findViewById<MSToolBarView>(R.id.toolbar).apply {
            setLeftIconClickListener {
                handleBack()
            }
        }
        adapter.register(
            Language::class.java,
            LanguageAdapter(onLanguageSelected)
        )
        // A missing presenter gives an empty list instead of null.
        val languages = presenter?.getLanguages() ?: arrayListOf()
        adapter.setItems(languages)
        val layoutManager = LinearLayoutManager(activity)
        val rcvLanguage = requireView().findViewById<RecyclerView>(R.id.rcvLanguage)
        rcvLanguage.layoutManager = layoutManager
        rcvLanguage.setHasFixedSize(true)
        rcvLanguage.adapter = adapter
    }

    override fun initListeners() {

    }

    override fun getLayoutResId(): Int {
        return vn.com.cyretro.mshopsalephone.R.layout.fragment_change_language
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
