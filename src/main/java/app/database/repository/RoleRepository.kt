package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.RoleBase

/**
 * Repository of the Role table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class RoleRepository private constructor() : EntityRepository<RoleBase>() {
    override fun getArrayType(): Class<Array<RoleBase>> {
        return Array<RoleBase>::class.java
    }

    override fun getEntityType(): Class<RoleBase> {
        return RoleBase::class.java
    }

    companion object {
        private var instance: RoleRepository? = null

        fun getInstance(): RoleRepository {
            if (instance == null) {
                instance = RoleRepository()
            }
            return instance as RoleRepository
        }
    }
}
