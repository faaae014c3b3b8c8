/*
 * Singleton repository over EntityRepository for ShiftRecordBase; beyond naming the entity and
 * array classes, it adds no behaviour.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase

class ShiftRecordDB private constructor() : EntityRepository<ShiftRecordBase>() {

    override fun getArrayType(): Class<Array<ShiftRecordBase>> {
        return Array<ShiftRecordBase>::class.java
    }

    override fun getEntityType(): Class<ShiftRecordBase> {
        return ShiftRecordBase::class.java
    }

    companion object {
        private var instance: ShiftRecordDB? = null

        fun getInstance(): ShiftRecordDB {
            if (instance == null) {
                instance = ShiftRecordDB()
            }

            // An explicit cast is required because instance is a mutable nullable property that
            // cannot be smart-cast.
            return instance as ShiftRecordDB
        }
    }
}
