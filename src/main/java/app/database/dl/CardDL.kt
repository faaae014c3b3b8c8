/*
 * Reads card lists through two stored procedures, logging any query failure and returning an empty
 * list in its place. A single instance is created on first use and reused.
 */
package app.database.dl

import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.base.CardBase
import vn.com.cyretro.mshopsalephone.entities.model.Card

class CardDL private constructor() : BaseDL() {
    val cardBases: List<CardBase>
        get() {
            try {
                // Runs the same procedure as cards, but maps the rows to CardBase instead of Card.
                return getBaseDao()
                    .query(
                        "dbo.Proc_SelectCard",
                        ArrayList<String>(),
                        CardBase::class.java
                    )
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
            // Reached only when the query throws, since a successful query returns from inside
            // try.
            return emptyList()
        }

    val deliveryCards: List<Card>
        get() {
            try {
                // Each access runs the query again; nothing is cached here.
                return getBaseDao()
                    .query(
                        "dbo.Proc_SelectCardForDeliveryInvoice",
                        ArrayList<String>(),
                        Card::class.java
                    )
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
            return emptyList()
        }

    val cards: List<Card>
        get() {
            try {
                // Called with an empty argument list, and the query runs again on every access.
                return getBaseDao()
                    .query(
                        "dbo.Proc_SelectCard",
                        ArrayList<String>(),
                        Card::class.java
                    )
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
            return emptyList()
        }

    companion object {
        private var instance: CardDL? = null
        fun getInstance(): CardDL {
            if (instance == null) {
                instance = CardDL()
            }
            return instance!!
        }
    }
}
