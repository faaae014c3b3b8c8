package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.EcomMappingBase

/**
 * obtain() is the only entry point, since the constructor is private; callers share one
 * repository.
 */
class EcomMappingRepository private constructor() : EntityRepository<EcomMappingBase>() {

    override fun getEntityType(): Class<EcomMappingBase> {
        return EcomMappingBase::class.java
    }

    override fun getArrayType(): Class<Array<EcomMappingBase>> {
        return Array<EcomMappingBase>::class.java
    }

    companion object Factory {
        private var instance: EcomMappingRepository? = null
        fun obtain(): EcomMappingRepository {
            // Built on first use.
            if (instance == null) {
                instance = EcomMappingRepository()
            }
            return instance as EcomMappingRepository
        }
    }

}
