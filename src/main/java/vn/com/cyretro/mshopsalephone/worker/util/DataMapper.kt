package vn.com.cyretro.mshopsalephone.worker.util

import java.lang.reflect.Field
import java.lang.reflect.Modifier

import vn.com.cyretro.mshopsalephone.entities.base.BADepositBase
import vn.com.cyretro.mshopsalephone.entities.base.BADepositDetailBase
import vn.com.cyretro.mshopsalephone.entities.base.CAReceiptBase
import vn.com.cyretro.mshopsalephone.entities.base.CAReceiptDetailBase
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase
import vn.com.cyretro.mshopsalephone.entities.base.VendorBase
import vn.com.cyretro.mshopsalephone.entities.model.BADeposit
import vn.com.cyretro.mshopsalephone.entities.model.BADepositDetail
import vn.com.cyretro.mshopsalephone.entities.model.CAReceipt
import vn.com.cyretro.mshopsalephone.entities.model.CAReceiptDetail
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord
import vn.com.cyretro.mshopsalephone.entities.model.Vendor

/**
 * Turns the models the screens and business classes work on into the table entities
 * (`entities.base`) the data layer saves. Each entity field takes the model field of the same
 * name, compared ignoring case (the models write `EditMode` where the entities write `editMode`),
 * when its type fits; entity fields the model lacks keep their defaults, and model-only fields
 * (display names, parcel helpers) are left out.
 */
object DataMapper {

    fun map(shiftRecord: ShiftRecord): ShiftRecordBase = copy(shiftRecord, ShiftRecordBase())

    fun mapVendor(vendor: Vendor): VendorBase = copy(vendor, VendorBase())

    fun mapReceipt(receipt: CAReceipt): CAReceiptBase = copy(receipt, CAReceiptBase())

    fun mapReceiptDetails(details: List<CAReceiptDetail>): ArrayList<CAReceiptDetailBase> =
        details.mapTo(ArrayList()) { copy(it, CAReceiptDetailBase()) }

    fun mapDeposit(deposit: BADeposit): BADepositBase = copy(deposit, BADepositBase())

    fun mapDepositDetails(details: List<BADepositDetail>): ArrayList<BADepositDetailBase> =
        details.mapTo(ArrayList()) { copy(it, BADepositDetailBase()) }

    private fun <T : Any> copy(source: Any, target: T): T {
        val sourceFields = instanceFields(source.javaClass).associateBy { it.name.lowercase() }
        for (targetField in instanceFields(target.javaClass)) {
            val sourceField = sourceFields[targetField.name.lowercase()] ?: continue
            if (!fits(sourceField.type, targetField.type)) continue
            sourceField.isAccessible = true
            targetField.isAccessible = true
            val value = sourceField.get(source)
            // A null cannot go into a primitive field: that one keeps its default.
            if (value == null && targetField.type.isPrimitive) continue
            targetField.set(target, value)
        }
        return target
    }

    /** The non-static fields of [type] and of its superclasses. */
    private fun instanceFields(type: Class<*>): List<Field> {
        val fields = ArrayList<Field>()
        var current: Class<*>? = type
        while (current != null && current != Any::class.java) {
            current.declaredFields.filterTo(fields) { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
            current = current.superclass
        }
        return fields
    }

    /** Whether a value of [from] can be stored in a field of [to], boxing included. */
    private fun fits(from: Class<*>, to: Class<*>): Boolean {
        return boxed(to).isAssignableFrom(boxed(from))
    }

    private fun boxed(type: Class<*>): Class<*> = if (type.isPrimitive) type.kotlin.javaObjectType else type
}
