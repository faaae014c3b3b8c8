package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.EmployeeBase

/**
 * Repository of the Employee table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class EmployeeRepository private constructor() : EntityRepository<EmployeeBase>() {
    override fun getArrayType(): Class<Array<EmployeeBase>> {
        return Array<EmployeeBase>::class.java
    }

    override fun getEntityType(): Class<EmployeeBase> {
        return EmployeeBase::class.java
    }

    companion object {
        private var instance: EmployeeRepository? = null

        fun getInstance(): EmployeeRepository {
            if (instance == null) {
                instance = EmployeeRepository()
            }
            return instance as EmployeeRepository
        }
    }
}
