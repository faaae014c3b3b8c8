/*
 * Loads every shift through a stored procedure with no parameters, using a shared instance that
 * getInstance creates on first use.
 */
package app.database.dl

import vn.com.cyretro.mshopsalephone.entities.base.ShiftBase

class ShiftDL : BaseDL() {

    fun getAllShifts(): List<ShiftBase> {
        return baseDao.excuteDataTable("dbo.Proc_GetAllShift", ArrayList(), ShiftBase::class.java)

    }

    companion object {
        private var instance: ShiftDL? = null

        fun getInstance(): ShiftDL {
            if (instance == null)
                instance = ShiftDL()
            return instance as ShiftDL
        }
    }

}
