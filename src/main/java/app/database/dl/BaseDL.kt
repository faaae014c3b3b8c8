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
     * Read once per instance, so the application's database must already exist here. Subclasses
     * read it as `baseDao` or through [getBaseDao].
     */
    @get:JvmName("baseDao")
    protected val baseDao: DbOperations = MyApplication.instance.getDatabase()

    protected fun getBaseDao(): DbOperations {
        return baseDao
    }
}
