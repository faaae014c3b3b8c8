/*
 * Reads and writes common pick list rows through the base DAO. It has a public constructor and no
 * error handling, so failures reach the caller.
 */
package app.database.dl

import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase

class CommonPickListDL : BaseDL() {
    @Throws(Exception::class)
    fun updateCommonPickList(pickListBase: CommonPickListBase?): Boolean {
        return getBaseDao().save(pickListBase)
    }

    val commonPickLists: List<CommonPickListBase>
        get() = getBaseDao()
            .query(
                "dbo.Proc_SelectCommonPickList",
                ArrayList<String>(),
                CommonPickListBase::class.java
            )

    @Throws(Exception::class)
    fun addCommonPickList(pickListBase: CommonPickListBase?): Boolean {
        // Uses insert, whereas updateCommonPickList uses save.
        return getBaseDao().insert(pickListBase)
    }
}
