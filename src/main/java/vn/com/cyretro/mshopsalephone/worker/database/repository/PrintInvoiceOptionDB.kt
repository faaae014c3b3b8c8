/*
 * Repository for PrintInvoiceOptionBase objects, inheriting its operations from EntityRepository
 * and adding only type information plus a lazily created shared instance.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PrintInvoiceOptionBase

class PrintInvoiceOptionDB private constructor() : EntityRepository<PrintInvoiceOptionBase>() {

    override fun getArrayType(): Class<Array<PrintInvoiceOptionBase>> {
        return Array<PrintInvoiceOptionBase>::class.java
    }

    override fun getEntityType(): Class<PrintInvoiceOptionBase> {
        return PrintInvoiceOptionBase::class.java
    }

    companion object {
        private var instance: PrintInvoiceOptionDB? = null

        fun getInstance(): PrintInvoiceOptionDB {
            if (instance == null) {
                instance = PrintInvoiceOptionDB()
            }

            // The cast turns the nullable stored property back into a PrintInvoiceOptionDB, which
            // the compiler will not infer for a var.
            return instance as PrintInvoiceOptionDB
        }
    }
}
