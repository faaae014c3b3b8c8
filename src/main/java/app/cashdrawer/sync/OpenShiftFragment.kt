/*
 * Drives the open-shift screen as the MVP view of an OpenShiftPresenterImpl that is backed by a
 * new ShiftRepositoryImpl. initViews asks the presenter to load data, wires the rows and buttons,
 * and registers this fragment as a sync observer for the "CashDrawer" and "Shift" tables;
 * onDestroy removes that registration. User input travels one way to the presenter: the picked
 * drawer, the start money and the accept tap. Results come back through the OpenShiftView methods.
 * Cancel and accept both write the Cache_IsShowOpenShift flag, and a sync that touches either
 * watched table closes the screen.
 */
package app.cashdrawer.sync

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.datetime.DateFormatter
import app.input.types.NumericKeyboardDialog
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.StringUtils
import app.util.UiHelper
import org.greenrobot.eventbus.EventBus
import sync.observer.ObserverSyncHelper
import sync.observer.SyncObserver
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.materialspinner.MaterialSpinner
import vn.com.cyretro.mshopsalephone.entities.base.ShiftBase
import vn.com.cyretro.mshopsalephone.entities.event.ForceLogoutEvent
import vn.com.cyretro.mshopsalephone.entities.event.OpenShiftEvent
import vn.com.cyretro.mshopsalephone.entities.model.CashDrawer
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

class OpenShiftFragment : NavigationFragment<OpenShiftPresenter>(), OpenShiftView, SyncObserver
{
    // Invoked once a shift has opened, after the screen has been popped and the record stored in
    // AppSession.
    private var onOpenedCallback: (() -> Unit?)? = null

    override fun isCancelable(): Boolean
    {
        return false
    }

    override fun getLayoutResId(): Int
    {
        return R.layout.fragment_open_shift
    }

    // The repository created here becomes presenter.service, which loadShiftRecordCoroutine reads
    // from.
    override fun createPresenter(): OpenShiftPresenter
    {
        return OpenShiftPresenterImpl(
            view = this,
            service = ShiftRepositoryImpl()
        )
    }

    // Left empty because initViews attaches every listener.
    override fun initListeners()
    {
    }

    fun setOnOpenedCallback(callback: (() -> Unit?)?)
    {
        this.onOpenedCallback = callback
    }

    // A null list from the presenter shows as an empty spinner. Because isItemSelected returns
    // false for every item, the data source marks no drawer as selected. Errors such as
    // requireView failing before the view exists are logged and not rethrown.
    override fun showCashDrawers()
    {
        try {
            val spinner = requireView().findViewById<MaterialSpinner>(ViewIds.spnCashBox)
            spinner.setItemDataSource(object :
                MaterialSpinner.ItemDataSource<CashDrawer?> {
                override fun getItemText(item: CashDrawer?): String {
                    // A drawer with no name shows as blank text.
                    return item?.cashDrawerName?: ""
                }

                override fun isItemSelected(item: CashDrawer?): Boolean {
                    return false
                }
            })
            spinner.setItems(presenter?.getCashDrawers() ?: emptyList())

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showOpenShiftSuccess(cashDrawer: CashDrawer?)
    {
        try {
            val dialog = ConfirmDialog()
            dialog.setMode(DialogMode.Normal)
            val resources = AppResourceManager.getInstance()
            dialog.setTitle(resources.getString(R.string.common_app_name))

             val cashDrawerName = cashDrawer?.cashDrawerName ?: ""
             val cashierCode = cashDrawer?.employeeName ?: ""
            val cashierName = cashDrawer?.employeeName ?: ""

            val message = resources.getFormattedString(
                R.string.open_shift_format_shift_opened,
                cashDrawerName,
                cashierCode,
                cashierName
            )
            dialog.setMessage(message)

            // The only button simply dismisses the dialog, and the screen stays as it is.
            dialog.addButtons(
                ConfirmButton(
                    name = resources.getString(R.string.common_label_accept),
                    type = ButtonType.Normal,
                    callback = { it.dismiss() }
                )
            )

            dialog.show(childFragmentManager, null)

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }



    override fun initViews() {
       // loadData is called before the sync registration and before any listener is attached.
       presenter?.loadData()

        // These names must match those that onDataChanged checks for.
        ObserverSyncHelper.getInstance().register(this, arrayOf("CashDrawer", "Shift"))

        val tvStartMoney = requireView().findViewById<TextView>(ViewIds.tvStartMoney)
        // The label starts at a formatted 0.0, but the presenter is not told about it. It learns
        // the amount only through onStartMoneyChanged.
        val money = 0.0
        tvStartMoney.text = NumberFormatter.formatAmount(money)


        val tvCancel = requireView().findViewById<TextView>(ViewIds.tvCancel)
        UiHelper.setSafeClickListener(tvCancel, {
            // Full-access users leave the screen with Cache_IsShowOpenShift set to true. Everyone
            // else is forced to log out and it is set to false.
            if (RolePermissions.isFullAccess()) {
                navigator?.pop()
                MISACache.getInstance().putBoolean("Cache_IsShowOpenShift", true)
            } else {
                EventBus.getDefault().post(ForceLogoutEvent())
                MISACache.getInstance().putBoolean(
                    "Cache_IsShowOpenShift",
                    false
                )
            }

        })


        val tvAccept = requireView().findViewById<TextView>(ViewIds.tvAccept )
        // The flag is written as soon as onAcceptClicked returns, not when onShiftOpened runs, so
        // it is true even if opening the shift then fails.
        UiHelper.setSafeClickListener(tvAccept, {
                presenter?.onAcceptClicked()
                MISACache.getInstance().putBoolean(
                    "Cache_IsShowOpenShift",
                    true
                )
            })

        UiHelper.setSafeClickListener(requireView().findViewById<LinearLayout>(ViewIds.lnStartMoney), object :
            View.OnClickListener {
            override fun onClick(clickedView: View?) {
                val tvStartMoney1: TextView = requireView().findViewById(ViewIds.tvStartMoney)
                var startMoney = 0.0
                // The displayed label is the source of the dialog's starting value. Empty text
                // gives 0.0, and any other text is parsed back from its formatted form.
                if (tvStartMoney1.text.toString().length > 0) {
                    startMoney = StringUtils.parseNumber(
                        tvStartMoney1.text.toString()
                    )
                }

                val dialog = NumericKeyboardDialog()
                dialog.setTitle(AppResourceManager.getInstance().getString(R.string.common_label_enter_money))
                dialog.setInitialValue(startMoney)
                // Cancel only dismisses. Accept writes the formatted amount into the label and
                // sends the raw amount to the presenter, which keeps the two in step.
                dialog.setCallbacks(
                    onCancel = { dialogView, _ ->
                        dialogView.dismiss()
                    },
                    onAccept = { dialogView, amount ->
                        dialogView.dismiss()
                        val tvStartMoney: TextView = requireView().findViewById(ViewIds.tvStartMoney)

                        tvStartMoney.text = NumberFormatter.formatAmount(amount)
                        presenter?.onStartMoneyChanged(amount)
                    }

                )
                dialog.show( childFragmentManager, null)
            }
        })

        // Tapping anywhere on the cash box row opens the spinner, not only the spinner itself.
        UiHelper.setSafeClickListener(requireView().findViewById<LinearLayout>(ViewIds.lnCashBox), object  :
            View.OnClickListener {
            override fun onClick(clickedView: View?) {
                val spnCashBox = requireView().findViewById<MaterialSpinner>(ViewIds.spnCashBox)
                spnCashBox.open()
            }
        })



        requireView().findViewById<MaterialSpinner>(ViewIds.spnCashBox).setOnItemSelectedListener(
            object : MaterialSpinner.ItemSelectedListener<Any?> {
                override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: Any?) {
                    // The listener is typed Any?, so an item that is not a CashDrawer throws at
                    // this cast, while null passes through.
                    presenter?.onCashDrawerSelected(item as CashDrawer?)
                }
            }
        )




    }

    override fun onShiftRecordChanged(openShiftRecord: ShiftRecord)
    {
    }

    override fun onShiftOpened(shiftRecord: ShiftRecord)
    {
        // The pop happens outside the try, so a failure there is not caught. Inside the try, if
        // storing the record throws, then the callback and the OpenShiftEvent are both skipped.
        navigator?.pop()
        try {
            AppSession.shiftRecord = shiftRecord

            onOpenedCallback?.invoke()

            EventBus.getDefault().post(OpenShiftEvent())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    override fun showShiftTime(currentShift: ShiftBase?)
    {
        try {
            val shiftStartTime = currentShift?.startTime
            val shiftEndTime = currentShift?.endTime

            // Both times are required. If either one is missing, tvTime keeps its previous text.
            if (shiftStartTime == null || shiftEndTime== null)
                return

            val tvTime = requireView().findViewById<TextView>(ViewIds.tvTime)

            // Produces "start - end", with each time formatted using the 12-hour pattern hh:mm a.
            tvTime.text = String.format(
                    "%s - %s",
                    DateFormatter.format(shiftStartTime, "hh:mm a"),
                    DateFormatter.format(shiftEndTime, "hh:mm a")
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showLoading() {
    try{
        // Shown at once, whereas hideLoading waits before hiding.
        requireView().findViewById<View>(ViewIds.vLoading)?.visibility = View.VISIBLE
    }catch (e: Exception){
        ExceptionLogger.logException(e)

    }
    }

    override fun hideLoading() {
        try{
            // The hide runs 500 ms later. If showLoading is called inside that window, this
            // pending hide still clears it.
            requireView().findViewById<View>(ViewIds.vLoading).postDelayed({
                // The fragment's view may already be gone when this runs
                view?.findViewById<View>(ViewIds.vLoading)?.visibility = View.GONE
            },500)
        }catch (e: Exception){
            ExceptionLogger.logException(e)

        }
    }

    override fun onDestroy() {
        // Unregistering before super keeps a destroyed fragment from receiving sync callbacks.
        ObserverSyncHelper.getInstance().unregister(this)
        super.onDestroy( )
    }


    override fun showCashDrawerName(cashDrawer: CashDrawer?)
    {
        try {
            val tvCashBoxName1 = requireView().findViewById<TextView>(ViewIds.tvCashBoxName)

            // A null drawer or name clears the label.
            tvCashBoxName1.text = cashDrawer?.cashDrawerName
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onDataChanged(listTableChange: List<String>)
    {
        try {
            // Any change to either table closes the screen with an error toast rather than
            // reloading. Changes to other tables are ignored.
            if (listTableChange.contains("CashDrawer") ||
                listTableChange.contains("Shift")
            ) {
                showToast(
                    AppResourceManager.getInstance().getString(R.string.open_shift_msg_sync_failed),
                    MessageType.ERROR
                )
                navigator?.pop()
            }
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }
}
