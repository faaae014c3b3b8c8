/*
 * Loads the lots of one inventory item through a stored procedure and hands out a single shared
 * instance built on first request.
 */
package app.database.dl

import vn.com.cyretro.mshopsalephone.entities.model.LotInfo

class LotDL : BaseDL() {
    
    fun getLotsByInventoryItemId(itemId: String?): List<LotInfo> {
        val params = arrayListOf(itemId)
        // There is no try/catch here, so database errors reach the caller.
        return baseDao.excuteDataTable("dbo.Proc_GetLotByInventoryItemID", params, LotInfo::class.java)
    }
    
    companion object {
        private var instance: LotDL? = null

        fun getInstance(): LotDL {
            if (instance == null) {
                instance = LotDL()
            }
            return instance as LotDL
        }
    }
}
