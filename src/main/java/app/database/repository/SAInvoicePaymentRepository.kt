package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SAInvoicePaymentBase

/**
 * Repository of the SAInvoicePayment table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class SAInvoicePaymentRepository private constructor() : EntityRepository<SAInvoicePaymentBase>() {
    override fun getArrayType(): Class<Array<SAInvoicePaymentBase>> {
        return Array<SAInvoicePaymentBase>::class.java
    }

    override fun getEntityType(): Class<SAInvoicePaymentBase> {
        return SAInvoicePaymentBase::class.java
    }

    companion object {
        private var instance: SAInvoicePaymentRepository? = null

        fun getInstance(): SAInvoicePaymentRepository {
            if (instance == null) {
                instance = SAInvoicePaymentRepository()
            }
            return instance as SAInvoicePaymentRepository
        }
    }
}
