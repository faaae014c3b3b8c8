/*
 * Loads promotions, their details and their quantity and value conditions through stored
 * procedures on the inherited baseDao. None of the methods catch exceptions, so database errors
 * reach the caller. The companion creates a single instance lazily.
 */
package app.database.dl

import app.datetime.DateFormatter
import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.model.PromotionQuantityCondition
import vn.com.cyretro.mshopsalephone.entities.model.PromotionValueCondition

class PromotionDL : BaseDL() {
    
    fun getPromotionsByRefDate(refDate: Date, customerId: String?): List<Promotion> {
        val params = arrayListOf(
            DateFormatter.format(refDate, "yyyy-MM-dd HH:mm:ss"),
            customerId
        )
        return baseDao.excuteDataTable(
            "dbo.Proc_GetPromotionForSAInvoiceByRefDate",
            params,
            Promotion::class.java
        )
    }
    
    fun getPromotionById(promotionId: String?): Promotion? {
        val result = baseDao.excuteDataTable(
            "dbo.Proc_SelectPromotion_ByID",
            arrayListOf(promotionId),
            Promotion::class.java
        )
        // Only the first row is used, and no rows gives null.
        return result.firstOrNull()
    }
    
    fun getPromotionDetails(inventoryItemId: String?): List<PromotionDetail> {
        return baseDao.excuteDataTable(
            "dbo.Proc_GetListPromotionDetailByListPromotion",
            arrayListOf(inventoryItemId),
            PromotionDetail::class.java
        )
    }
    
    fun getPromotionQuantityConditions(promotionId: String?): List<PromotionQuantityCondition> {
        return baseDao.excuteDataTable(
            "dbo.Proc_GetPromotionQuantityConditionByPromotionID",
            arrayListOf(promotionId),
            PromotionQuantityCondition::class.java
        )
    }
    
    fun getPromotionValueConditions(promotionId: String?): List<PromotionValueCondition> {
        return baseDao.excuteDataTable(
            "dbo.Proc_GetPromotionValueConditionByPromotionID",
            arrayListOf(promotionId),
            PromotionValueCondition::class.java
        )
    }
    
    companion object {
        /**
         * by lazy builds the instance on first access. With its default synchronized mode, all
         * callers share that one object.
         */
        val instance: PromotionDL by lazy { PromotionDL() }
    }
}
