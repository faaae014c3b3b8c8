package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SyncDownloadGroupLastSyncDateBase

/**
 * The private constructor keeps obtain() the only source of instances, so all callers share one
 * repository.
 */
class SyncDownloadGroupLastSyncDateRepository private constructor() :
    EntityRepository<SyncDownloadGroupLastSyncDateBase>() {

    override fun getEntityType(): Class<SyncDownloadGroupLastSyncDateBase> {
        return SyncDownloadGroupLastSyncDateBase::class.java
    }

    /**
     * Array class for SyncDownloadGroupLastSyncDateBase, returned alongside the single-entity
     * class above.
     */
    override fun getArrayType(): Class<Array<SyncDownloadGroupLastSyncDateBase>> {
        return Array<SyncDownloadGroupLastSyncDateBase>::class.java
    }

    companion object Factory {
        private var instance: SyncDownloadGroupLastSyncDateRepository? = null
        fun obtain(): SyncDownloadGroupLastSyncDateRepository {
            if (instance == null) {
                instance = SyncDownloadGroupLastSyncDateRepository()
            }
            return instance as SyncDownloadGroupLastSyncDateRepository
        }
    }

}
