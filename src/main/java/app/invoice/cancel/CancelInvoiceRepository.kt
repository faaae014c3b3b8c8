/*
 * Supplies data for cancelling an invoice by combining local stores and a download service. It
 * reads cancel-reason pick lists from the local pick-list store, fetches invoice info remotely
 * using the device id, saves invoices through the invoice DAO, and stores a typed reason as a new
 * cancel-reason pick-list entry.
 */
package app.invoice.cancel

import app.database.dl.CommonPickListDL
import app.database.dl.SAInvoiceDao
import app.util.ExceptionLogger
import java.util.Date
import java.util.Locale
import vn.com.cyretro.mshopsalephone.entities.EnumCommonPickListType
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase
import vn.com.cyretro.mshopsalephone.entities.response.InfoSAInvoiceResponse
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.worker.network.download.DownloadService
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class CancelInvoiceRepository : SAInvoiceRepository {

    /**
     * Loads every pick list, then keeps only cancel-reason entries; returns an empty list when
     * none match.
     */
    override suspend fun getPickLists(): List<CommonPickListBase> {
        val allLists = CommonPickListDL().commonPickLists
        return allLists.filter {
            it.pickListType == EnumCommonPickListType.REASON_CANCEL.value
        }
    }

    /**
     * The device id is sent with the document number and code on every lookup.
     */
    override suspend fun getInvoiceInfo(documentNumber: String, authCode: String): InfoSAInvoiceResponse {
        val mDeviceId = MISACommon.getDeviceId();
        return DownloadService.getInstance().getInvoiceByRefNo(documentNumber, authCode, mDeviceId)
    }

    override suspend fun saveInvoice(invoiceData: SAInvoiceData): Boolean {
        return SAInvoiceDao.getInstance().saveInvoice(invoiceData)
    }

    /**
     * Instead of removing anything, builds a new cancel-reason entry from the reason text and adds
     * it to the local pick-list store.
     */
    override suspend fun deleteInvoice(reason: String): Boolean {
        return try {
            val item = CommonPickListBase().apply {
                pickListID = MISACommon.generateUuid()
                pickListName = reason
                pickListType = EnumCommonPickListType.REASON_CANCEL.value
                // Branch id is lowercased with the default locale; null when the session has no
                // branch.
                branchID = SessionCache.branchId?.lowercase(Locale.getDefault())
                createdDate = Date()
                modifiedDate = Date()
                // Creator and modifier are null when no user is logged in.
                createdBy = MISACache.getInstance().loginObject?.fullName
                modifiedBy = MISACache.getInstance().loginObject?.fullName
                editMode = EditMode.ADD.value
            }
            CommonPickListDL().addCommonPickList(item)
        } catch (e: Exception) {
            // Any failure while building or saving the entry is logged and reported as false.
            ExceptionLogger.logException(e)
            false
        }
    }
}
