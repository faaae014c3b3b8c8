package app.sale.barcode

import android.app.Activity
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * Receives the text of a scanned barcode.
 */
fun interface BarcodeResponseListener {
    fun onBarcodeResponse(barcodeResult: String)
}

/**
 * A [CaptureManager] that hands each scanned result to the listener given to [setCallback]
 * instead of returning it to the activity and finishing it.
 */
class BarcodeCaptureManager(activity: Activity, barcodeView: DecoratedBarcodeView) :
    CaptureManager(activity, barcodeView) {

    private var callback: BarcodeResponseListener? = null

    fun setCallback(callback: BarcodeResponseListener) {
        this.callback = callback
    }

    override fun returnResult(rawResult: BarcodeResult) {
        callback?.onBarcodeResponse(rawResult.text)
    }
}
