package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.UnitBase

/**
 * Repository of the Unit table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class UnitRepository private constructor() : EntityRepository<UnitBase>() {
    override fun getArrayType(): Class<Array<UnitBase>> {
        return Array<UnitBase>::class.java
    }

    override fun getEntityType(): Class<UnitBase> {
        return UnitBase::class.java
    }

    companion object {
        private var instance: UnitRepository? = null

        fun getInstance(): UnitRepository {
            if (instance == null) {
                instance = UnitRepository()
            }
            return instance as UnitRepository
        }
    }
}
