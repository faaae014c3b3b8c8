/*
 * Stock repository: a private-constructor singleton whose only additions to EntityRepository are
 * the runtime classes for StockBase and its array.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.StockBase

class StockDB private constructor() : EntityRepository<StockBase>() {

    override fun getArrayType(): Class<Array<StockBase>> {
        return Array<StockBase>::class.java
    }

    override fun getEntityType(): Class<StockBase> {
        return StockBase::class.java
    }

    companion object {
        private var instance: StockDB? = null

        /**
         * Builds the repository lazily on first use and returns the same cached object on later
         * calls.
         */
        fun getInstance(): StockDB {
            if (instance == null) {
                instance = StockDB()
            }

            return instance as StockDB
        }
    }
}
