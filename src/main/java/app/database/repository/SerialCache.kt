/*
 * Specializes EntityRepository for SerialBase and keeps a single shared instance behind
 * getInstance.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SerialBase

class SerialCache private constructor() : EntityRepository<SerialBase>() {

    companion object {
        private var instance: SerialCache? = null
        /**
         * A new object is built only while instance is still null.
         */
        fun getInstance() : SerialCache{
            if (instance == null) {
                instance = SerialCache()
            }
            return instance as SerialCache
        }
    }

    /**
     * Class of SerialBase[] handed to the base repository.
     */
    override fun getArrayType(): Class<Array<SerialBase>> {
        return Array<SerialBase>::class.java
    }

    override fun getEntityType(): Class<SerialBase> {
        return SerialBase::class.java
    }
}
