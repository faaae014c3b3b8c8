/*
 * Specializes EntityRepository for AutoIDBase and holds one shared, lazily built instance.
 */
package app.database.repository

import app.db.base.EntityRepository
import kotlin.jvm.JvmStatic
import vn.com.cyretro.mshopsalephone.entities.base.AutoIDBase

class AutoIDCache private constructor() : EntityRepository<AutoIDBase>() {

    companion object {
        private var instance: AutoIDCache? = null

        /**
         * JvmStatic lets Java code call AutoIDCache.getInstance() directly instead of going
         * through the Companion object.
         */
        @JvmStatic
        fun getInstance() : AutoIDCache {
            if (instance == null) {
                instance = AutoIDCache()
            }
            return instance as AutoIDCache
        }
    }

    /**
     * Supplies the array class for AutoIDBase to the generic base.
     */
    override fun getArrayType(): Class<Array<AutoIDBase>> {
        return Array<AutoIDBase>::class.java
    }

    override fun getEntityType(): Class<AutoIDBase> {
        return AutoIDBase::class.java
    }
}
