package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.FileResourceBase

/**
 * Repository of the FileResource table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class FileResourceRepository private constructor() : EntityRepository<FileResourceBase>() {
    override fun getArrayType(): Class<Array<FileResourceBase>> {
        return Array<FileResourceBase>::class.java
    }

    override fun getEntityType(): Class<FileResourceBase> {
        return FileResourceBase::class.java
    }

    companion object {
        private var instance: FileResourceRepository? = null

        fun getInstance(): FileResourceRepository {
            if (instance == null) {
                instance = FileResourceRepository()
            }
            return instance as FileResourceRepository
        }
    }
}
