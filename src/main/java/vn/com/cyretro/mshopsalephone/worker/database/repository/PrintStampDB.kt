/*
 * Specialises EntityRepository for PrintStampBase and limits construction to the companion's
 * getInstance, which returns one cached repository.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PrintStampBase

class PrintStampDB private constructor() : EntityRepository<PrintStampBase>() {

    /**
     * Both type overrides give the base class concrete Class objects, since the type parameter is
     * not available after erasure.
     */
    override fun getArrayType(): Class<Array<PrintStampBase>> {
        return Array<PrintStampBase>::class.java
    }

    override fun getEntityType(): Class<PrintStampBase> {
        return PrintStampBase::class.java
    }

    companion object {
        private var instance: PrintStampDB? = null

        fun getInstance(): PrintStampDB {
            if (instance == null) {
                instance = PrintStampDB()
            }

            return instance as PrintStampDB
        }
    }
}
