/*
 * Adapts EntityRepository to SyncDownloadErrorBase by returning its class and array class, and
 * keeps one shared repository built on first access.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SyncDownloadErrorBase

/**
 * Private constructor: instances come only from instance, which hands every caller the same one.
 */
class SyncDownloadErrorRepository private constructor() : EntityRepository<SyncDownloadErrorBase>() {

    override fun getEntityType(): Class<SyncDownloadErrorBase> {
        return SyncDownloadErrorBase::class.java
    }

    /**
     * The typed array class is named directly, since an erased type parameter gives no way to
     * obtain it at runtime.
     */
    override fun getArrayType(): Class<Array<SyncDownloadErrorBase>> {
        return Array<SyncDownloadErrorBase>::class.java
    }

    companion object Factory {
        private var created: SyncDownloadErrorRepository? = null
        val instance: SyncDownloadErrorRepository
            get() {
            // True only on the first read.
            if (created == null) {
                created = SyncDownloadErrorRepository()
            }
            return created as SyncDownloadErrorRepository
        }
    }

}
