/*
 * Lists the cash drawers for a branch through one stored procedure. Query errors are not caught
 * here and reach the caller.
 */
package app.database.dl

import vn.com.cyretro.mshopsalephone.entities.model.CashDrawer

class CashDrawerDL private constructor() : BaseDL() {
    @Throws(Exception::class)
    fun getCashDrawers(branchId: String?): List<CashDrawer>? {
        // A null branchId is still placed in the argument list, as a null element.
        return getBaseDao()
            .query(
                "dbo.Proc_GetAllCashDrawerForCombo",
                arrayListOf(branchId),
                CashDrawer::class.java
            )
    }

    companion object {
        private var instance: CashDrawerDL? = null
        fun getInstance(): CashDrawerDL {
            if (instance == null) {
                instance = CashDrawerDL()
            }
            return instance!!
        }
    }
}
