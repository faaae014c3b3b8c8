package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase

/**
 * instance is the only way in, as the constructor is private; every caller gets the same instance.
 */
class CommonPickListRepository private constructor() : EntityRepository<CommonPickListBase>() {

    override fun getEntityType(): Class<CommonPickListBase> {
        return CommonPickListBase::class.java
    }

    override fun getArrayType(): Class<Array<CommonPickListBase>> {
        return Array<CommonPickListBase>::class.java
    }

    companion object Factory {
        private var created: CommonPickListRepository? = null
        val instance: CommonPickListRepository
            get() {
            // Created on the first call.
            if (created == null) {
                created = CommonPickListRepository()
            }
            return created as CommonPickListRepository
        }
    }

}
