package app.database.dl

import app.data.procedure.DbOperations
import app.db.base.DatabaseManager
import vn.com.cyretro.mshopsalephone.app.MyApplication

open class BaseDL protected constructor() {
    init {
        // Initialize the database manager before the DAO is taken
        DatabaseManager.getInstance()
    }

    /**
     * Read once per instance, so the application's database must already exist here or the !!
     * throws.
     */
    private val baseDao: DbOperations = MyApplication.instance!!.database

    protected fun getBaseDao(): DbOperations {
        return baseDao
    }
}
