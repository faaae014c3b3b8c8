/*
 * Supplies DBOptionBase as the entity type to EntityRepository and keeps a single repository that
 * instance creates on demand.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.DBOptionBase

/**
 * Private constructor; instance gives every caller the same DBOptionRepository.
 */
class DBOptionRepository private constructor() : EntityRepository<DBOptionBase>() {

    override fun getEntityType(): Class<DBOptionBase> {
        return DBOptionBase::class.java
    }

    override fun getArrayType(): Class<Array<DBOptionBase>> {
        return Array<DBOptionBase>::class.java
    }

    companion object Factory {
        private var created: DBOptionRepository? = null
        /**
         * The companion is named Factory and the property is not JvmStatic, so Java reads this as
         * DBOptionRepository.Factory.getInstance().
         */
        val instance: DBOptionRepository
            get() {
            if (created == null) {
                created = DBOptionRepository()
            }
            // The cast is explicit because created is a mutable property.
            return created as DBOptionRepository
        }
    }

}
