/*
 * Carries one record of column-mapped, Gson-named values. It also holds a nested Promotion, an
 * optional best PromotionValueCondition, a list of PromotionValueCondition objects and an editMode
 * value marked IgnoreColumn, and makes the whole tree Parcelable. writeToParcel writes fields in a
 * fixed order. It puts an int flag of 1 or 0 before each nullable number or nested object, and the
 * element count before the list. CREATOR.createFromParcel reads that same sequence and passes the
 * values positionally to the primary constructor, so the write order, read order and parameter
 * order must all change together.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class PromotionDetail(
        @field:ColumnMapping(columnName = "PromotionDetailID") @field:SerializedName("PromotionDetailID") var promotionDetailID: String? = null,

        @field:ColumnMapping(columnName = "PromotionID") @field:SerializedName("PromotionID") var promotionID: String? = "",

        @field:ColumnMapping(columnName = "PromotionName") @field:SerializedName("PromotionName") var promotionName: String? = null,

        @field:ColumnMapping(columnName = "InventoryItemID") @field:SerializedName("InventoryItemID") var inventoryItemID: String? = null,

        @field:ColumnMapping(columnName = "InventoryItemCategoryID") @field:SerializedName("InventoryItemCategoryID") var inventoryItemCategoryID: String? = null,

        @field:ColumnMapping(columnName = "ListInventoryItemCategoryID") @field:SerializedName("ListInventoryItemCategoryID") var listInventoryItemCategoryID: String? = null,

        @field:ColumnMapping(columnName = "SKUCode") @field:SerializedName("SKUCode") var skuCode: String? = null,

        @field:ColumnMapping(columnName = "UnitPrice") @field:SerializedName("UnitPrice") var unitPrice: String? = null,

        @field:ColumnMapping(columnName = "UnitID") @field:SerializedName("UnitID") var unitID: String? = null,

        @field:ColumnMapping(columnName = "InventoryItemName") @field:SerializedName("InventoryItemName") var inventoryItemName: String? = null,

        @field:ColumnMapping(columnName = "Quantity") @field:SerializedName("Quantity") var quantity: Double? = null,

        @field:ColumnMapping(columnName = "Amount") @field:SerializedName("Amount") var amount: Double? = null,

        @field:ColumnMapping(columnName = "DiscountRate") @field:SerializedName("DiscountRate") var discountRate: Double? = null,

        @field:ColumnMapping(columnName = "DiscountAmount") @field:SerializedName("DiscountAmount") var discountAmount: Double? = null,

        @field:ColumnMapping(columnName = "SortOrder") @field:SerializedName("SortOrder") var sortOrder: Int? = null,

        @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate: Date? = null,

        @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy: String? = null,

        @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate: Date? = null,

        @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy: String? = null,

        @field:ColumnMapping(columnName = "PromotionCategoryID") @field:SerializedName("PromotionCategoryID") var promotionCategoryID: String? = null,

        @field:ColumnMapping(columnName = "PromotionCategoryName") @field:SerializedName("PromotionCategoryName") var promotionCategoryName: String? = null,

        var promotion: Promotion? = null,

        var bestPromotionValueCondition: PromotionValueCondition? = null,

        var promotionValueConditions: List<PromotionValueCondition> = emptyList(),

        @field:IEditMode
        @field:IgnoreColumn
        var editMode: Int = 0
): Parcelable {

	// Returns 0 because nothing written holds a file descriptor.
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(this.promotionDetailID)
		dest.writeString(this.promotionID)
		dest.writeString(this.promotionName)
		dest.writeString(this.inventoryItemID)
		dest.writeString(this.inventoryItemCategoryID)
		dest.writeString(this.listInventoryItemCategoryID)
		dest.writeString(this.skuCode)
		dest.writeString(this.unitPrice)
		dest.writeString(this.unitID)
		dest.writeString(this.inventoryItemName)
		// A Parcel cannot hold a null double, so a presence flag comes first: a quantity of 2.5
		// writes 1 then 2.5, while null writes only 0. The same pattern repeats for amount,
		// discountRate, discountAmount and sortOrder.
		if (this.quantity != null) {
			dest.writeInt(1)
			dest.writeDouble(this.quantity!!)
		} else {
			dest.writeInt(0)
		}

		if (this.amount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.amount!!)
		} else {
			dest.writeInt(0)
		}

		if (this.discountRate != null) {
			dest.writeInt(1)
			dest.writeDouble(this.discountRate!!)
		} else {
			dest.writeInt(0)
		}

		if (this.discountAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.discountAmount!!)
		} else {
			dest.writeInt(0)
		}

		if (this.sortOrder != null) {
			dest.writeInt(1)
			dest.writeInt(this.sortOrder!!)
		} else {
			dest.writeInt(0)
		}

		dest.writeSerializable(this.createdDate)
		dest.writeString(this.createdBy)
		dest.writeSerializable(this.modifiedDate)
		dest.writeString(this.modifiedBy)
		dest.writeString(this.promotionCategoryID)
		dest.writeString(this.promotionCategoryName)
		// The nested Promotion writes its own values inline right after the flag.
		// Promotion.CREATOR must read exactly what Promotion.writeToParcel writes, or every field
		// after it is read from the wrong position.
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

		// The count goes first, then each element inline; an empty list writes only 0 and reads
		// back as an empty list. The reader uses this count to know how many conditions to
		// rebuild.
		dest.writeInt(this.promotionValueConditions.size)
		this.promotionValueConditions.forEach { it.writeToParcel(dest, 0) }
		dest.writeInt(this.editMode)
	}

	companion object {
		@JvmField
		val CREATOR : Creator<PromotionDetail> = object : Creator<PromotionDetail> {

			override fun createFromParcel(source: Parcel) : PromotionDetail {
				val promotionDetailID = source.readString()
				val promotionID = source.readString()
				val promotionName = source.readString()
				val inventoryItemID = source.readString()
				val inventoryItemCategoryID = source.readString()
				val listInventoryItemCategoryID = source.readString()
				val skuCode = source.readString()
				val unitPrice = source.readString()
				val unitID = source.readString()
				val inventoryItemName = source.readString()
				// Each flag is read before its value, and the value is read only when the flag is
				// nonzero, matching writeToParcel. Reading the double every time would shift all
				// later reads.
				val quantity = if (source.readInt() != 0) source.readDouble() else null
				val amount = if (source.readInt() != 0) source.readDouble() else null
				val discountRate = if (source.readInt() != 0) source.readDouble() else null
				val discountAmount = if (source.readInt() != 0) source.readDouble() else null
				val sortOrder = if (source.readInt() != 0) source.readInt() else null
				val createdDate = source.readSerializable() as Date?
				val createdBy = source.readString()
				val modifiedDate = source.readSerializable() as Date?
				val modifiedBy = source.readString()
				val promotionCategoryID = source.readString()
				val promotionCategoryName = source.readString()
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
				val promotionValueConditions = mutableListOf<PromotionValueCondition>()
				// Runs once per written element, so a stored count of 3 rebuilds three conditions
				// in their original order.
				repeat(source.readInt()){
                    promotionValueConditions.add(PromotionValueCondition.CREATOR.createFromParcel(source))
                }

                val editMode = source.readInt()
				// The arguments are positional in the primary constructor's parameter order, which
				// matches the parcel order field for field. Reordering the parameters would
				// silently swap values of the same type, such as the strings.
				return PromotionDetail(promotionDetailID, promotionID, promotionName, inventoryItemID, inventoryItemCategoryID,
						listInventoryItemCategoryID, skuCode, unitPrice, unitID, inventoryItemName,
						quantity, amount, discountRate, discountAmount, sortOrder,
						createdDate, createdBy, modifiedDate, modifiedBy, promotionCategoryID,
						promotionCategoryName, promotion, bestPromotionValueCondition, promotionValueConditions, editMode)
			}

			// Parcel uses this when it needs a typed array; every slot starts as null.
			override fun newArray(size: Int) : Array<PromotionDetail?> {
				return arrayOfNulls(size)
			}
		}
	}
}
