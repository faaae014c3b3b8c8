/*
 * Wraps one ESC/POS printer driver, chosen once at construction from the connection type in a
 * PrintSetting: a socket driver for Wi-Fi, a Bluetooth driver, or the Sunmi instance. connect,
 * isReady, disconnect and printBitmaps each check the driver's concrete type and hand the call to
 * it. Any exception is logged and reported as false rather than thrown. printBitmaps does not
 * check the connection itself, so callers connect first.
 */
package vn.com.cyretro.mshopsalephone.worker.printer

import android.bluetooth.BluetoothDevice
import android.graphics.Bitmap

import app.printer.BluetoothPrinter
import app.printer.EscPosPrinter
import app.printer.SocketPrinter
import app.printer.SunmiPrinter
import app.util.ExceptionLogger
import printer.net.error.BluetoothHelper

import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrinterType

/**
 * in theo dạng điểm
 */
class PrinterManager(printerSetting: PrintSetting) {
    /**
     * Stays null when ipMac is empty or the connect type matches none of the three types; then
     * connect and isReady return false, disconnect does nothing and printBitmaps returns false.
     */
    private var driver: EscPosPrinter? = null
    var setting: PrintSetting = printerSetting

    init {
        if (!printerSetting.ipMac.isNullOrEmpty()) {
            if (printerSetting.connectType == PrinterType.WIFI.value) {
                driver = SocketPrinter()
            } else if (printerSetting.connectType == PrinterType.BLUETOOTH.value) {
                driver = BluetoothPrinter()
            } else if (printerSetting.connectType == PrinterType.SUNMI.value) {
                driver = SunmiPrinter.getInstance()
            }
        }
    }

    @Throws(Exception::class)
    private fun createBond(bluetoothDevice: BluetoothDevice) {
        val btDeviceInstance = Class.forName("android.bluetooth.BluetoothDevice")
        val createBondMethod = btDeviceInstance.getMethod("createBond")
        createBondMethod.invoke(bluetoothDevice)
    }

    fun connect(): Boolean {
        try {
            if (driver is SocketPrinter) {
                val socketPrinter = driver as SocketPrinter
                return socketPrinter.connect2(setting.ipMac, setting.port)
            }

            if (driver is BluetoothPrinter) {
                val bluetoothPrinter = driver as BluetoothPrinter
                // For Bluetooth, ipMac is the key for the device lookup; when no device is found,
                // control reaches the final false.
                val device = BluetoothHelper.getDevice(setting.ipMac)

                if (device != null) {
                    // An unpaired device gets a pairing request first. If that request throws,
                    // connect gives up; if it succeeds, pairing has only started, and the connect
                    // attempt follows immediately.
                    if (device.bondState == BluetoothDevice.BOND_NONE) {
                        try {
                            createBond(device)
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                            return false
                        }
                    }
                    return bluetoothPrinter.connect(device)
                }
            }

            if (driver is SunmiPrinter) {
                val sunmiPrinter = driver as SunmiPrinter
                // The Sunmi driver connects by binding its service with the application context
                // and does not use ipMac or port.
                return sunmiPrinter.bindService2(MyApplication.getInstance())
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

        return false
    }


    /**
     * For the Sunmi driver there is no disconnect call; refreshBuffer is called instead.
     */
    fun disconnect() {
        try {
            if (driver is SocketPrinter) {
                val socketPrinter = driver as SocketPrinter
                socketPrinter.disconnect()
            } else if (driver is BluetoothPrinter) {
                val bluetoothPrinter = driver as BluetoothPrinter
                bluetoothPrinter.disconnect()
            } else if (driver is SunmiPrinter) {
                (driver as SunmiPrinter).refreshBuffer(MyApplication.getInstance())
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }


    /**
     * check ket noi de in
     */
    fun isReady(): Boolean {
        try {
            if (driver is SocketPrinter) {
                val socketPrinter = driver as SocketPrinter
                return socketPrinter.isConnected
            }
            if (driver is BluetoothPrinter) {
                val bluetoothPrinter = driver as BluetoothPrinter
                return bluetoothPrinter.isConnected
            }
          if (driver is SunmiPrinter) {
                val sunmiPrinter = driver as SunmiPrinter
                return sunmiPrinter.isConnected
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return false
    }
    /**
     * Returns the driver's own result, or false when there is no driver or printing throws;
     * paperWidth is passed to the driver unchanged.
     */
    fun printBitmaps(bitmap: List<Bitmap>, paperWidth: Int): Boolean {
        try {
            return driver?.printBitmaps(bitmap,paperWidth) ?: false
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return false
    }
}
