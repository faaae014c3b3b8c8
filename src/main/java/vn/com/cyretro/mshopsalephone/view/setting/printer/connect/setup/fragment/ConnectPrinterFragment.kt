/*
 * Screen for choosing a printer and testing the connection to it. The user can type an IP or MAC
 * address, or pick from a popup list. That list is filled by Bluetooth discovery and by a LAN scan
 * that tries TCP port 9100 on every host of the Wi-Fi subnet. The screen keeps the edited printer
 * in printerModel and paperType, and tvSave hands them to printerSelectedCallback. Each connection
 * test runs connectPrinter on IO with a JSON copy of printerModel, connects, reports on Main, then
 * disconnects. All coroutines are children of parentJob, which onDestroy cancels together with the
 * broadcast receiver.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.connect.setup.fragment

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.text.format.Formatter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.github.salomonbrys.kotson.fromJson
import app.base.mvp.EmptyPresenters
import app.base.mvp.Presenter
import app.base.navigation.NavigationFragment
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup2
import app.resources.AppResourceManager
import app.util.ExceptionLogger.logException
import app.util.ResourceUtils
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.fragment_connect_printer.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.setting.printer.connect.setup.item.SearchPrinterAdapter
import vn.com.cyretro.mshopsalephone.view.setting.printer.connect.setup.item.SearchPrinterItem
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.PrinterManager
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrinterModel
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrinterType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class ConnectPrinterFragment : NavigationFragment<Presenter>(), CoroutineScope {

    /**
     * Invoked by tvSave with the edited printerModel after validateInput passes, just before the
     * screen pops itself.
     */
    var printerSelectedCallback: ((PrinterModel) -> Unit)? = null

    /**
     * Popup holding the search row and the found printers; it stays null if initPrinterList had no
     * context or threw.
     */
    private var printerList: SpinnerPopup2? = null
    /**
     * Stays false while the LAN scan runs and becomes true only after all 255 probes finish, so
     * onDiscoveryFinished ignores a Bluetooth "finished" broadcast that arrives earlier.
     */
    private var searchReady = false
    /**
     * The current LAN scan; it is cancelled before a new search starts and when the popup is
     * dismissed.
     */
    private var searchJob: Job? = null
    private var parentJob: Job = Job()
    /**
     * Adding parentJob means every launch in this fragment defaults to IO and is cancelled by
     * parentJob.cancel() in onDestroy.
     */
    private val jobContext: CoroutineContext = Dispatchers.IO.plus(parentJob)

    /**
     * getDefaultAdapter returns null on devices without Bluetooth, which is why every use goes
     * through ?.
     */
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * Bluetooth devices seen in the current search, used only to drop duplicate ACTION_FOUND
     * broadcasts; LAN results are not added here.
     */
    private val foundPrinters = mutableListOf<PrinterModel>()

    /**
     * Working printer edited by this screen; it is replaced by the fragment argument or by a
     * printer picked from the list.
     */
    private var printerModel = PrinterModel()
    private var paperType = vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize.K80
    /**
     * Search row that startSearch puts first in the popup; its searching flag decides how the row
     * is drawn.
     */
    private val loadingItem = vn.com.cyretro.mshopsalephone.view.setting.printer.connect.setup.item.SearchPrinterItem()

    private val discoveryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                when (intent.action) {
                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                        onDiscoveryFinished()
                    }
                    BluetoothDevice.ACTION_FOUND -> {
                        val device: BluetoothDevice? =
                            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                        // trim removes every character up to and including space, so blank-named
                        // devices give an empty name and are skipped.
                        val name = device?.getName()?.trim { it <= ' ' }
                        if (!TextUtils.isEmpty(name)) {
                            val isExist =
                                foundPrinters.firstOrNull { it.ipMac.equals(device?.address, true) }
                            if (isExist == null && device != null) {
                                val printer = createPrinterModel(device)
                                foundPrinters.add(printer)
                                printerList?.addItem(printer)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                logException(e)
            }
        }
    }

    /**
     * Kết nối tới printer
     * [printSetting] setting cần kết nói
     * [isSilent] true: kết nối im lặng (không hiển thị ra message)
     */
    private fun connectPrinter(printSetting: PrintSetting, isSilent: Boolean = false) {
        try {
            if (printSetting.ipMac.isNullOrBlank()) {
                if (!isSilent)
                    showToast(ResourceUtils.getString(R.string.connect_printer_msg_validate_ip))
                return
            }
            if (!PrintSettingManager.isValidConnectAddress(printSetting)) {
                if (!isSilent)
                    showToast(ResourceUtils.getString(R.string.title_ip_invalid))
                return
            }

            // Focus moves to the IP field first so that the keyboard is hidden from a view that is
            // on screen.
            etPrinterIP?.requestFocus()
            KeyboardUtils.helper.hideKeyboard(etPrinterIP.context, etPrinterIP)
            // The button stays disabled until showConnected or showConnectFailure re-enables it,
            // so a second test cannot start while one is running.
            ivConnectPrinter.isEnabled = false
            ivConnectPrinter.isSelected = false
            processConnect.visibility = View.VISIBLE
            // Runs as a child of parentJob, so destroying the fragment cancels a pending attempt.
            launch(Dispatchers.IO) {
                var printer: PrinterManager? = null
                try {
                    printer = PrinterManager(printSetting)
                    val isConnected = printer.connect()
                    // View updates must happen on the main thread, so the result is reported
                    // inside withContext(Dispatchers.Main).
                    withContext(Dispatchers.Main) {
                        try {
                            if (isConnected) {
                                showConnected()
                            } else {
                                showConnectFailure(isSilent)
                            }
                        } catch (e: Exception) {
                            logException(e)
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showConnectFailure(isSilent)
                    }
                    logException(e)
                } finally {
                    // The connection is only a test: it is closed whether connect returned true,
                    // returned false or threw.
                    printer?.disconnect()
                }
            }
        } catch (e: Exception) {
            // This catch runs on the calling thread, for failures before the coroutine starts,
            // such as views not yet available.
            showConnectFailure(isSilent)
            logException(e)
        }
    }

    /**
     * Khởi tạo danh sách printer
     */
    private fun initPrinterList() {
        // Builds the popup with an empty list; rows are added later by startSearch, the Bluetooth
        // receiver and the LAN probes.
        try {
            printerList = context?.let {
                val target = vTarget

                val list = ArrayList<PrinterModel>()

                val itemCallback = object : SpinnerAdapter.ItemCallback<PrinterModel> {
                    // A row shows the printer name, or the address when the name is empty, or ""
                    // when both are missing.
                    override fun getLabel(item: PrinterModel) =
                        if (!item.printerName.isNullOrEmpty()) item.printerName
                            ?: "" else item.ipMac ?: ""

                    override fun onItemClick(item: PrinterModel) {
                        // Printers already stored by PrintSettingManager are rejected with a
                        // toast, and the popup stays open.
                        if (PrintSettingManager.containsPrinter(item)) {
                            showToast(getString(R.string.connect_printer_msg_printer_is_exist))
                        } else {
                            printerModel = item
                            fillFields()
                            // The JSON round trip gives connectPrinter a separate PrintSetting, so
                            // later edits to printerModel do not change the running attempt.
                            connectPrinter(
                                GsonHelper.gson.fromJson(
                                    GsonHelper.gson.toJson(
                                        printerModel
                                    )
                                )
                            )
                            printerList?.dismiss()
                        }
                    }
                }
                SpinnerPopup2.Builder(it, target, list).run {
                    setFullWidth(true)
                    setMinHeight(MISACommon.dpToPx(200))
                    setEmptyImageRes(R.drawable.ic_print_nodata)
                    setEmptyAlpha(1f)
                    setIconRes(R.drawable.ic_printer)

                    val adapter = SpinnerAdapter(callback = itemCallback)
                    // Rows are drawn by item class: PrinterModel rows use the label adapter, and
                    // the search row is handled below.
                    build().registerType(PrinterModel::class.java, adapter)

                    // Tapping the search row restarts the whole Bluetooth and LAN search.
                    val searchAdapter = SearchPrinterAdapter(onItemClick = { startSearch() })
                    build().registerType(
                        SearchPrinterItem::class.java,
                        searchAdapter
                    )

                    // Closing the popup stops both searches so that no further rows are added to a
                    // hidden list.
                    setDismissCallback {
                        searchJob?.cancel()
                        bluetoothAdapter?.cancelDiscovery()
                    }

                    show()
                }
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Tìm kiếm bluetooth xong
     */
    private fun onDiscoveryFinished() {
        // Both the Bluetooth broadcast and the end of the LAN scan call this method; it proceeds
        // only when discovery has stopped and searchReady is true. Example: Bluetooth finishes at
        // 12 s and the scan at 30 s, so the call at 12 s returns and the call at 30 s completes
        // the search.
        try {
            if (bluetoothAdapter?.isDiscovering == true || !searchReady)
                return

            loadingItem.searching = false
            // The list is refreshed so loadingItem redraws with searching set to false.
            printerList?.refresh()
            // The comparison with false is true when the popup holds no PrinterModel rows, meaning
            // only the search row is left, or when the popup or its items are null.
            if (printerList?.getItems()?.none { it is PrinterModel } != false) {
                printerList?.showMessage(getString(R.string.connect_printer_msg_printer_not_found))
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Hiển thị thông báo không kết nối được.
     * false: Nếu false sẽ hiển thị popup thông báo lỗi.
     */
    private fun showConnectFailure(isSilent: Boolean) {
        // Puts the connect button back to the unselected "not connected" state and hides the
        // progress view.
        try {
            processConnect.visibility = View.GONE
            ivConnectPrinter.isEnabled = true
            ivConnectPrinter.isSelected = false
            if (!isSilent)
                showToast(
                    AppResourceManager.getInstance()
                        .getString(R.string.title_printer_not_connect), MessageType.ERROR
                )
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Hiển thị thông báo đã kết nối được.
     */
    private fun showConnected() {
        try {
            processConnect.visibility = View.GONE
            ivConnectPrinter.isEnabled = true
            // The selected state marks the button as connected until the next attempt resets it.
            ivConnectPrinter.isSelected = true
            showToast(
                AppResourceManager.getInstance()
                    .getString(R.string.title_printer_connected), MessageType.DEFAULT
            )
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Kiểm tra một IP có phải máy in hay không
     */
    private fun probePrinter(pingIp: String): PrinterModel? {
        // Treats a host as a printer if a TCP connection to port 9100 succeeds within 5 seconds.
        // The name is set to the IP, and connectType keeps the PrinterModel default.
        val socket = Socket()
        try {
            socket.connect(InetSocketAddress(pingIp, 9100), 5 * 1000)
            return PrinterModel(printerName = pingIp, ipMac = pingIp)
        } catch (e: IOException) {
            return null
        } finally {
            try {
                // The socket is always closed; an error while closing is ignored because the
                // result is already decided.
                socket.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Bắt đầu tìm kiếm cả bluetooth và lan.
     */
    private fun startSearch() {
        try {
            // Resets the popup to only the search row in its searching state, then starts
            // Bluetooth discovery and the LAN scan side by side.
            loadingItem.searching = true
            printerList?.showPopup()
            printerList?.setItems(listOf(loadingItem))

            // xoá danh sách cũ
            foundPrinters.clear()

            // Bắt đầu bluetooth tìm kiếm kiếm
            bluetoothAdapter?.startDiscovery()
            // Reset after discovery starts so that onDiscoveryFinished waits for the new LAN scan.
            searchReady = false

            // Kiểm tra ping ip
            searchJob?.cancel()
            // Uses jobContext, so the scan runs on IO and is cancelled by onDestroy as well as by
            // the next search.
            searchJob = launch {

                val wifiManager =
                    MyApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                // ipAddress is the device's Wi-Fi IPv4 address as an int, which Formatter turns
                // into dotted form.
                val ip = wifiInfo.ipAddress
                val ipString: String =
                    Formatter.formatIpAddress(ip) ?: return@launch
                if (ipString.isEmpty())
                    return@launch
                val prefix = ipString.substring(0, ipString.lastIndexOf(".") + 1)

                val defereds = mutableListOf<Deferred<Int>>()
                // Starts 255 probes at once on IO. Because each one waits at most 5 seconds, the
                // whole scan is bounded by roughly that timeout plus scheduling.
                for (i in 0..254) {
                    val d = async {
                        val address = prefix + i
                        val model = probePrinter(address)
                        withContext(Dispatchers.Main) {
                            try {
                                if (model != null)
                                    // Each printer that answers is added to the popup as soon as
                                    // it answers, without waiting for the other probes.
                                    printerList?.addItem(model)
                            } catch (e: Exception) {
                                logException(e)
                            }
                        }
                        return@async 1
                    }
                    defereds.add(d)
                }
                // Waits for every probe before marking the LAN scan done; the value 1 returned by
                // each probe is not used.
                defereds.forEach { it.await() }
                withContext(Dispatchers.Main) {
                    try {
                        searchReady = true
                        onDiscoveryFinished()
                    } catch (e: Exception) {
                        logException(e)
                    }
                }
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * For Bluetooth printers, ipMac holds the device MAC address and connectType is set to
     * BLUETOOTH.
     */
    private fun createPrinterModel(device: BluetoothDevice): PrinterModel {
        val printer = PrinterModel()
        printer.printerName = device.name
        printer.ipMac = device.address
        printer.connectType = PrinterType.BLUETOOTH.value
        return printer
    }

    private fun fillFields() {
        try {
            // The name field falls back to the address when the model has no name, the same rule
            // the popup rows use.
            etPrinterIP.setText(printerModel.ipMac ?: "")
            etPrinterName.setText(
                if (printerModel.printerName.isNullOrEmpty()) printerModel.ipMac ?: "" else printerModel.printerName ?: ""
            )
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Checks printerModel, not the views, so tvSave must copy the fields into the model before
     * calling it.
     */
    private fun validateInput(): Boolean {
        if (printerModel.ipMac.isNullOrEmpty()) {
            showToast(ResourceUtils.getString(R.string.connect_printer_msg_validate_ip))
            return false
        }

        if (printerModel.printerName.isNullOrEmpty()) {
            showToast(ResourceUtils.getString(R.string.connect_printer_msg_validate_name))
            return false
        }

        return true
    }

    override val coroutineContext: CoroutineContext
        get() = jobContext

    override fun onDestroy() {
        try {
            // Unregisters the receiver registered in initListeners and cancels every coroutine
            // started through this scope.
            activity?.unregisterReceiver(discoveryReceiver)
            parentJob.cancel()
        } catch (e: Exception) {
            logException(e)
        }
        super.onDestroy()
    }

    override fun initViews() {
        // Selects the radio button matching the loaded paper size; any other size leaves the group
        // unchanged.
        when (paperType) {
            PaperSize.K80 -> rgPageType.check(R.id.rbK80)
            PaperSize.K58 -> rgPageType.check(R.id.rbK58)
            PaperSize.A5 -> rgPageType.check(R.id.rbA5)
            else -> {}
        }

        // For SUNMI printers the address cannot be edited and search is disabled; only the name
        // and paper size can change.
        if (printerModel.connectType == PrinterType.SUNMI.value) {
            etPrinterIP.isEnabled = false
            etPrinterIP.alpha = 0.6f
            ivSearchPrinter.isEnabled = false
        } else {
            etPrinterIP.isEnabled = true
            etPrinterIP.alpha = 1f
            ivSearchPrinter.isEnabled = true
        }
        fillFields()
        initPrinterList()

        toolbar.setLeftIconClickListener {
            navigator?.pop()
        }
        ivSearchPrinter.setOnClickListener {
            try {
                startSearch()
                // The button is briefly disabled so that repeated taps do not restart the search
                // many times.
                ViewUtils.disableForDelay(it)
            } catch (e: Exception) {
                logException(e)
            }
        }

        // An unknown checked id leaves paperType unchanged instead of overwriting it.
        rgPageType.setOnCheckedChangeListener { _, checkedId ->
            paperType = when (checkedId) {
                R.id.rbA5 -> PaperSize.A5
                R.id.rbK58 -> PaperSize.K58
                R.id.rbK80 -> PaperSize.K80
                else -> return@setOnCheckedChangeListener
            }
        }

        // Copies the address, name and paper size into printerModel, validates them, and only then
        // hands the model back and closes the screen.
        tvSave.setOnClickListener {
            try {
                printerModel.ipMac = etPrinterIP.text?.toString()
                printerModel.printerName = etPrinterName.getText()
                printerModel.pageType = paperType.value
                if (validateInput()) {
                    printerSelectedCallback?.invoke(printerModel)
                    navigator?.pop()
                }
                ViewUtils.disableForDelay(it)
            } catch (e: Exception) {
                logException(e)
            }
        }

        etPrinterIP?.imeOptions = EditorInfo.IME_ACTION_DONE
        // The keyboard Done action runs a connection test with the typed address unless that
        // printer is already saved. Returning true consumes every editor action.
        etPrinterIP?.setOnEditorActionListener { view, actionId, _ ->
            try {
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        if (view is EditText) {
                            printerModel.ipMac = view.text?.toString()
                            if (PrintSettingManager.containsPrinter(printerModel)) {
                                showToast(getString(R.string.connect_printer_msg_printer_is_exist))
                            } else {
                                connectPrinter(
                                    GsonHelper.gson.fromJson(
                                        GsonHelper.gson.toJson(
                                            printerModel
                                        )
                                    )
                                )
                            }
                        }
                    }
                    else -> {
                    }
                }
            } catch (e: Exception) {
                logException(e)
            }
            true
        }

        // The connect button reads only the address field; a name typed but not yet saved is not
        // part of the test.
        ivConnectPrinter.setOnClickListener {
            printerModel.ipMac = etPrinterIP?.text?.toString()
            connectPrinter(GsonHelper.gson.fromJson(GsonHelper.gson.toJson(printerModel)))
        }

        // Tests the loaded printer silently when the screen opens; a failure only resets the
        // button and shows no toast.
        connectPrinter(GsonHelper.gson.fromJson(GsonHelper.gson.toJson(printerModel)), true)
    }

    override fun initListeners() {
        // Lấy ra model của tham số truyền vào
        (arguments?.getParcelable<Parcelable>(ARG_PRINTER_MODEL) as? PrinterModel)?.let {
            printerModel = it
        }
        // paperType is taken from the model's pageType, so initViews can select the matching radio
        // button.
        paperType = PaperSize.fromValue(printerModel.pageType)
        // Tìm kiếm các bluetooth sẵn có.
        val filter = IntentFilter()
        // DISCOVERY_STARTED is registered, but the receiver has no branch for it and ignores it.
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        activity?.registerReceiver(discoveryReceiver, filter)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_connect_printer
    }

    override fun createPresenter(): Presenter {
        return EmptyPresenters.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        private const val ARG_PRINTER_MODEL = "ARG_PRINTER_MODEL"

        /**
         * A null printerModel is allowed; the argument is then absent and the screen keeps its
         * default empty PrinterModel.
         */
        fun newInstance(printerModel: PrinterModel?): ConnectPrinterFragment {
            val args = Bundle()
            args.putParcelable(ARG_PRINTER_MODEL, printerModel)
            val fragment = ConnectPrinterFragment().apply {
                arguments = args
            }
            return fragment
        }
    }

}
