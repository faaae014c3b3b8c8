package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadConfigBase

/**
 * Only obtain() can create this repository, and it hands back the same instance on every call.
 */
class SyncUploadConfigRepository private constructor() : EntityRepository<SyncUploadConfigBase>() {

    override fun getEntityType(): Class<SyncUploadConfigBase> {
        return SyncUploadConfigBase::class.java
    }

    override fun getArrayType(): Class<Array<SyncUploadConfigBase>> {
        return Array<SyncUploadConfigBase>::class.java
    }

    companion object Factory {
        private var instance: SyncUploadConfigRepository? = null
        fun obtain(): SyncUploadConfigRepository {
            // The instance is made on the first call.
            if (instance == null) {
                instance = SyncUploadConfigRepository()
            }
            return instance as SyncUploadConfigRepository
        }
    }

}
