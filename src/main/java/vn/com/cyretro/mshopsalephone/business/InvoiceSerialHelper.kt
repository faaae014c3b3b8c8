/*
 * Tracks sold and returned serial numbers as comma-joined strings under two keys in the shared
 * MISACache singleton, and filters serial lists loaded through SerialDL for one invoice line.
 * cacheSerialsFromDetails fills both caches from invoice details. getAvailableSerials reads the
 * sold cache to hide those serials, and removeSoldSerials and clearSerialCaches shrink or drop it,
 * so the cached state persists across calls until removed. calculateQuantity and appendSerials
 * turn serial counts into line quantities using convertRate, and appendSerials writes serials and
 * quantity straight onto the wrapped SAInvoiceDetail. The remaining methods wrap SerialDL lookups
 * or format localized validation messages.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.SerialDL
import app.database.dl.UnitConvertDL
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import java.util.Date
import kotlin.math.abs
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SerialDetail
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

/**
 * Helper centralizing serial-related business logic for Invoice operations.
 */
object InvoiceSerialHelper {

    /**
     * Both keys hold one comma-separated string, not a list; every reader splits on "," and every
     * writer rejoins with ",".
     */
    private const val CACHE_KEY_SOLD = "CACHE_SERIALS_HAS_SOLD"
    private const val CACHE_KEY_RETURN = "CACHE_SERIALS_HAS_RETURN"

    // Serial Cache Operations

    fun getSoldSerials(): String? {
        return MISACache.getInstance().getString(CACHE_KEY_SOLD)
    }

    fun getReturnedSerials(): String? {
        return MISACache.getInstance().getString(CACHE_KEY_RETURN)
    }

    /**
     * Appends without checking for duplicates, so a serial added twice appears twice in the cache.
     */
    private fun addSoldSerials(serialNos: String) {
        try {
            if (serialNos.isEmpty()) return
            val current = MISACache.getInstance().getString(CACHE_KEY_SOLD)?.split(",") ?: emptyList()
            val allSold = ArrayList(current)
            allSold.addAll(serialNos.split(","))
            MISACache.getInstance().putString(CACHE_KEY_SOLD, allSold.joinToString(","))
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Public counterpart of addSoldSerials, writing to the returned key instead.
     */
    fun addReturnedSerials(serialNos: String) {
        try {
            if (serialNos.isEmpty()) return
            val current = MISACache.getInstance().getString(CACHE_KEY_RETURN)?.split(",") ?: emptyList()
            val allReturn = ArrayList(current)
            allReturn.addAll(serialNos.split(","))
            MISACache.getInstance().putString(CACHE_KEY_RETURN, allReturn.joinToString(","))
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Drops every occurrence of each given serial by exact string match, with no trimming; e.g.
     * sold "A,B,C" minus "B" stores "A,C". The returned cache is not touched.
     */
    fun removeSoldSerials(serialNos: String) {
        try {
            if (serialNos.isEmpty()) return
            val removedSerials = serialNos.split(",")
            val allSold = (getSoldSerials()?.split(",") ?: emptyList())
                .filter { !removedSerials.contains(it) }
            MISACache.getInstance().putString(CACHE_KEY_SOLD, allSold.joinToString(","))
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    fun clearSerialCaches() {
        MISACache.getInstance().removeKey(CACHE_KEY_SOLD)
        MISACache.getInstance().removeKey(CACHE_KEY_RETURN)
    }

    // Serial List Filtering

    fun getAvailableSerials(
        item: SAInvoiceDetailWrapper,
        invoiceQuantity: String?,
        includeSold: Boolean = true
    ): ArrayList<SerialInfo> {
        // The list from SerialDL is filtered in place and returned. invoiceQuantity is read as a
        // comma list of serial numbers that the line already holds. A missing detail queries with
        // an empty item ID.
        var availableSerials = SerialDL.getInstance()
            .getSerialsByInventoryItem(item.invoiceDetail?.inventoryItemID ?: "")
        val addedSerials = invoiceQuantity?.split(",") ?: emptyList()

        // Remove already-added serials
        if (availableSerials.isNotEmpty()) {
            // Walks indices backwards so removeAt does not shift the elements still to be visited.
            for (i in availableSerials.indices.reversed()) {
                if (addedSerials.contains(availableSerials[i].serialNo ?: "")) {
                    availableSerials.removeAt(i)
                }
            }

            // Remove serials cached as sold
            if (includeSold) {
                // Applied only when includeSold is true; it then also removes every serial cached
                // as sold by cacheSerialsFromDetails.
                val soldSerials = getSoldSerials()?.split(",") ?: emptyList()
                for (i in availableSerials.indices.reversed()) {
                    if (soldSerials.contains(availableSerials[i].serialNo ?: "")) {
                        availableSerials.removeAt(i)
                    }
                }
            }
        }

        return availableSerials
    }

    fun getSerialsExcludingUsed(
        item: SAInvoiceDetailWrapper,
        invoiceQuantity: String?
    ): ArrayList<SerialInfo> {
        // Starts from the item's sold serials instead, and removes only those already on the line;
        // the sold cache is not consulted.
        val allSerials = SerialDL.getInstance()
            .getSerialsSold(item.invoiceDetail?.inventoryItemID ?: "")

        if (allSerials.isNotEmpty()) {
            val addedSerials = invoiceQuantity?.split(",") ?: emptyList()
            for (i in allSerials.indices.reversed()) {
                if (addedSerials.contains(allSerials[i].serialNo ?: "")) {
                    allSerials.removeAt(i)
                }
            }
        }

        return allSerials
    }

    fun getSerialsByDate(serialNo: String?, invoiceDate: Date?): List<SerialInfo> {
        // A null date skips the query. Exceptions are logged and turned into an empty list, so
        // callers cannot tell a failure from no results.
        if (invoiceDate == null) return emptyList()
        try {
            return SerialDL.getInstance().getSerialDetailsArisen(serialNo, invoiceDate)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return emptyList()
    }

    fun getSerialDetails(invoiceNo: String?, itemId: String?, detailId: String?): List<SerialDetail> {
        // Any null argument returns an empty list without querying.
        if (invoiceNo == null || itemId == null || detailId == null) return emptyList()
        try {
            return SerialDL.getInstance().getSerialDetailsByInvoice(invoiceNo, itemId, detailId)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return emptyList()
    }

    // Quantity Calculations

    fun calculateQuantity(item: SAInvoiceDetailWrapper, serials: List<String>): Double {
        // Stays 1.0 only when no other branch assigns it; e.g. a null invoiceDetail fails the rate
        // check, gives size % 0.0 = NaN, and skips the let block.
        var quantity = 1.0

        // With rate 1 the quantity is the serial count, negated for RETURN_ITEM; e.g. 3 serials on
        // a return gives -3.
        if (item.invoiceDetail?.convertRate == 1.0) {
            quantity = if (item.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value) {
                serials.size * -1.0
            } else {
                serials.size.toDouble()
            }
        } else {
            // A null rate becomes 0.0, and n % 0.0 is NaN, so that case falls through to the
            // existing quantity. Example: 6 serials at rate 3 gives 2 (or -2 for a return), while
            // 7 serials keeps the detail's quantity or 1.0.
            if (serials.size % NumberFormatter.firstNonNull(item.invoiceDetail?.convertRate, 0.0) == 0.0) {
                quantity = if (item.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value) {
                    serials.size * -1.0 / (item.invoiceDetail?.convertRate ?: 0.0)
                } else {
                    serials.size.toDouble() / (item.invoiceDetail?.convertRate ?: 0.0)
                }
            } else {
                item.invoiceDetail?.let {
                    quantity = it.quantity ?: 1.0
                }
            }
        }

        // toInt truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
        return quantity.toInt().toDouble()
    }

    fun appendSerials(
        item: SAInvoiceDetailWrapper,
        addedSerials: List<SerialInfo>
    ) {
        // A null serialNo contributes an empty entry between commas.
        val newSerialNos = addedSerials.joinToString(",") { it.serialNo ?: "" }
        val existingSerials = item.invoiceDetail?.serials

        // Existing serials stay unchanged when nothing new is added; otherwise the new numbers are
        // appended after a comma.
        if (!existingSerials.isNullOrEmpty()) {
            if (newSerialNos.isNotEmpty()) {
                item.invoiceDetail?.serials = "$existingSerials,$newSerialNos"
            }
        } else {
            item.invoiceDetail?.serials = newSerialNos
        }

        // The quantity is rewritten only when the serial count divides evenly by convertRate (null
        // counts as 1); e.g. 4 serials at rate 2 gives 2, or -2 for RETURN_ITEM. Otherwise the
        // previous quantity is kept.
        val serialQty = item.invoiceDetail?.serials?.split(",")?.size?.toDouble() ?: 0.0
        if (serialQty % (item.invoiceDetail?.convertRate ?: 1.0) == 0.0) {
            item.invoiceDetail?.quantity = serialQty / (item.invoiceDetail?.convertRate ?: 1.0)
            if (item.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value) {
                item.invoiceDetail?.quantity =
                    -1 * abs(NumberFormatter.firstNonNull(item.invoiceDetail?.quantity, 0.0))
            }
        }
    }

    // Message building

    fun buildArisenMessage(
        arisenSerials: List<SerialInfo>,
        isEdit: Boolean
    ): String {
        // Names at most two related invoice numbers and adds ", ..." for more; e.g. refs X, Y, Z
        // give "X, Y, ...".
        val first = arisenSerials.firstOrNull()
        var relatedInvoices = first?.saInvoiceRefNo ?: ""

        if (arisenSerials.size > 1) {
            relatedInvoices += ", ${arisenSerials[1].saInvoiceRefNo ?: ""}"
        }

        if (arisenSerials.size > 2) {
            relatedInvoices += ", ..."
        }

        // isEdit only picks between the edit and delete message templates.
        return if (isEdit) {
            ResourceUtils.getFormattedString(R.string.common_msg_validate_serial_arisen_edit_invoice, relatedInvoices)
        } else {
            ResourceUtils.getFormattedString(R.string.common_msg_validate_serial_arisen_delete_invoice, relatedInvoices)
        }
    }

    fun buildQuantityDescription(
        item: SAInvoiceDetailWrapper,
        baseQuantity: Double,
        serialString: String
    ): String {
        // Shows the line's quantity as an absolute value with the line's own unit name.
        val baseQuantityDesc = "${item.invoiceDetail?.quantity?.let { NumberFormatter.formatFlexible(abs(it)) }} ${item.invoiceDetail?.unitName ?: ""}"
        val baseQuantityDescription = ResourceUtils.getString2(R.string.select_attribute_msg_validate_serial_default)
        var quantityDescription = String.format(
            baseQuantityDescription,
            item.invoiceDetail?.inventoryItemName ?: "",
            serialString,
            baseQuantityDesc
        )

        // Any rate other than 1.0, including null, switches to the four-argument template. The
        // extra argument is baseQuantity in the unit flagged isBaseUnit, with an empty name if no
        // such unit exists.
        if (item.invoiceDetail?.convertRate != 1.0) {
            val convertQuantityDescription = ResourceUtils.getString2(R.string.select_attribute_msg_validate_serial)
            val mainUnitName = UnitConvertDL.getInstance()
                .findUnitConverts(item.invoiceDetail?.inventoryItemID, null)
                .firstOrNull { it.isBaseUnit == true }?.unitName ?: ""
            val convertQuantity = "${NumberFormatter.formatFlexible(baseQuantity)} $mainUnitName"
            quantityDescription = String.format(
                convertQuantityDescription,
                item.invoiceDetail?.inventoryItemName ?: "",
                serialString,
                baseQuantityDesc,
                convertQuantity
            )
        }

        return quantityDescription
    }

    fun cacheSerialsFromDetails(details: List<SAInvoiceDetail>) {
        try {
            for (detail in details) {
                // Null or empty serials are skipped. Only refDetailType ITEM goes to the sold
                // cache, and every other type goes to the returned cache.
                if (!detail.serials.isNullOrEmpty()) {
                    if (detail.refDetailType == ItemType.ITEM.value) {
                        addSoldSerials(detail.serials ?: "")
                    } else {
                        addReturnedSerials(detail.serials ?: "")
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
