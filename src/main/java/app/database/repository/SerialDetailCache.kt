/*
 * Gives EntityRepository the SerialDetailBase element and array classes and shares one instance,
 * which the private constructor leaves getInstance alone to create.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SerialDetailBase

class SerialDetailCache private constructor() : EntityRepository<SerialDetailBase>() {

    companion object {
        private var instance: SerialDetailCache? = null
        fun getInstance() : SerialDetailCache{
            if (instance == null) {
                instance = SerialDetailCache()
            }
            return instance as SerialDetailCache
        }
    }

    /**
     * The array class is needed because erasure removes the element type at runtime.
     */
    override fun getArrayType(): Class<Array<SerialDetailBase>> {
        return Array<SerialDetailBase>::class.java
    }

    override fun getEntityType(): Class<SerialDetailBase> {
        return SerialDetailBase::class.java
    }
}
