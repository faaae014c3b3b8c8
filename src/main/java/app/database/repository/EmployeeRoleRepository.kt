package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.EmployeeRoleBase

/**
 * Repository of the EmployeeRole table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class EmployeeRoleRepository private constructor() : EntityRepository<EmployeeRoleBase>() {
    override fun getArrayType(): Class<Array<EmployeeRoleBase>> {
        return Array<EmployeeRoleBase>::class.java
    }

    override fun getEntityType(): Class<EmployeeRoleBase> {
        return EmployeeRoleBase::class.java
    }

    companion object {
        private var instance: EmployeeRoleRepository? = null

        fun getInstance(): EmployeeRoleRepository {
            if (instance == null) {
                instance = EmployeeRoleRepository()
            }
            return instance as EmployeeRoleRepository
        }
    }
}
