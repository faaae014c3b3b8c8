/*
 * Binds EntityRepository to SAOrderBase and keeps a single instance, made lazily in getInstance.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderBase

class SAOrderCache private constructor() : EntityRepository<SAOrderBase>() {

    companion object {
        private var instance: SAOrderCache? = null
        /**
         * The first call fills instance; later calls skip construction and return it.
         */
        fun getInstance() : SAOrderCache{
            if (instance == null) {
                instance = SAOrderCache()
            }
            return instance as SAOrderCache
        }
    }

    override fun getArrayType(): Class<Array<SAOrderBase>> {
        return Array<SAOrderBase>::class.java
    }

    /**
     * Element class for the erased generic parameter.
     */
    override fun getEntityType(): Class<SAOrderBase> {
        return SAOrderBase::class.java
    }
}
