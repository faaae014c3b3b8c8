/*
 * Queries serial number records through stored procedures. Two list queries page through the
 * results in blocks of 1000, passing id, limit and offset as strings, and collect every page into
 * one list. The other two run a single query each: one takes a formatted date and an id, the other
 * takes invoice fields. Exceptions from baseDao are not caught here.
 */
package app.database.dl

import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.model.SerialDetail
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

class SerialDL : BaseDL() {

    // Reads page by page until a page comes back shorter than the limit
    fun getSerialsSold(id: String?): ArrayList<SerialInfo> {
        val param = ArrayList<String?>()
        val serialInfos = ArrayList<SerialInfo>()
        var offset = 0
        val limit = 1000
        var moreData: Boolean
        do {
            param.clear()
            param.add(id)
            param.add(limit.toString())
            param.add(offset.toString())
            val serials = baseDao.excuteDataTable("dbo.Proc_GetListSerialSold", param, SerialInfo::class.java)
            serialInfos.addAll(serials)
            // Example: the first page returns 1000 rows, so the offset moves to 1000 and the loop
            // repeats. The second page returns 400, so the loop stops with 1400 rows. When the
            // total is an exact multiple of 1000, one extra query returns an empty page.
            offset += limit
            moreData = serials.size >= limit
        } while (moreData)
        return serialInfos
    }

    /**
     * Pages the same way as getSerialsSold, using a different procedure and the same id, limit,
     * offset parameter order.
     */
    fun getSerialsByInventoryItem(id:String?): ArrayList<SerialInfo>{
        val param = ArrayList<String?>()
        val serialInfos = ArrayList<SerialInfo>()
        var offset = 0
        val limit = 1000
        var moreData: Boolean
        do {
            param.clear()
            param.add(id)
            param.add(limit.toString())
            param.add(offset.toString())
            val serials = baseDao.excuteDataTable("dbo.Proc_GetSerialByInventoryItemID", param, SerialInfo::class.java)
            serialInfos.addAll(serials)
            offset += limit
            moreData = serials.size >= limit
        } while (moreData)
        return serialInfos
    }

    fun getSerialDetailsArisen(id: String?, date: Date?): List<SerialInfo> {
        val param = ArrayList<String?>()
        // The date is formatted to second precision and passed ahead of the id.
        param.add(DateFormatter.helper.format(date, "yyyy-MM-dd HH:mm:ss"))
        param.add(id)
        return baseDao.excuteDataTable("dbo.Proc_GetSerialDetailArisen", param, SerialInfo::class.java)
    }

    fun getSerialDetailsByInvoice(invoiceId:String?, invoiceType:String?, invoiceInfo: String?):List<SerialDetail>{
        // Parameters are passed in the order invoice id, invoice type, invoice info.
        return baseDao.excuteDataTable("dbo.Proc_GetSerialDetailByInvoiceInfo", arrayListOf(invoiceId, invoiceType, invoiceInfo), SerialDetail::class.java)
    }

    companion object {
        private var instance: SerialDL? = null

        /**
         * The instance is created on the first call and shared after that.
         */
        fun getInstance(): SerialDL {
            if (instance == null) {
                instance = SerialDL()
            }
            return instance as SerialDL
        }
    }
}
