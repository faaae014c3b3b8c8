/*
 * Lists the stocks of one branch through a stored procedure. The private constructor leaves
 * getInstance as the only way to get an instance, and it creates that instance on first use.
 */
package app.database.dl

import vn.com.cyretro.mshopsalephone.entities.model.Stock

class StockDL private constructor() : BaseDL() {

    fun getStocksByBranch(id:String):List<Stock>{
        return baseDao.excuteDataTable("dbo.Proc_GetAllStockByBranchID", arrayListOf(id), Stock::class.java)
    }

    companion object {
        private var instance: StockDL? = null
        fun getInstance(): StockDL {
            if(instance == null){
                instance = StockDL()
            }
            return instance as StockDL
        }
    }
}
