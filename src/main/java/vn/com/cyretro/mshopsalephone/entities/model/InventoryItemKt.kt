/*
 * Converts an InventoryItem's manageType to ManagementType, giving OTHER when the item, value or
 * lookup is null.
 */
@file:JvmName("InventoryItemKt")

package vn.com.cyretro.mshopsalephone.entities.model

import vn.com.cyretro.mshopsalephone.enums.ManagementType

fun InventoryItem?.getEManageType():ManagementType{
    return this?.manageType?.let { ManagementType.fromValue(it) } ?: ManagementType.OTHER
}
