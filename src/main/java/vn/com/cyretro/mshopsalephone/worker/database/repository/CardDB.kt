/*
 * Card repository: EntityRepository does the work, and this subclass supplies CardBase's runtime
 * classes and a lazily built single instance.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.CardBase

class CardDB private constructor() : EntityRepository<CardBase>() {

    override fun getArrayType(): Class<Array<CardBase>> {
        return Array<CardBase>::class.java
    }

    override fun getEntityType(): Class<CardBase> {
        return CardBase::class.java
    }

    companion object {
        private var instance: CardDB? = null

        /**
         * The private constructor makes this the only way to get a CardDB.
         */
        fun getInstance(): CardDB {
            if (instance == null) {
                instance = CardDB()
            }

            return instance as CardDB
        }
    }
}
