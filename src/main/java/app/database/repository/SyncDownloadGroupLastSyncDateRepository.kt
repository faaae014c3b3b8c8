/*
 * Gives EntityRepository the SyncDownloadGroupLastSyncDateBase entity and array classes. The
 * Factory companion holds the single repository, created on the first access to instance.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SyncDownloadGroupLastSyncDateBase

/**
 * The private constructor keeps instance the only source of instances, so all callers share one
 * repository.
 */
class SyncDownloadGroupLastSyncDateRepository private constructor() :
    EntityRepository<SyncDownloadGroupLastSyncDateBase>() {

    override fun getEntityType(): Class<SyncDownloadGroupLastSyncDateBase> {
        return SyncDownloadGroupLastSyncDateBase::class.java
    }

    override fun getArrayType(): Class<Array<SyncDownloadGroupLastSyncDateBase>> {
        return Array<SyncDownloadGroupLastSyncDateBase>::class.java
    }

    companion object Factory {
        private var created: SyncDownloadGroupLastSyncDateRepository? = null
        /**
         * The companion is named and the property is not JvmStatic, so Java sees this as
         * SyncDownloadGroupLastSyncDateRepository.Factory.getInstance().
         */
        val instance: SyncDownloadGroupLastSyncDateRepository
            get() {
            if (created == null) {
                created = SyncDownloadGroupLastSyncDateRepository()
            }
            // Because created is mutable, Kotlin needs the explicit cast to return a non-null
            // value.
            return created as SyncDownloadGroupLastSyncDateRepository
        }
    }

}
