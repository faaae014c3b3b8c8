package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadArchiveBase

/**
 * Callers cannot construct this directly; obtain() supplies the one shared instance.
 */
class SyncUploadArchiveRepository private constructor() : EntityRepository<SyncUploadArchiveBase>() {

    override fun getEntityType(): Class<SyncUploadArchiveBase> {
        return SyncUploadArchiveBase::class.java
    }

    override fun getArrayType(): Class<Array<SyncUploadArchiveBase>> {
        return Array<SyncUploadArchiveBase>::class.java
    }

    companion object Factory {
        private var instance: SyncUploadArchiveRepository? = null
        fun obtain(): SyncUploadArchiveRepository {
            // Null only before the first call; afterwards the stored instance is returned.
            if (instance == null) {
                instance = SyncUploadArchiveRepository()
            }
            return instance as SyncUploadArchiveRepository
        }
    }

}
