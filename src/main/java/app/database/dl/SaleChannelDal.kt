/*
 * Runs a parameterless stored procedure through the base DAO to list sale channels, and hands out
 * one shared instance that is built on first access.
 */
package app.database.dl

import java.util.ArrayList
import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel

class SaleChannelDal : BaseDL() {

    /**
     * Lấy tất cả kênh bán hàng
     *
     * @return List<SaleChannel>
     */
    fun getAllSaleChannels(): List<SaleChannel> {
        // No arguments are sent; each returned row is mapped to a SaleChannel.
        return getBaseDao()
            .excuteDataTable("dbo.Proc_GetAllSaleChannel", ArrayList(), SaleChannel::class.java)
    }

    companion object {
        private var sharedInstance: SaleChannelDal? = null

        // Lazily created shared instance
        val instance: SaleChannelDal
            get() {
                if (sharedInstance == null) {
                    sharedInstance = SaleChannelDal()
                }
                // The field was set just above if it was null, so this cast succeeds.
                return sharedInstance as SaleChannelDal
            }
    }
}
