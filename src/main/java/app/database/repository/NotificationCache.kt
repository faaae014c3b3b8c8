/*
 * Plugs NotificationBase into EntityRepository by naming its element and array classes, and keeps
 * one instance shared through getInstance.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.NotificationBase

class NotificationCache private constructor() : EntityRepository<NotificationBase>() {

    companion object {
        private var instance: NotificationCache? = null
        /**
         * Constructs the repository only when no instance exists yet, then returns the stored one.
         */
        fun getInstance() : NotificationCache{
            if (instance == null) {
                instance = NotificationCache()
            }
            return instance as NotificationCache
        }
    }

    override fun getArrayType(): Class<Array<NotificationBase>> {
        return Array<NotificationBase>::class.java
    }

    override fun getEntityType(): Class<NotificationBase> {
        return NotificationBase::class.java
    }
}
