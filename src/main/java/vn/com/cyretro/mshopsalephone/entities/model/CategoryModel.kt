/*
 * Pairs one category with a mutable list of its child categories.
 */
package vn.com.cyretro.mshopsalephone.entities.model

class CategoryModel(var category : InventoryItemCategory? = null) {
    var listChildren = arrayListOf<InventoryItemCategory>()
}
