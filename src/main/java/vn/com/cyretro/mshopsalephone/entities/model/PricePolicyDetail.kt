/*
 * Carries one record of eleven values, each field tagged with a ColumnMapping column name and a
 * Gson JSON key, and makes it a Parcelable so Android can pass it between components. Callers must
 * supply every value to the constructor, whose init block copies them into the annotated mutable
 * properties. writeToParcel and CREATOR.createFromParcel depend on each other: a Parcel is read
 * back in exactly the order it was written, so a field added to one must be added at the same
 * position in the other.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

import java.util.Date

/**
 * These are plain constructor parameters, not properties, and none has a default; with no other
 * constructor, every instance needs all eleven values.
 */
class PricePolicyDetail(pricePolicyDetailID: String?, pricePolicyID: String?, inventoryItemID: String?, buyPriceLastest: Double,
						price: Double, newPrice: Double, sortOrder: Int, createdDate: Date?, createdBy: String?,
						modifiedDate: Date?, modifiedBy: String?) : Parcelable {
	@ColumnMapping(columnName = "PricePolicyDetailID")
	@SerializedName("PricePolicyDetailID")
	var pricePolicyDetailID: String? = null

	@ColumnMapping(columnName = "PricePolicyID")
	@SerializedName("PricePolicyID")
	var pricePolicyID: String? = null

	@ColumnMapping(columnName = "InventoryItemID")
	@SerializedName("InventoryItemID")
	var inventoryItemID: String? = null

	@ColumnMapping(columnName = "BuyPriceLastest")
	@SerializedName("BuyPriceLastest")
	var buyPriceLastest: Double = 0.0

	@ColumnMapping(columnName = "Price")
	@SerializedName("Price")
	var price: Double = 0.0

	@ColumnMapping(columnName = "NewPrice")
	@SerializedName("NewPrice")
	var newPrice: Double = 0.0

	@ColumnMapping(columnName = "SortOrder")
	@SerializedName("SortOrder")
	var sortOrder: Int = 0

	@ColumnMapping(columnName = "CreatedDate")
	@SerializedName("CreatedDate")
	var createdDate: Date? = null

	@ColumnMapping(columnName = "CreatedBy")
	@SerializedName("CreatedBy")
	var createdBy: String? = null

	@ColumnMapping(columnName = "ModifiedDate")
	@SerializedName("ModifiedDate")
	var modifiedDate: Date? = null

	@ColumnMapping(columnName = "ModifiedBy")
	@SerializedName("ModifiedBy")
	var modifiedBy: String? = null

	/**
	 * Runs after the property initializers above, so the 0.0 and null defaults are always replaced
	 * by the constructor arguments.
	 */
	init {
		this.pricePolicyDetailID = pricePolicyDetailID
		this.pricePolicyID = pricePolicyID
		this.inventoryItemID = inventoryItemID
		this.buyPriceLastest = buyPriceLastest
		this.price = price
		this.newPrice = newPrice
		this.sortOrder = sortOrder
		this.createdDate = createdDate
		this.createdBy = createdBy
		this.modifiedDate = modifiedDate
		this.modifiedBy = modifiedBy
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The order is three strings, three doubles and one int, then date, string, date, string.
	 * Dates go through writeSerializable, so a null date is written as null and comes back as
	 * null.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(this.pricePolicyDetailID)
		dest.writeString(this.pricePolicyID)
		dest.writeString(this.inventoryItemID)
		dest.writeDouble(this.buyPriceLastest)
		dest.writeDouble(this.price)
		dest.writeDouble(this.newPrice)
		dest.writeInt(this.sortOrder)
		dest.writeSerializable(this.createdDate)
		dest.writeString(this.createdBy)
		dest.writeSerializable(this.modifiedDate)
		dest.writeString(this.modifiedBy)
	}

	companion object {
		@JvmField
		val CREATOR : Parcelable.Creator<PricePolicyDetail> = object : Parcelable.Creator<PricePolicyDetail> {

			// Reads each value in write order straight into the constructor's argument list, so
			// the argument order must match both writeToParcel and the parameter list.
			override fun createFromParcel(source: Parcel) : PricePolicyDetail {
				return PricePolicyDetail(source.readString(), source.readString(), source.readString(),
						source.readDouble(), source.readDouble(), source.readDouble(), source.readInt(),
						source.readSerializable() as Date?, source.readString(), source.readSerializable() as Date?,
						source.readString())
			}

			override fun newArray(size: Int) : Array<PricePolicyDetail?>? {
				return arrayOfNulls(size)
			}
		}
	}
}
