/*
 * Shows the printer settings screen as a list of the three PrinterMenu sections. Tapping a section
 * pushes a PrinterSettingDetailFragment for it into the frContent container. The screen needs no
 * presenter logic, so it supplies an empty presenter. The list, adapter and toolbar are all wired
 * in initData, and initViews does nothing.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.core.ViewIds
import app.base.mvp.EmptyPresenters
import app.base.mvp.Presenter
import app.base.navigation.BaseNavigationActivity
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.view.setting.printer.papersize.PrinterSettingDetailFragment
import vn.com.cyretro.mshopsalephone.view.setting.printer.printtype.PrinterMenuAdapter

class PrinterSettingActivity : BaseNavigationActivity<Presenter>() {

  private var menus = listOf(PrinterMenu.INVOICE, PrinterMenu.DELIVERY, PrinterMenu.COLLECT_DEBT)
  /**
   * The adapter holds menus from the moment it is built, but it can only bind a row after
   * PrinterMenuAdapter is registered for the type in initData.
   */
  private var adapter = MultiTypeAdapter(menus)


  override fun initViews() {

  }

  override fun getLayoutResId(): Int {
    return R.layout.activity_printer_setting
  }

  override fun createPresenter(): Presenter {
    return EmptyPresenters.create()
  }

  override fun getContainerId(): Int {
    return R.id.frContent
  }

  /**
   * If building or pushing the fragment fails, the error is logged and the menu list stays on
   * screen.
   */
  private fun openMenuScreen(menu: PrinterMenu) {
    try {
      pushFragment(PrinterSettingDetailFragment.newInstance(menu))
    } catch (ex: Exception) {
      ExceptionLogger.logException(ex)
    }
  }

  override fun initData() {
    findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener { finish() }

    adapter.register(PrinterMenu::class.java, PrinterMenuAdapter().apply {
      itemClickListener = {
        openMenuScreen(it)
      }
    })
    findViewById<RecyclerView>(ViewIds.rcvMenu)?.adapter = adapter
    findViewById<RecyclerView>(ViewIds.rcvMenu)?.layoutManager = LinearLayoutManager(this)
    (findViewById<RecyclerView>(ViewIds.rcvMenu)?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
  }
}
