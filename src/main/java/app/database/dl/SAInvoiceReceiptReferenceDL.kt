/*
 * Fetches the receipt references of an SAInvoice by its ID from a stored procedure, with a shared
 * instance from the companion.
 */
package app.database.dl

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceReceiptReference

/**
 * Data Layer for SAInvoice Receipt References
 */
class SAInvoiceReceiptReferenceDL : BaseDL() {
    
    /**
     * Declares Exception for Java callers. Nothing here catches errors from excuteDataTable, so
     * they reach the caller.
     */
    @Throws(Exception::class)
    fun getReceiptReferences(saInvoiceId: String?): List<SAInvoiceReceiptReference> {
        return baseDao.excuteDataTable(
            "dbo.Proc_SelectSAInvoiceReceiptReferenceByRefID",
            arrayListOf(saInvoiceId),
            SAInvoiceReceiptReference::class.java
        )
    }
    
    companion object {
        private var INSTANCE: SAInvoiceReceiptReferenceDL? = null
        
        /**
         * Built on the first call and reused after that.
         */
        fun getInstance(): SAInvoiceReceiptReferenceDL {
            if (INSTANCE == null) {
                INSTANCE = SAInvoiceReceiptReferenceDL()
            }
            return INSTANCE as SAInvoiceReceiptReferenceDL
        }
    }
}
