package h.a.a.a.about

import android.widget.LinearLayout
import android.widget.TextView
import app.core.ViewIds
import app.base.navigation.NavigationFragment
import java.util.Calendar
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

class AboutFragment : NavigationFragment<AboutPresenterContract>(), AboutViewContract {

    override fun createPresenter(): AboutPresenterContract {
        return AboutPresenter(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_about
    }

    override fun initViews() {
        requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener {
            handleBack()
        }

        activity?.let {
            // Hien thi version name
            requireView().findViewById<TextView>(ViewIds.tvVersion).text =
                String.format(
                    getString(R.string.version_about),
                    MISACommon.getAppVersionName(it)
                )

            val curYear = DateFormatter.getCalendar(false).get(Calendar.YEAR)

            if (2017 == curYear) {
                requireView().findViewById<TextView>(ViewIds.tvCopyRight).text =
                    "Copyright © $curYear"
            } else {
                requireView().findViewById<TextView>(ViewIds.tvCopyRight).text =
                    "Copyright © 2017 - $curYear"
            }
        }

        // Su kien click vao phan tro giup
        requireView().findViewById<LinearLayout>(ViewIds.lnHelp).setOnClickListener {
            // A click while the fragment is detached does nothing, because the activity is what
            // gets passed to openCustomTab.
            activity?.let {
                if (RolePermissions.isDevDomain()) {
                    MISACommon.openCustomTab(it, "http://docs-local.example")
                } else {
                    MISACommon.openCustomTab(it, "https://docs.example/")
                }
            }

        }

        requireView().findViewById<TextView>(ViewIds.tvMISAJSC).setOnClickListener {
            activity?.let {
                // The address is read from the string resource on each click, not cached.
                getString(R.string.misa_website_address).let { url ->
                    MISACommon.openCustomTab(it, url)
                }

            }
        }
    }

    override fun initListeners() {
        //empty
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
