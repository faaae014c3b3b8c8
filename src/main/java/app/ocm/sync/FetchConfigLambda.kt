package app.ocm.sync

import app.database.dl.CardDL
import vn.com.cyretro.mshopsalephone.entities.model.Card

/**
 * Đọc danh sách Card từ CardDL.
 */
internal class FetchConfigLambda {
    /**
     * Returns CardDL's cards as they are, without sorting or filtering them.
     */
    operator fun invoke(): List<Card> =
        CardDL.getInstance().cards
}
