/*
 * Ties ShiftRecordDetailBase to the shared EntityRepository behaviour; the private constructor and
 * companion cache mean code reaches it only through getInstance.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordDetailBase

class ShiftRecordDetailDB private constructor() : EntityRepository<ShiftRecordDetailBase>() {

    override fun getArrayType(): Class<Array<ShiftRecordDetailBase>> {
        return Array<ShiftRecordDetailBase>::class.java
    }

    /**
     * Gives the base the entity's Class object, which generic code cannot obtain from the erased
     * type parameter.
     */
    override fun getEntityType(): Class<ShiftRecordDetailBase> {
        return ShiftRecordDetailBase::class.java
    }

    companion object {
        private var instance: ShiftRecordDetailDB? = null

        fun getInstance(): ShiftRecordDetailDB {
            if (instance == null) {
                instance = ShiftRecordDetailDB()
            }

            return instance as ShiftRecordDetailDB
        }
    }
}
