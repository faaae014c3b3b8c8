/*
 * Points EntityRepository at SyncUploadArchiveBase through the two class overrides. One repository
 * is created on first access and shared through instance.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadArchiveBase

/**
 * Callers cannot construct this directly; instance supplies the one shared instance.
 */
class SyncUploadArchiveRepository private constructor() : EntityRepository<SyncUploadArchiveBase>() {

    override fun getEntityType(): Class<SyncUploadArchiveBase> {
        return SyncUploadArchiveBase::class.java
    }

    override fun getArrayType(): Class<Array<SyncUploadArchiveBase>> {
        return Array<SyncUploadArchiveBase>::class.java
    }

    companion object Factory {
        private var created: SyncUploadArchiveRepository? = null
        val instance: SyncUploadArchiveRepository
            get() {
            // On first access created is null, so the repository is built and kept; later accesses
            // skip this branch.
            if (created == null) {
                created = SyncUploadArchiveRepository()
            }
            // Cast needed for the mutable property.
            return created as SyncUploadArchiveRepository
        }
    }

}
