/*
 * PrintStampDetailBase repository: EntityRepository provides the operations, and this class
 * contributes the runtime entity and array classes and keeps a single lazily made instance.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PrintStampDetailBase

class PrintStampDetailDB private constructor() : EntityRepository<PrintStampDetailBase>() {

    override fun getArrayType(): Class<Array<PrintStampDetailBase>> {
        return Array<PrintStampDetailBase>::class.java
    }

    override fun getEntityType(): Class<PrintStampDetailBase> {
        return PrintStampDetailBase::class.java
    }

    companion object {
        private var instance: PrintStampDetailDB? = null

        /**
         * On the first call the field is null and a new repository is stored; later calls skip
         * construction.
         */
        fun getInstance(): PrintStampDetailDB {
            if (instance == null) {
                instance = PrintStampDetailDB()
            }

            return instance as PrintStampDetailDB
        }
    }
}
