/*
 * Serves SyncUploadDataBase through EntityRepository and exposes one repository, created on first
 * request, through a getInstance function rather than a property.
 */
package app.database.repository

import app.db.base.EntityRepository
import kotlin.jvm.JvmStatic
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadDataBase

class SyncUploadDataRepository private constructor() : EntityRepository<SyncUploadDataBase>() {

    override fun getEntityType(): Class<SyncUploadDataBase> {
        return SyncUploadDataBase::class.java
    }

    override fun getArrayType(): Class<Array<SyncUploadDataBase>> {
        return Array<SyncUploadDataBase>::class.java
    }


    companion object Factory {
        /**
         * Holds the shared repository. It is private, so getInstance is the only way to read it.
         */
        private var instance: SyncUploadDataRepository? = null
        /**
         * Lets Java call SyncUploadDataRepository.getInstance() directly instead of going through the
         * Factory companion.
         */
        @JvmStatic
        fun getInstance(): SyncUploadDataRepository {
            if (instance == null) {
                instance = SyncUploadDataRepository()
            }
            // The cast is needed because instance is mutable and cannot be smart-cast after the
            // null check.
            return instance as SyncUploadDataRepository
        }
    }

}
