package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.DBOptionBase

/**
 * Private constructor; obtain() gives every caller the same DBOptionRepository.
 */
class DBOptionRepository private constructor() : EntityRepository<DBOptionBase>() {

    override fun getEntityType(): Class<DBOptionBase> {
        return DBOptionBase::class.java
    }

    override fun getArrayType(): Class<Array<DBOptionBase>> {
        return Array<DBOptionBase>::class.java
    }

    companion object Factory {
        private var instance: DBOptionRepository? = null
        fun obtain(): DBOptionRepository {
            // Created on the first call only; later calls reuse it.
            if (instance == null) {
                instance = DBOptionRepository()
            }
            return instance as DBOptionRepository
        }
    }

}
