/*
 * Configures EntityRepository for SyncUploadConfigBase by returning its entity and array classes.
 * It also caches one repository that instance creates when first read.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadConfigBase

/**
 * Only instance can create this repository, and it hands back the same instance on every call.
 */
class SyncUploadConfigRepository private constructor() : EntityRepository<SyncUploadConfigBase>() {

    override fun getEntityType(): Class<SyncUploadConfigBase> {
        return SyncUploadConfigBase::class.java
    }

    /**
     * Returns the Class of the typed array, which the erasure of the base's type parameter hides
     * at runtime.
     */
    override fun getArrayType(): Class<Array<SyncUploadConfigBase>> {
        return Array<SyncUploadConfigBase>::class.java
    }

    companion object Factory {
        private var created: SyncUploadConfigRepository? = null
        val instance: SyncUploadConfigRepository
            get() {
            if (created == null) {
                created = SyncUploadConfigRepository()
            }
            return created as SyncUploadConfigRepository
        }
    }

}
