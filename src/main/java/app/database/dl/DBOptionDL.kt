package app.database.dl

import vn.com.cyretro.mshopsalephone.entities.model.DBOption

/**
 * The constructor is private, so instances come only from getInstance.
 */
class DBOptionDL private
    constructor(): BaseDL() {

    /**
     * Lấy ra toàn bộ danh sách các tuỳ chọn hiện có
     */
    fun getAllDBOptions(): MutableList<DBOption> {
        return baseDao.excuteDataTable( STORE_PROC_GET_ALL_DB_OPTION,
                    mutableListOf(),
                    DBOption::class.java
                )
    }

    /**
     * Lấy ra danh sách các tuỳ chọn bắt đầu từ ... tới ...
     * @param fromOptionID
     * @param toOptionID
     */
    fun getDBOptionsByListOptionID(fromOptionID: String?,
                          toOptionID: String?): MutableList<DBOption>{
        // Either bound may be null; both are passed to the proc unchanged, from-value first.
        return baseDao.excuteDataTable( STORE_PROC_GET_DBOPTION_BY_LIST,
            arrayListOf(fromOptionID, toOptionID),
            DBOption::class.java
        )
    }

    companion object {

        /**
         * Lấy ra danh sách các tuỳ chọn bắt đầu từ ... tới ...
         */
        private const val STORE_PROC_GET_DBOPTION_BY_LIST = "dbo.Proc_GetListDBOptionByListOptionID"

        /**
         * Lấy ra toàn bộ danh sách các tuỳ chọn hiện có
         */
        private const val STORE_PROC_GET_ALL_DB_OPTION = "dbo.Proc_GetAllDBOption"

        /**
         * Tạo một thể hiện duy nhất của DBOptionDL
         */
        private var instance: DBOptionDL? = null

        /**
         * Created on the first call and reused for every later call.
         */
        fun getInstance(): DBOptionDL {
            if (instance == null) {
                instance = DBOptionDL()
            }
            return instance as DBOptionDL
        }
    }
}
