/*
 * Holds the outcome of adding points to a customer card. Gson fills it by the SerializedName keys,
 * and ColumnMapping fills it by column names that match those keys field for field. It is the Data
 * part of AddPointToLomasResult.
 */
package vn.com.cyretro.mshopsalephone.entities.response.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class AddPointToLomasData {
    @ColumnMapping(columnName = "CardId")
    @SerializedName("CardId")
    var cardId: Int? = null
    @ColumnMapping(columnName = "CardName")
    @SerializedName("CardName")
    var cardName: String? = null
    @ColumnMapping(columnName = "AvailablePoint")
    @SerializedName("AvailablePoint")
    var availablePoint: Int? = null
    /**
     * This is the only field here that defaults to false instead of null, so a reply without the
     * SpecialPolicy key reads as false. Its type stays nullable.
     */
    @ColumnMapping(columnName = "SpecialPolicy")
    @SerializedName("SpecialPolicy")
    var specialPolicy: Boolean? = false
    @ColumnMapping(columnName = "TranslationPoint")
    @SerializedName("TranslationPoint")
    var translationPoint: Int? = null
    @ColumnMapping(columnName = "TranslationAmount")
    @SerializedName("TranslationAmount")
    var translationAmount: Double? = null
    @ColumnMapping(columnName = "AddPoint")
    @SerializedName("AddPoint")
    var addPoint: Int? = null
    @ColumnMapping(columnName = "AddPointType")
    @SerializedName("AddPointType")
    var addPointType: Int? = null
    @ColumnMapping(columnName = "AddPointBy")
    @SerializedName("AddPointBy")
    var addPointBy: Int? = null
    @ColumnMapping(columnName = "Rate")
    @SerializedName("Rate")
    var rate: Double? = null
}
