/*
 * Gathers everything one inventory lookup returns: stock rows, sizes, colors, unit conversions,
 * per-branch and all-item views, branches, stocks, stock held by other branches, combo members and
 * lot details. Gson fills each list from its serialized key. Lists with a private setter can only
 * be filled by that parsing and not by Kotlin callers.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInAll
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInBranch
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInStock
import vn.com.cyretro.mshopsalephone.entities.ItemInCombo
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.LotDetail
import vn.com.cyretro.mshopsalephone.entities.model.Stock
import vn.com.cyretro.mshopsalephone.entities.model.StockDetailInOtherBranch
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert

/**
 * Only silences a lint check; it does not change how the class is parsed.
 */
@SuppressLint("ParcelCreator")
class InventoryItemRespone {
    @SerializedName("ListInventoryItemInStock")
    var inventoryItemInStockList: List<InventoryItemInStock>? = null
        /**
         * Gson writes the backing field directly, so the private setter only stops Kotlin code
         * from assigning it.
         */
        private set

    @SerializedName("ListSize")
    var sizeList: List<String>? = null

    @SerializedName("ListColor")
    var colorList: List<String>? = null

    /**
     * The key spelling must match the reply exactly; changing it would leave this list null.
     */
    @SerializedName("ListUnitConvet")
    var inventoryItemUnitConvertList: List<UnitConvert>? = null

    @SerializedName("ListInventoryItemInAll")
    var inventoryItemInAllList: List<InventoryItemInAll>? = null

    @SerializedName("ListInventoryItemInBranch")
    var inventoryItemInBranchList: List<InventoryItemInBranch>? = null

    @SerializedName("ListBranch")
    var branchList: List<Branch>? = null

    @SerializedName("ListStock")
    var listStock: List<Stock>? = null
        private set
    @SerializedName("ListItemInStockByBranchOthers")
    var listItemInStockByBranchOthers: List<StockDetailInOtherBranch>? = null
        private set

    @SerializedName("ListItemCombo")
    var itemInCombo: List<ItemInCombo>? = null

    /**
     * With no serialized name, Gson matches only the literal key listLotDetail, so app code can
     * also set this field after parsing.
     */
    var listLotDetail : List<LotDetail>? = null

}
