/*
 * Specializes EntityRepository for MemberLevelBase and holds one shared instance, created the
 * first time getInstance is called.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.MemberLevelBase

class MemberLevelCache private constructor() : EntityRepository<MemberLevelBase>() {

    companion object {
        private var instance: MemberLevelCache? = null
        fun getInstance() : MemberLevelCache{
            if (instance == null) {
                instance = MemberLevelCache()
            }
            return instance as MemberLevelCache
        }
    }

    /**
     * Returns the class of MemberLevelBase[] so the generic base has a concrete array type at
     * runtime.
     */
    override fun getArrayType(): Class<Array<MemberLevelBase>> {
        return Array<MemberLevelBase>::class.java
    }

    override fun getEntityType(): Class<MemberLevelBase> {
        return MemberLevelBase::class.java
    }
}
