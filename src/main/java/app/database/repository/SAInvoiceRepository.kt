package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SAInvoiceBase

/**
 * Repository of the SAInvoice table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class SAInvoiceRepository private constructor() : EntityRepository<SAInvoiceBase>() {
    override fun getArrayType(): Class<Array<SAInvoiceBase>> {
        return Array<SAInvoiceBase>::class.java
    }

    override fun getEntityType(): Class<SAInvoiceBase> {
        return SAInvoiceBase::class.java
    }

    companion object {
        private var instance: SAInvoiceRepository? = null

        fun getInstance(): SAInvoiceRepository {
            if (instance == null) {
                instance = SAInvoiceRepository()
            }
            return instance as SAInvoiceRepository
        }
    }
}
