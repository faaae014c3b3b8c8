/*
 * The view side of item scanning. The presenter calls it to show matching candidates, ask for a
 * lot or serial, report errors, and resume or close the scan dialog.
 */
package app.sale.contract

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.other.ItemMap
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

interface ScanItemView : MvpView {
    /**
     * countScan and uiItemCandidate go with the candidate list, so the view can show which scan
     * and which item it is resolving.
     */
    fun showItemCandidates(countScan: Int, inventoryItems: ArrayList<InventoryItem>, itemCandidates: ArrayList<ItemMap>, uiItemCandidate: InventoryItem)
    /**
     * This defaults to starting a new scan session unless the caller passes false.
     */
    fun resumeScanItem(isNewScanSession: Boolean = true)
    fun showLotSelection(wrapper: SAInvoiceDetailWrapper, invLots: List<LotInfo>)
    fun showSerialSelection(wrapper: SAInvoiceDetailWrapper, scannedCode: String, serials: List<SerialInfo>)
    fun showSerialPrompt(wrapper: SAInvoiceDetailWrapper, serial: String)
    fun hideScanDialog()
    fun showScanError(errorMessage: String)
    fun getScanCount(): Int
    fun closeScanDialog()
}
