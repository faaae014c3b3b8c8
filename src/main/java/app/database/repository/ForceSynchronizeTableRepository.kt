package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.ForceSynchronizeTableBase

/**
 * Repository of the ForceSynchronizeTable table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class ForceSynchronizeTableRepository private constructor() : EntityRepository<ForceSynchronizeTableBase>() {
    override fun getArrayType(): Class<Array<ForceSynchronizeTableBase>> {
        return Array<ForceSynchronizeTableBase>::class.java
    }

    override fun getEntityType(): Class<ForceSynchronizeTableBase> {
        return ForceSynchronizeTableBase::class.java
    }

    companion object {
        private var instance: ForceSynchronizeTableRepository? = null

        fun getInstance(): ForceSynchronizeTableRepository {
            if (instance == null) {
                instance = ForceSynchronizeTableRepository()
            }
            return instance as ForceSynchronizeTableRepository
        }
    }
}
