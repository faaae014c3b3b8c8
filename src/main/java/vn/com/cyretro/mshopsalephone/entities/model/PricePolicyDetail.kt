package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

/**
 * init copies the plain constructor parameters into the mutable properties, replacing their
 * defaults.
 */
class PricePolicyDetail(PricePolicyDetailID: String?, PricePolicyID: String?, InventoryItemID: String?, BuyPriceLastest: Double,
						Price: Double, NewPrice: Double, SortOrder: Int, CreatedDate: Date?, CreatedBy: String?,
						ModifiedDate: Date?, ModifiedBy: String?) : Parcelable {
	var PricePolicyDetailID: String? = null

	var PricePolicyID: String? = null

	var InventoryItemID: String? = null

	var BuyPriceLastest: Double = 0.0

	var Price: Double = 0.0

	var NewPrice: Double = 0.0

	var SortOrder: Int = 0

	var CreatedDate: Date? = null

	var CreatedBy: String? = null

	var ModifiedDate: Date? = null

	var ModifiedBy: String? = null

	init {
		this.PricePolicyDetailID = PricePolicyDetailID
		this.PricePolicyID = PricePolicyID
		this.InventoryItemID = InventoryItemID
		this.BuyPriceLastest = BuyPriceLastest
		this.Price = Price
		this.NewPrice = NewPrice
		this.SortOrder = SortOrder
		this.CreatedDate = CreatedDate
		this.CreatedBy = CreatedBy
		this.ModifiedDate = ModifiedDate
		this.ModifiedBy = ModifiedBy
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Write order is the wire format. createFromParcel reads the same eleven values in this
	 * sequence, so change both together.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(this.PricePolicyDetailID)
		dest.writeString(this.PricePolicyID)
		dest.writeString(this.InventoryItemID)
		dest.writeDouble(this.BuyPriceLastest)
		dest.writeDouble(this.Price)
		dest.writeDouble(this.NewPrice)
		dest.writeInt(this.SortOrder)
		// A null date survives the round trip because readSerializable yields null and the Date?
		// cast accepts it.
		dest.writeSerializable(this.CreatedDate)
		dest.writeString(this.CreatedBy)
		dest.writeSerializable(this.ModifiedDate)
		dest.writeString(this.ModifiedBy)
	}

	companion object {
		@JvmField
		val CREATOR : Creator<PricePolicyDetail> = object : Creator<PricePolicyDetail> {

			override fun createFromParcel(source: Parcel) : PricePolicyDetail {
				// Arguments are evaluated left to right, matching both the write order and the
				// constructor parameter order.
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
