package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.UnitConvertBase

/**
 * Repository of the UnitConvert table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class UnitConvertRepository private constructor() : EntityRepository<UnitConvertBase>() {
    override fun getArrayType(): Class<Array<UnitConvertBase>> {
        return Array<UnitConvertBase>::class.java
    }

    override fun getEntityType(): Class<UnitConvertBase> {
        return UnitConvertBase::class.java
    }

    companion object {
        private var instance: UnitConvertRepository? = null

        fun getInstance(): UnitConvertRepository {
            if (instance == null) {
                instance = UnitConvertRepository()
            }
            return instance as UnitConvertRepository
        }
    }
}
