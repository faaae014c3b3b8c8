/*
 * Serial and lot lookups pass straight through to InvoiceSerialHelper and LotDL. Item lookup tries
 * three searches in turn and stops at the first that finds anything: the weight-scale form of the
 * code, then the whole code as a barcode, then the code as a serial or IMEI.
 */
package app.sale.contract

import android.text.TextUtils
import app.database.dl.InventoryItemDL
import app.database.dl.LotDL
import app.util.StringUtils
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

class InventoryDataSourceImpl : InventoryDataSource {

    override fun findSerialInfos(wrapper: SAInvoiceDetailWrapper, itemId: String?): ArrayList<SerialInfo> {
        return InvoiceSerialHelper.getAvailableSerials(wrapper, itemId)
    }

    override fun findLotInfos(itemId: String): List<LotInfo> {
        return LotDL.getInstance().getLotsByInventoryItemId(itemId)
    }

    override fun findSerialInfosByItem(wrapper: SAInvoiceDetailWrapper, itemId: String?): ArrayList<SerialInfo> {
        return InvoiceSerialHelper.getSerialsExcludingUsed(wrapper, itemId)
    }

    override fun findInventoryItem(code: String, orgRefId: String?): InventoryItem? {
        val items = ArrayList<InventoryItem>()

        // Weight-scale barcode: 2-digit prefix, 5-digit item code, 5-digit weight in grams
        if (AppSession.getDbOptionValue().isUseWeightScaleScanTemp &&
            !AppSession.getDbOptionValue().iDWeightScaleScanTemp.isNullOrEmpty() &&
            AppSession.getDbOptionValue().iDWeightScaleScanTemp?.length == 2 &&
            code.length >= 12 && TextUtils.isDigitsOnly(code) &&
            AppSession.getDbOptionValue().iDWeightScaleScanTemp == code.substring(0, 2))
        {
            // Only the 5-digit item code is searched, and the scale prefix and weight digits are
            // left out.
            items.addAll(InventoryItemDL().searchInventoryItemsByBarcode(code.substring(2, 7), orgRefId))
            
            // Only the first match is marked as a scale item and given the weight.
            items.firstOrNull()?.isEScaleItem = true
            
            items.firstOrNull()?.let {
                // For example, weight digits "01500" parse to 1500, and dividing by 1000 gives a
                // quantity of 1.5.
                it.quantity = StringUtils.parseNumber(code.substring(7, 12)) / 1000
            }
            
            // When the weight digits are all zero, the quantity falls back to 1 so the line is not
            // added empty.
            if (items.firstOrNull()?.quantity == 0.0) {
                items.firstOrNull()?.quantity = 1.0
            }
        }

        // This also runs when the scale prefix matched but the item code found nothing, so the
        // full code is tried as an ordinary barcode.
        if (items.isEmpty()) {
            items.addAll(InventoryItemDL().searchInventoryItemsByBarcode(code, orgRefId))
        }

        if (items.isEmpty()) {
            items.addAll(InventoryItemDL().searchInventoryItemsBySerialImei(code, orgRefId))
        }

        // When several items match, only the first is used.
        return items.firstOrNull()
    }
}
