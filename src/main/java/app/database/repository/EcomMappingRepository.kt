/*
 * Maps the EcomMappingBase entity into the generic EntityRepository and shares one repository,
 * built on the first read of instance.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.EcomMappingBase

/**
 * instance is the only entry point, since the constructor is private; callers share one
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
        private var created: EcomMappingRepository? = null
        val instance: EcomMappingRepository
            get() {
            // On the first read created is null, so a repository is built and stored; every later
            // read skips this and returns that same object.
            if (created == null) {
                created = EcomMappingRepository()
            }
            return created as EcomMappingRepository
        }
    }

}
