package printer.net.error

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

import app.util.ExceptionLogger

/**
 * Finds Bluetooth printers by the address stored in the print setting.
 */
object BluetoothHelper {

    /**
     * The device with the hardware address [address] ("00:11:22:AA:BB:CC"), or null when the
     * phone has no Bluetooth adapter, the address is malformed, or Bluetooth access is refused.
     * The device need not be paired: PrinterManager pairs it before connecting.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getDevice(address: String?): BluetoothDevice? {
        if (address.isNullOrEmpty()) return null
        val normalized = address.trim().uppercase()
        if (!BluetoothAdapter.checkBluetoothAddress(normalized)) return null
        return try {
            BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(normalized)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            null
        }
    }
}
