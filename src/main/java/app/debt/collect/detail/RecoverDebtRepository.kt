/*
 * Implements the data source with local database helpers and two network services. Cards are read
 * straight from the card store. The debit fetch and the recovery call go to the server; after
 * logging, an exception becomes an empty list or false. The two save methods convert each model
 * into its stored form, then write the header first and the detail lines second.
 */
package app.debt.collect.detail

import app.database.dl.BADepositDL
import app.database.dl.BADepositDetailDL
import app.database.dl.CAReceiptDL
import app.database.dl.CAReceiptDetailDL
import app.database.dl.CardDL
import app.util.ExceptionLogger

import vn.com.cyretro.mshopsalephone.entities.base.CardBase
import vn.com.cyretro.mshopsalephone.entities.model.BADeposit
import vn.com.cyretro.mshopsalephone.entities.model.BADepositDetail
import vn.com.cyretro.mshopsalephone.entities.model.CAReceipt
import vn.com.cyretro.mshopsalephone.entities.model.CAReceiptDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerReceiptDetailParam
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtRequest
import vn.com.cyretro.mshopsalephone.worker.network.api2.SyncServiceImpl
import vn.com.cyretro.mshopsalephone.worker.network.download.DownloadService
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

class RecoverDebtRepository:RecoverDebtDataSource {
    override fun getCards(): List<CardBase> {
        // Cards are read from the shared CardDL instance.
        val db = CardDL.getInstance()
        return db.cardBases
    }

    override suspend fun getCustomerReceiptDetails(param: GetCustomerReceiptDetailParam): ArrayList<SAInvoiceDebit> {
        // Filled only on a successful response, so a failed call, a missing payload or an
        // exception all give the caller an empty list.
        val result = ArrayList<SAInvoiceDebit>()
        try {
            val apiService = DownloadService.getInstance()
            val data = apiService.getCustomerDebtDetail(param)
            if (data.success) {
                data.data?.listSAInvoiceDebit?.let { result.addAll(it) }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return result
    }

    override fun saveDeposit(
        deposit: BADeposit?,
        detail: ArrayList<BADepositDetail>?
    ): Boolean {
        // The result is true only if every save that was performed succeeded
        var success = false
        try {
            // With both arguments null nothing is saved and the result stays false.
            if (deposit != null) {
                val db = BADepositDL()
                val entity = InvoiceDetailUtils.toBADepositBase(deposit)
                success = db.saveBADeposit(entity)
            }
            // Details are written whenever they are given, even after a failed header save.
            if (detail != null) {
                val db = BADepositDetailDL()
                val entities = InvoiceDetailUtils.toBADepositDetailBases(detail)
                // A failed header save keeps the result false even when the details save.
                success = db.saveBADepositDetails(entities) && (deposit == null || success)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return success
    }

    override fun saveReceipt(
        receipt: CAReceipt?,
        detail: ArrayList<CAReceiptDetail>?
    ): Boolean {
        // The result is true only if every save that was performed succeeded
        var success = false
        // Same rules as saveDeposit: a failed earlier save keeps the result false, and nothing is
        // rolled back on an exception.
        try {
            if (receipt != null) {
                val db = CAReceiptDL()
                val entity = InvoiceDetailUtils.toCAReceiptBase(receipt)
                success = db.saveCAReceipt(entity)
            }
            if (detail != null) {
                val db = CAReceiptDetailDL()
                val entities = InvoiceDetailUtils.toCAReceiptDetailBases(detail)
                // Example: header save true and details save false gives false; receipt null and
                // details save true gives true.
                success = db.saveCAReceiptDetails(entities) && (receipt == null || success)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return success
    }

    override suspend fun recoverDebt(param: RecoverDebtRequest): Boolean {
        return try {
            val data = SyncServiceImpl.instance.recoverDebt(param)
            // This inner return leaves the function with the server's success flag directly; only
            // the catch path supplies the try expression's value, logging and yielding false.
            return data.success
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            false
        }
    }

}
