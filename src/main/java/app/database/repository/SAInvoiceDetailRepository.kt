package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SAInvoiceDetailBase

/**
 * Repository of the SAInvoiceDetail table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class SAInvoiceDetailRepository private constructor() : EntityRepository<SAInvoiceDetailBase>() {
    override fun getArrayType(): Class<Array<SAInvoiceDetailBase>> {
        return Array<SAInvoiceDetailBase>::class.java
    }

    override fun getEntityType(): Class<SAInvoiceDetailBase> {
        return SAInvoiceDetailBase::class.java
    }

    companion object {
        private var instance: SAInvoiceDetailRepository? = null

        fun getInstance(): SAInvoiceDetailRepository {
            if (instance == null) {
                instance = SAInvoiceDetailRepository()
            }
            return instance as SAInvoiceDetailRepository
        }
    }
}
