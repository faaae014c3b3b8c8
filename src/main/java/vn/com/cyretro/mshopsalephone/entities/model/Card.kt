package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import vn.com.cyretro.mshopsalephone.app.MyApplication
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.PaymentMethod
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

@Parcelize
class Card(
        var CardID: String? = null,
        var CardName: String? = "",
        var Description: String? = null,
        var SortOrder: Int = 0,
        var Icon: Int = 0,
        var Inactive: Boolean = false,
        var IsSystem: Boolean = false,
        var CreatedDate: Date? = null,
        var CreatedBy: String? = null,
        var ModifiedDate: Date? = null,
        var ModifiedBy: String? = null,
        var CardType: Int? = null,
        @field:IgnoreColumn
        @field:IEditMode
        var editMode: Int = 0
) : Parcelable {
    /**
     * Icon values other than the listed card types give 0 instead of a drawable.
     */
    val imageId: Int get() = when (Icon) {
        PaymentMethod.ATM.value -> R.drawable.ic_atm
        // The credit and debit variants of one brand share a single drawable.
        PaymentMethod.VISA.value,PaymentMethod.VISA_DEBIT.value -> R.drawable.ic_visa
        PaymentMethod.MASTER_CARD.value,PaymentMethod.MASTER_DEBIT.value -> R.drawable.ic_mastercard
        PaymentMethod.AMERICAN_EXPRESS.value,PaymentMethod.AMERICAN_DEBIT.value -> R.drawable.ic_americanexpress
        else -> 0
    }

    /**
     * These factories set CardType and a localized CardName. CardID stays null.
     */
    companion object {
        fun initCash(): Card {
            val card =  Card(
                CardName = MyApplication.appContext.getString(R.string.payment_type_cash),
                CardType = PaymentMethod.CASH.value
            )
            // imageId reads Icon, not CardType, so here it resolves from the default Icon of 0.
            // The result is then stored back into Icon.
            card.Icon = card.imageId
            return card
        }

        fun initTransfer(): Card {
            val card =  Card(
                CardName = MyApplication.appContext.getString(R.string.ship_info_label_tranfer),
                CardType = PaymentMethod.TRANSFER.value
            )
            card.Icon = card.imageId
            return card
        }
    }
}
