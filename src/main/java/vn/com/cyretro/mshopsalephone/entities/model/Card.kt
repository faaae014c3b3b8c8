/*
 * Describes one payment card or method as a Parcelable value that maps to database columns and
 * JSON keys, and picks a drawable for its icon code. The imageId getter matches icon against
 * PaymentMethod values. The companion factories build the cash and transfer entries with a
 * localized name read from the application context, then write imageId back into icon.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import vn.com.cyretro.mshopsalephone.app.MyApplication
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.PaymentMethod
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * Parcelize generates the Parcelable code from the constructor properties, so every one of them,
 * editMode included, is written to a Parcel; editMode is marked with IgnoreColumn and IEditMode at
 * field level instead of having a column name.
 */
@Parcelize
class Card(
        @ColumnMapping(columnName = "CardID") @SerializedName("CardID")
        var cardID: String? = null,
        @ColumnMapping(columnName = "CardName") @SerializedName("CardName")
        var cardName: String? = "",
        @ColumnMapping(columnName = "Description") @SerializedName("Description")
        var description: String? = null,
        @ColumnMapping(columnName = "SortOrder") @SerializedName("SortOrder")
        var sortOrder: Int = 0,
        @ColumnMapping(columnName = "Icon") @SerializedName("Icon")
        var icon: Int = 0,
        @ColumnMapping(columnName = "Inactive") @SerializedName("Inactive")
        var inactive: Boolean = false,
        @ColumnMapping(columnName = "IsSystem") @SerializedName("IsSystem")
        var isSystem: Boolean = false,
        @ColumnMapping(columnName = "CreatedDate") @SerializedName("CreatedDate")
        var createdDate: Date? = null,
        @ColumnMapping(columnName = "CreatedBy") @SerializedName("CreatedBy")
        var createdBy: String? = null,
        @ColumnMapping(columnName = "ModifiedDate") @SerializedName("ModifiedDate")
        var modifiedDate: Date? = null,
        @ColumnMapping(columnName = "ModifiedBy") @SerializedName("ModifiedBy")
        var modifiedBy: String? = null,
        @ColumnMapping(columnName = "CardType") @SerializedName("CardType")
        var cardType: Int? = null,
        @field:IgnoreColumn
        @field:IEditMode
        var editMode: Int = 0
) : Parcelable {
    /**
     * VISA and VISA_DEBIT share one image, and so do the two Master codes and the two American
     * Express codes; any other icon code, including an unset 0 that matches none of these, returns
     * 0.
     */
    val imageId: Int get() = when (icon) {
        PaymentMethod.ATM.value -> R.drawable.ic_atm
        PaymentMethod.VISA.value,PaymentMethod.VISA_DEBIT.value -> R.drawable.ic_visa
        PaymentMethod.MASTER_CARD.value,PaymentMethod.MASTER_DEBIT.value -> R.drawable.ic_mastercard
        PaymentMethod.AMERICAN_EXPRESS.value,PaymentMethod.AMERICAN_DEBIT.value -> R.drawable.ic_americanexpress
        else -> 0
    }

    companion object {
        /**
         * Sets only the name and cardType, so cardID stays null and every other property keeps its
         * constructor default.
         */
        fun initCash(): Card {
            val card =  Card(
                cardName = MyApplication.appContext.getString(R.string.payment_type_cash),
                cardType = PaymentMethod.CASH.value
            )
            // icon still holds its default 0 when imageId is read, so icon receives whatever
            // drawable that code maps to.
            card.icon = card.imageId
            return card
        }

        /**
         * Same steps as initCash, but the name comes from the transfer label string and cardType
         * is TRANSFER.
         */
        fun initTransfer(): Card {
            val card =  Card(
                cardName = MyApplication.appContext.getString(R.string.ship_info_label_tranfer),
                cardType = PaymentMethod.TRANSFER.value
            )
            card.icon = card.imageId
            return card
        }
    }
}
