/*
 * Lists the saved printers so the user can pick one, add one, or edit or delete one, and reports
 * the pick back to its caller on leaving. The printers list is shared with the adapter. Each
 * refresh rebuilds it from PrintSettingManager and recomputes isSelected from selectedPrinter.
 * Edits happen in a pushed ConnectPrinterFragment that works on a JSON copy. Its callback writes
 * the result back, saves the whole list, makes that printer the selection and refreshes.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.papersize.chooseprinter

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.mvp.EmptyPresenters
import app.base.mvp.Presenter
import app.base.navigation.NavigationFragment
import app.util.ExceptionLogger
import com.github.salomonbrys.kotson.fromJson
import kotlinx.android.synthetic.main.fragment_choose_printer.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.view.setting.printer.connect.setup.fragment.ConnectPrinterFragment
import vn.com.cyretro.mshopsalephone.view.setting.printer.printerlist.PrinterListAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrinterModel
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

class ChoosePrinterFragment : NavigationFragment<Presenter>() {

  private val printers: MutableList<PrinterModel> = mutableListOf()

  private val adapter = MultiTypeAdapter(printers)

  /**
   * The remembered choice restores isSelected after each reload. It is matched by ipMac ignoring
   * case and by connectType, not by identity.
   */
  private var selectedPrinter: PrinterModel = PrinterModel()
  var onSelectListener: ((PrinterModel) -> Unit)? = null

  companion object {
    /**
     * A null model is allowed and leaves the default selection in place.
     */
    fun newInstance(printerModel: PrinterModel?): ChoosePrinterFragment {
      val bundle = Bundle()
      bundle.putParcelable("ARG_PRINTER_MODEL", printerModel)
      val fragment = ChoosePrinterFragment()
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun initViews() {

    toolbar.setLeftIconClickListener { handleBack() }
    toolbar.setRightIconClickListener { handleBack() }

    fabAdd.setOnClickListener {
      showPrinterEditor()
    }

    tvConnect.setOnClickListener {
      showPrinterEditor()
    }

    adapter.register(PrinterModel::class.java, PrinterListAdapter().apply {
      // Only one printer can be chosen: every other entry is cleared, then the tapped one is
      // remembered.
      onCheckClick = { printer ->
        printers.forEach {
          it.isSelected = it == printer
        }
        selectedPrinter = printer
        adapter.notifyDataSetChanged()
      }
      onItemClick = { selectedPrinter ->
        showPrinterEditor(selectedPrinter)
      }
      // A delete saves the shortened list at once and then reloads it from storage.
      onDeleteClick = { printerModel ->
        printers.remove(printerModel)
        PrintSettingManager.savePrinterList(printers)
        refreshPrinterList()
      }
    })
    rcvMenu?.adapter = adapter
    rcvMenu?.layoutManager = LinearLayoutManager(context)

    refreshPrinterList()
  }

  /**
   * The caller receives the first selected printer before navigating back. If none is selected,
   * the listener is not called.
   */
  override fun handleBack() {
    printers.firstOrNull { it.isSelected }?.let { onSelectListener?.invoke(it) }
    super.handleBack()
  }

  fun refreshPrinterList() {
    // The block is posted, so it runs later on the UI thread and matches against selectedPrinter
    // as it is at that moment. For example, a stored ipMac of AA:BB matches a selected aa:bb only
    // if their connectType values are also equal.
    rcvMenu?.post {
      try {
        printers.clear()
        printers.addAll(PrintSettingManager.getPrinterList())
        printers.forEach {
          it.isSelected = it.ipMac.equals(selectedPrinter.ipMac, true) && it.connectType == selectedPrinter.connectType
        }
        adapter.notifyDataSetChanged()

        if (printers.isEmpty()) {
          viewNoData.visibility = View.VISIBLE
          fabAdd.visibility = View.GONE
        } else {
          viewNoData.visibility = View.GONE
          fabAdd.visibility = View.VISIBLE
        }
      } catch (ex: Exception) {
        ExceptionLogger.logException(ex)
      }
    }
  }

  private fun showPrinterEditor(printerModel: PrinterModel? = null) {
    try {
      navigator?.let { navigator ->
        // Deep copy through JSON
        val printerCopy = printerModel?.let {
          GsonHelper.getInstance().fromJson<PrinterModel>(GsonHelper.getInstance().toJson(it))
        }
        // The editor gets the copy, so its changes reach the listed object only through the
        // callback below. A null model opens the editor for a new printer.
        val fragment = ConnectPrinterFragment.newInstance(printerCopy)
        fragment.printerSelectedCallback = { selectedModel ->
          rcvMenu?.post {
            try {
              // The first printer added to an empty list is marked selected.
              if (printers.isEmpty()) {
                selectedModel.isSelected = true
              }
              // An edit copies the fields onto the original instance, so it keeps its place in the
              // list. A new printer is appended to the end.
              if (printerModel != null) {
                printerModel.printerName = selectedModel.printerName
                printerModel.ipMac = selectedModel.ipMac?.trim()
                printerModel.port = selectedModel.port
                printerModel.connectType = selectedModel.connectType
                printerModel.pageType = selectedModel.pageType
              } else {
                printers.add(selectedModel)
              }
              PrintSettingManager.savePrinterList(printers)

              // The printer that was edited or added becomes the selection, and the following
              // refresh restores it.
              selectedPrinter = printerModel ?: selectedModel
              refreshPrinterList()
            } catch (ex: Exception) {
              ExceptionLogger.logException(ex)
            }
          }
        }
        navigator.pushFragment(fragment)
      }
    } catch (ex: Exception) {
      ExceptionLogger.logException(ex)
    }
  }

  /**
   * Restores the choice passed to newInstance. A missing or null argument keeps the empty default.
   */
  override fun initListeners() {
    (arguments?.getParcelable<Parcelable>("ARG_PRINTER_MODEL") as? PrinterModel)?.let { selectedPrinter = it }
  }

  override fun createPresenter(): Presenter = EmptyPresenters.create()

  override fun getLayoutResId(): Int {
    return R.layout.fragment_choose_printer
  }
}
