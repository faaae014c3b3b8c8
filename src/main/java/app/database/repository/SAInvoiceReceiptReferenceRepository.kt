package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SAInvoiceReceiptReferenceBase

/**
 * Repository of the SAInvoiceReceiptReference table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class SAInvoiceReceiptReferenceRepository private constructor() : EntityRepository<SAInvoiceReceiptReferenceBase>() {
    override fun getArrayType(): Class<Array<SAInvoiceReceiptReferenceBase>> {
        return Array<SAInvoiceReceiptReferenceBase>::class.java
    }

    override fun getEntityType(): Class<SAInvoiceReceiptReferenceBase> {
        return SAInvoiceReceiptReferenceBase::class.java
    }

    companion object {
        private var instance: SAInvoiceReceiptReferenceRepository? = null

        fun getInstance(): SAInvoiceReceiptReferenceRepository {
            if (instance == null) {
                instance = SAInvoiceReceiptReferenceRepository()
            }
            return instance as SAInvoiceReceiptReferenceRepository
        }
    }
}
