/*
 * Contract for promotion-reason pick lists: save an entry, create one from a name, and list every
 * promotion reason.
 */
package app.sale.promotion

import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase

interface PickListRepository {
    fun savePickList(pickList: CommonPickListBase)
    fun createPickList(name: String): Boolean
    fun getPromotionReasons(): List<CommonPickListBase>
}
