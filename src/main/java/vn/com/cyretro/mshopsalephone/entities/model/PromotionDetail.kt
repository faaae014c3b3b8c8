package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * editMode carries IgnoreColumn, yet writeToParcel still includes it, so it survives parceling.
 */
class PromotionDetail(
        var PromotionDetailID: String? = null,

        var PromotionID: String? = "",

        var PromotionName: String? = null,

        var InventoryItemID: String? = null,

        var InventoryItemCategoryID: String? = null,

        var ListInventoryItemCategoryID: String? = null,

        var SKUCode: String? = null,

        var UnitPrice: String? = null,

        var UnitID: String? = null,

        var InventoryItemName: String? = null,

        var Quantity: Double? = null,

        var Amount: Double? = null,

        var DiscountRate: Double? = null,

        var DiscountAmount: Double? = null,

        var SortOrder: Int? = null,

        var CreatedDate: Date? = null,

        var CreatedBy: String? = null,

        var ModifiedDate: Date? = null,

        var ModifiedBy: String? = null,

        var PromotionCategoryID: String? = null,

        var PromotionCategoryName: String? = null,

        var promotion: Promotion? = null,

        var bestPromotionValueCondition: PromotionValueCondition? = null,

        var promotionValueConditions: List<PromotionValueCondition> = emptyList(),

        @field:IEditMode
        @field:IgnoreColumn
        var editMode: Int = 0
): Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * This write sequence is the parcel format read back by CREATOR.createFromParcel. Any field
	 * added, removed or reordered here must change there in step.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(this.PromotionDetailID)
		dest.writeString(this.PromotionID)
		dest.writeString(this.PromotionName)
		dest.writeString(this.InventoryItemID)
		dest.writeString(this.InventoryItemCategoryID)
		dest.writeString(this.ListInventoryItemCategoryID)
		dest.writeString(this.SKUCode)
		dest.writeString(this.UnitPrice)
		dest.writeString(this.UnitID)
		dest.writeString(this.InventoryItemName)
		// Nullable numbers are written as a 1/0 presence flag, followed by the value only when
		// present. For example, Quantity = 2.5 writes 1 then 2.5, and null writes only 0.
		if (this.Quantity != null) {
			dest.writeInt(1)
			dest.writeDouble(this.Quantity!!)
		} else {
			dest.writeInt(0)
		}

		if (this.Amount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.Amount!!)
		} else {
			dest.writeInt(0)
		}

		if (this.DiscountRate != null) {
			dest.writeInt(1)
			dest.writeDouble(this.DiscountRate!!)
		} else {
			dest.writeInt(0)
		}

		if (this.DiscountAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.DiscountAmount!!)
		} else {
			dest.writeInt(0)
		}

		if (this.SortOrder != null) {
			dest.writeInt(1)
			dest.writeInt(this.SortOrder!!)
		} else {
			dest.writeInt(0)
		}

		dest.writeSerializable(this.CreatedDate)
		dest.writeString(this.CreatedBy)
		dest.writeSerializable(this.ModifiedDate)
		dest.writeString(this.ModifiedBy)
		dest.writeString(this.PromotionCategoryID)
		dest.writeString(this.PromotionCategoryName)
		// Nested objects are written inline through their own writeToParcel, not writeParcelable,
		// so no class name is stored. The reader must call the matching CREATOR directly after a
		// nonzero flag.
		if (this.promotion != null) {
			dest.writeInt(1)
			this.promotion!!.writeToParcel(dest, 0)
		} else {
			dest.writeInt(0)
		}

		if (this.bestPromotionValueCondition != null) {
			dest.writeInt(1)
			this.bestPromotionValueCondition!!.writeToParcel(dest, 0)
		} else {
			dest.writeInt(0)
		}

		// The list is written as a count followed by each element, so an empty list writes just 0.
		dest.writeInt(this.promotionValueConditions.size)
		this.promotionValueConditions.forEach { it.writeToParcel(dest, 0) }
		dest.writeInt(this.editMode)
	}

	companion object {
		@JvmField
		val CREATOR : Creator<PromotionDetail> = object : Creator<PromotionDetail> {

			override fun createFromParcel(source: Parcel) : PromotionDetail {
				val PromotionDetailID = source.readString()
				val PromotionID = source.readString()
				val PromotionName = source.readString()
				val InventoryItemID = source.readString()
				val InventoryItemCategoryID = source.readString()
				val ListInventoryItemCategoryID = source.readString()
				val SKUCode = source.readString()
				val UnitPrice = source.readString()
				val UnitID = source.readString()
				val InventoryItemName = source.readString()
				// A zero flag means no value follows, so the next read starts the next field.
				val Quantity = if (source.readInt() != 0) source.readDouble() else null
				val Amount = if (source.readInt() != 0) source.readDouble() else null
				val DiscountRate = if (source.readInt() != 0) source.readDouble() else null
				val DiscountAmount = if (source.readInt() != 0) source.readDouble() else null
				val SortOrder = if (source.readInt() != 0) source.readInt() else null
				val CreatedDate = source.readSerializable() as Date?
				val CreatedBy = source.readString()
				val ModifiedDate = source.readSerializable() as Date?
				val ModifiedBy = source.readString()
				val PromotionCategoryID = source.readString()
				val PromotionCategoryName = source.readString()
				val promotion = if (source.readInt() != 0) {
					Promotion.CREATOR.createFromParcel(source)
				} else {
					null
				}
				val bestPromotionValueCondition = if (source.readInt() != 0) {
					PromotionValueCondition.CREATOR.createFromParcel(source)
				} else {
					null
				}
				// The list is rebuilt as a fresh mutable list, and the count drives exactly that
				// many element reads.
				val promotionValueConditions = mutableListOf<PromotionValueCondition>()
				repeat(source.readInt()){
                    promotionValueConditions.add(PromotionValueCondition.CREATOR.createFromParcel(source))
                }

                val editMode = source.readInt()
				return PromotionDetail(PromotionDetailID, PromotionID, PromotionName, InventoryItemID, InventoryItemCategoryID,
						ListInventoryItemCategoryID, SKUCode, UnitPrice, UnitID, InventoryItemName,
						Quantity, Amount, DiscountRate, DiscountAmount, SortOrder,
						CreatedDate, CreatedBy, ModifiedDate, ModifiedBy, PromotionCategoryID,
						PromotionCategoryName, promotion, bestPromotionValueCondition, promotionValueConditions, editMode)
			}

			override fun newArray(size: Int) : Array<PromotionDetail?> {
				return arrayOfNulls(size)
			}
		}
	}
}
