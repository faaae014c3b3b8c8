package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.EInvoiceBase

/**
 * Repository of the EInvoice table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class EInvoiceRepository private constructor() : EntityRepository<EInvoiceBase>() {
    override fun getArrayType(): Class<Array<EInvoiceBase>> {
        return Array<EInvoiceBase>::class.java
    }

    override fun getEntityType(): Class<EInvoiceBase> {
        return EInvoiceBase::class.java
    }

    companion object {
        private var instance: EInvoiceRepository? = null

        fun getInstance(): EInvoiceRepository {
            if (instance == null) {
                instance = EInvoiceRepository()
            }
            return instance as EInvoiceRepository
        }
    }
}
