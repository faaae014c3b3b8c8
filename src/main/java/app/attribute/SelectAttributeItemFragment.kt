package app.attribute

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import app.base.BaseDialogFragment
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.invoice.amountdetail.VariantType
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.UiHelper
import com.github.salomonbrys.kotson.fromJson
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.android.synthetic.main.fragment_select_attribute_item.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceComparators
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Dialog fragment used to select item variants such as color, size and
 * unit of measure. The host passes a list of candidate items as arguments
 * and this fragment displays dedicated options for colors, sizes and unit
 * conversions. The selected items and associated quantity are returned via
 * the [onConfirm] callback.
 */
class SelectAttributeItemFragment : BaseDialogFragment() {
    // region Field + Constructor

    /**
     * Height used to cap the RecyclerView height on initial
     * layout. We limit colour and size lists to at most 2
     * rows by multiplying the row height by 2.
     */
    private val itemHeight = AppResourceManager.getSharedInstance().getDimension2(R.dimen.item_height_attribute)

    // Adapters for each attribute type.

    private val colorAdapter = MultiTypeAdapter(ItemList())
    private val sizeAdapter = MultiTypeAdapter(ItemList())
    private val unitAdapter = MultiTypeAdapter(ItemList())

    // Source data
    private var selectedItem: InventoryItem? = null
    private var items: ArrayList<InventoryItem> = arrayListOf()
    private var unitConverts: ArrayList<UnitConvert> = arrayListOf()

    // Backing choice lists
    private val unitChoices = arrayListOf<AttributeItem>()
    private val colorChoices = arrayListOf<AttributeItem>()
    private val sizeChoices = arrayListOf<AttributeItem>()

    // Quantity and callbacks
    private var quantity = 1.0
    var onConfirm: ((ArrayList<InventoryItem>, Double) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null
    var selectionMode: SelectMode = SelectMode.MULTI_SELECT
        private set
    // endregion

    // region Override Method
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        selectedItem = args?.getParcelable("ITEM")
        // A missing list leaves the empty default in place.
        args?.getParcelableArrayList<InventoryItem>("LIST_ITEM")?.let { items = it }
        args?.getParcelableArrayList<UnitConvert>("KEY_LIST_UNIT")?.let { unitConverts = it }
        // Mode is read only when a bundle is given; without one the default MULTI_SELECT stays.
        args?.let { selectionMode = SelectMode.fromValue(it.getInt("KEY_TYPE")) }
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_select_attribute_item
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            dialog?.window?.attributes?.windowAnimations = R.style.BottomDialogAnimation
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            dialog?.apply {
                setCanceledOnTouchOutside(false)
                // Full width and full height
                window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.MATCH_PARENT)
                // The later call is the one in effect, so a tap outside the dialog cancels it.
                setCanceledOnTouchOutside(true)
            }
            isCancelable = true
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
    
    override fun initViews() {
        // A failure anywhere in this setup is logged, and every later step is skipped.
        try {
            // Close dialog on background tap
            container.setOnClickListener {
                dismiss()
            }
            // Build choice lists from selected item + sibling variants
            buildColorChoices()
            buildSizeChoices()
            buildUnitChoices()
            AppSession.cacheVersion
            tvItemName.text = selectedItem?.inventoryItemName
            tvCode.text = selectedItem?.skuCode
            // Decrement quantity (minimum 1)
            msrbDecrement.setOnClickListener {
                try {
                    // A step of 1 is applied only while quantity is above 1.0; at or below it a
                    // toast is shown instead. Increment has no upper bound.
                    if (quantity <= 1.0) {
                        showToast(
                            AppResourceManager.getSharedInstance()
                                .getString(R.string.select_attribute_label_validate_quantity),
                            MessageType.DEFAULT
                        )
                    } else {
                        quantity--
                        tvQuantity.text = NumberFormatter.formatTrimmed(quantity)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            // Increment quantity
            msrbIncrement.setOnClickListener {
                try {
                    quantity++
                    tvQuantity.text = NumberFormatter.formatTrimmed(quantity)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            // Show numeric keyboard to manually enter quantity
            tvQuantity.setOnClickListener {
                try {
                    val dialog = NumericKeyboardDialog()
                    dialog.setInitialValue(quantity)
                    dialog.setInputMode(AmountType.QUANTITY)
                    dialog.setTitle(
                        AppResourceManager.getSharedInstance()
                            .getString(R.string.common_label_enter_quantity)
                    )
                    dialog.setCallbacks(
                        { d, _ -> d.dismiss() },
                        { dialog, value ->
                            try {
                                // Zero and negative entries show a warning and keep the keyboard
                                // open. Any positive value, including a fraction, is accepted.
                                if (value <= 0) {
                                    context?.let {
                                        CustomToast.show(
                                            it,
                                            AppResourceManager.getSharedInstance()
                                                .getString(R.string.select_attribute_label_validate_quantity),
                                            MessageType.WARNING
                                        )
                                    }
                                } else {
                                    dialog.dismiss()
                                    quantity = value
                                    tvQuantity.text = NumberFormatter.formatTrimmed(quantity)
                                }
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                    )
                    dialog.show(childFragmentManager, null)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            tvQuantity.text = NumberFormatter.formatTrimmed(quantity)

            // Unified selection handler — used for all three adapters
            val onSelect: (VariantType, AttributeItem) -> Unit = { type, item ->
                when (type) {
                    VariantType.COLOR -> {
                        if (selectionMode == SelectMode.MULTI_SELECT) {
                            item.selected = !item.selected
                            updateDoneButton()
                            updateSelectAllCheckbox()
                        } else {
                            // Single-select ignores a tap on the chip already selected. A new
                            // choice clears the others and submits at once.
                            if (!item.selected) {
                                colorChoices.forEach { it.selected = false }
                                item.selected = true
                                submitSelection()
                            }
                        }
                        // Choosing colors narrows which sizes are visible, and choosing sizes
                        // narrows colors.
                        refreshSizeChoices()
                        colorAdapter.notifyDataSetChanged()

                    }
                    VariantType.SIZE -> {
                        if (selectionMode == SelectMode.MULTI_SELECT) {
                            // Multi-select mode
                            item.selected = !item.selected
                            updateDoneButton()
                            updateSelectAllCheckbox()
                        } else {
                            // Single-select mode
                            if (!item.selected) {
                                sizeChoices.forEach { it.selected = false }
                                item.selected = true
                                submitSelection()
                            }
                        }
                        refreshColorChoices()
                        sizeAdapter.notifyDataSetChanged()
                    }

                    VariantType.UNIT -> {
                        // Units are single-choice in both modes. Only SINGLE_SELECT submits on
                        // tap; MULTI_SELECT waits for the done button.
                        if (!item.selected) {
                            unitChoices.forEach { it.selected = false }
                            item.selected = true
                            unitAdapter.notifyDataSetChanged()
                            if (selectionMode == SelectMode.SINGLE_SELECT) {
                                // Automatically complete selection in single-select mode
                                submitSelection()
                            }
                        }
                    }

                }
            }

            // Adapters + layouts

            // Colour
            colorAdapter.register(AttributeItem::class.java, AttributeAdapter(VariantType.COLOR, onSelect))
            rcvColor.layoutManager = FlexboxLayoutManager(context).apply {
                setFlexDirection(FlexDirection.ROW)
                setJustifyContent(JustifyContent.FLEX_START)
            }
            rcvColor.adapter = colorAdapter

            // Size
            sizeAdapter.register(AttributeItem::class.java, AttributeAdapter(VariantType.SIZE, onSelect))
            rcvSize.layoutManager = FlexboxLayoutManager(context).apply {
                setFlexDirection(FlexDirection.ROW)
                setJustifyContent(JustifyContent.FLEX_START)
            }
            rcvSize.adapter = sizeAdapter

            // Unit
            unitAdapter.register(AttributeItem::class.java, AttributeAdapter(VariantType.UNIT, onSelect))
            rcvUnit.layoutManager = FlexboxLayoutManager(context).apply {
                setFlexDirection(FlexDirection.ROW)
                setJustifyContent(JustifyContent.FLEX_START)
            }
            rcvUnit.adapter = unitAdapter

            // Submit
            llDone.setOnClickListener {
                try {
                    submitSelection()
                    ViewUtils.instance.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            // Select-all / deselect-all
            llSelectAll.setOnClickListener {
                // The checkbox is read before it is flipped, so a checked box means this tap
                // deselects. Unit choices are untouched. submitSelection later reads this checkbox
                // as the select-all flag.
                if (rbSelectAll.isChecked) deselectAllChoices() else selectAllChoices()
                colorAdapter.notifyDataSetChanged()
                sizeAdapter.notifyDataSetChanged()
                rbSelectAll.isChecked = !rbSelectAll.isChecked
            }
            limitRecyclerHeights()
            updateDoneButton()
            // The done button and select-all row show only in multi-select mode, since
            // single-select completes from chip taps.
            llDone.visibility =
                if (selectionMode == SelectMode.MULTI_SELECT) View.VISIBLE else View.GONE

            llSelectAll.visibility =
                if (selectionMode == SelectMode.MULTI_SELECT) View.VISIBLE else View.GONE
            // The label shows the number of items passed in, not the number of choices.
            tvSelectAll.text = ResourceUtils.getFormattedString(
                R.string.select_attribute_label_select_all,
                items.size.toString()
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Cap RecyclerView heights so long lists do not push actions off-screen.
     */
    private fun limitRecyclerHeights() {
        // Colour chips
        rcvColor.requestLayout()
        rcvColor.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                try {
                    // Colors and sizes are capped at two rows of itemHeight; with 48 px rows, a
                    // three-row list of 144 px is cut to 96. The listener removes itself after the
                    // first layout pass, so each refresh registers it again. A capped height is
                    // never raised back.
                    if (rcvColor.height > 2 * itemHeight) {
                        // The replacement params are LinearLayout.LayoutParams, which assumes the
                        // list's parent is a LinearLayout.
                        rcvColor.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (2 * itemHeight).toInt()
                        )
                    }

                    rcvColor.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })
        // Size chips
        rcvSize.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                try {
                    if (rcvSize.height > 2 * itemHeight) {
                        rcvSize.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (2 * itemHeight).toInt()
                        )
                    }
                    rcvSize.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })
        // Units — at most one row
        rcvUnit.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                try {
                    // Units are capped at a single row.
                    if (rcvUnit.height > itemHeight) {
                        rcvUnit.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            itemHeight.toInt()
                        )
                    }

                    rcvUnit.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })
    }

    /**
     * Prepare colour options from the selected item and its variants.
     */
    private fun buildColorChoices() {
        colorChoices.clear()
        // Seed from item's explicit color field (comma separated)
        val colorField = selectedItem?.color
        // The selected item's color field (names split on commas without trimming, so
        // "Red, Blue" yields " Blue") seeds the choices; the variants add the colors they carry.
        if (!colorField.isNullOrBlank()) {
            colorField.split(",").forEach { colorName ->
                val attributeItem = AttributeItem().apply {
                    value = colorName
                }
                colorChoices.add(attributeItem)
            }
        }
            // Accumulate purchase quantities per color across sibling variants
            items.forEach { it ->
                if (it.color.isNullOrEmpty() && it.size.isNullOrEmpty()) return@forEach
                // An item whose color matches a seeded name adds its purchase quantity to that
                // choice. An unseen color is appended as a new choice, and later items with that
                // color accumulate onto it.
                var found = false
                for (c in colorChoices) {
                    if (c.value == it.color) {
                        c.amount += it.quantityPurchase
                        found = true
                        break
                    }
                }
                if (!found) {
                    colorChoices.add(AttributeItem().apply {
                        value = it.color
                    })
                }
            }
        // Toggle related visibility flags
        rcvColor.visibility = if (colorChoices.isNotEmpty()) View.VISIBLE else View.GONE
        colorDivider.visibility = if (colorChoices.isNotEmpty()) View.VISIBLE else View.GONE
        tvColor.visibility = if (colorChoices.isEmpty()) View.GONE else View.VISIBLE
        colorAdapter.setItems(colorChoices)
        colorAdapter.notifyDataSetChanged()
    }

    /**
     * Prepare size options in the same way as colours.
     */
    private fun buildSizeChoices() {
        sizeChoices.clear()
        val sizeField = selectedItem?.size
        // Same rules as colors: the size field seeds the choices, names are not trimmed after
        // splitting, and the variants add the sizes they carry.
        if (!sizeField.isNullOrBlank()) {
            sizeField.split(",").forEach { sizeName ->
                val attributeItem = AttributeItem().apply {
                    value = sizeName
                }
                sizeChoices.add(attributeItem)
            }
        }
            // Accumulate purchase quantities per size across sibling variants
            items.forEach { it ->
                if (it.size.isNullOrEmpty() && it.color.isNullOrEmpty()) return@forEach
                var found = false
                for (s in sizeChoices) {
                    if (s.value == it.size) {
                        s.amount += it.quantityPurchase
                        found = true
                        break
                    }
                }
                if (!found) {
                    sizeChoices.add(AttributeItem().apply {
                        value = it.size
                    })
                }
            }

        rcvSize.visibility = if (sizeChoices.isNotEmpty()) View.VISIBLE else View.GONE
        sizeDivider.visibility = if (sizeChoices.isNotEmpty()) View.VISIBLE else View.GONE
        tvSize.visibility = if (sizeChoices.isEmpty()) View.GONE else View.VISIBLE
        sizeAdapter.setItems(sizeChoices)
        sizeAdapter.notifyDataSetChanged()
    }

    /**
     * Prepare unit-of-measure options derived from [unitConverts]. Amount
     * is the total purchase quantity expressed in that unit.
     */
    private fun buildUnitChoices() {
        // Sum base purchase quantity across items
        var qty = 0.0
        // Summed over every item passed in, not only those matching a chosen color or size.
        items.forEach { invItem: InventoryItem ->
            qty += invItem.quantityPurchase
        }
        // Move sale unit to front if available
        if (unitConverts.size > 1) {
            // Sorting runs first, then the first sale unit found is moved to index 0. The break is
            // required because removeAt and add shift the indices the loop is still walking.
            unitConverts.sortWith(InvoiceComparators.instance.unitConvertComparator)
            for (i in 0 until unitConverts.size) {
                if (unitConverts[i].isSaleUnit) {
                    val unitServerModel = UiHelper.toJsonString(unitConverts[i])
                    unitConverts.removeAt(i)
                    val unit: UnitConvert = GsonHelper.instance.gson.fromJson(unitServerModel)
                    unitConverts.add(0, unit)
                    break
                }
            }
        }
        var hasSelectedUnit = false
        unitConverts.forEach {
            val item = AttributeItem().apply {
                label = it.unitConvertID
                value = it.unitName
            }
            val useUnitConvert = AppSession.getDbOptionValue().isUseUnitConvert
            // Only the first unit matching both the selected item and its unit is preselected. The
            // unit compared is saleUnitID when unit conversion is on, otherwise unitID.
            if (it.inventoryItemID == selectedItem?.inventoryItemID
                && (it.unitID == if (useUnitConvert) selectedItem?.saleUnitID else selectedItem?.unitID) &&
                !hasSelectedUnit
            ) {
                item.selected = true
                hasSelectedUnit = true
            }
            // Amount is the summed purchase quantity expressed in this unit. For example, 24 at a
            // rate of 12 gives 2.0. A null rate counts as 1.0, and a rate of 0 gives Infinity
            // rather than throwing.
            item.amount = qty / (it.convertRate ?: 1.0)
            unitChoices.add(item)
        }

        // With no match the first choice is selected, which is the sale unit whenever one was
        // moved to the front above.
        if (!hasSelectedUnit) {
            unitChoices.firstOrNull()?.selected = true
        }
        // The unit row appears only with two or more units, since one unit leaves nothing to
        // choose. Colors and sizes show with even a single choice.
        rcvUnit.visibility = if (unitChoices.size > 1) View.VISIBLE else View.GONE
        unitDivider.visibility = if (unitChoices.size > 1) View.VISIBLE else View.GONE
        tvUnit.visibility = if (unitChoices.size > 1) View.VISIBLE else View.GONE
        unitAdapter.setItems(unitChoices)
        unitAdapter.notifyDataSetChanged()

    }
    // endregion

    // region Submit
    /**
     * Show only the colours that exist together with one of the selected sizes
     * (all colours with a size when no size is selected).
     */
    private fun refreshColorChoices() {
        val selectedSizes = sizeChoices.filter { it.selected }.map { it.value }
        val validColors = mutableListOf<String>()

        items.forEach { item ->
            if (item.color != null && item.size != null) {
                // Only items carrying both a color and a size count. With no size selected, every
                // such color stays visible.
                if (selectedSizes.contains(item.size) || selectedSizes.isNullOrEmpty()) {
                    validColors.add(item.color!!)
                }
            }
        }

        colorChoices.forEach { colorChoice ->
            colorChoice.visible = validColors.contains(colorChoice.value)
        }

        colorAdapter.notifyDataSetChanged()
        // Showing or hiding chips changes the list height, so the cap is registered again for the
        // next layout pass.
        limitRecyclerHeights()
    }

    /**
     * Show only the sizes that exist together with one of the selected colours
     * (all sizes with a colour when no colour is selected).
     */
    private fun refreshSizeChoices() {
        try {
            val selectedColors = colorChoices.filter { it.selected }.map { it.value }
            val validSizes = mutableListOf<String>()

            items.forEach { item ->
                if (item.color != null && item.size != null) {
                    // Mirror of refreshColorChoices: with no color selected, every size that has a
                    // color stays visible.
                    if (selectedColors.contains(item.color) || selectedColors.isNullOrEmpty()) {
                        validSizes.add(item.size!!)
                    }
                }
            }

            sizeChoices.forEach { sizeChoice ->
                sizeChoice.visible = validSizes.contains(sizeChoice.value)
            }

            sizeAdapter.notifyDataSetChanged()
            limitRecyclerHeights()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Collect chosen colour, size and unit selections, prepare the subset of
     * inventory items, and pass them to [onConfirm].
     */
    private fun submitSelection() {
        // Final resulting list of selected inventory items
        val itemsClone = ArrayList<InventoryItem>()
        // Cache currently selected and visible colour and size options
        val selectedColorValues =
            colorChoices.filter { it.selected && it.visible }.map { it.value }
        // Cross-filtering can hide chips that keep their selected flag, so only choices that are
        // both selected and visible count here.
        val selectedSizeValues = sizeChoices.filter { it.selected && it.visible }.map { it.value }

        // Determine selected unit conversion (fallback to first available)
        val selectedUnitLabel = unitChoices.firstOrNull { it.selected }?.label
        var selectedUnit =
            unitConverts.firstOrNull { unit -> unit.unitConvertID == selectedUnitLabel }
        // An unknown or missing label falls back to the first unit. With no units at all nothing
        // is collected, and the method returns below without calling onConfirm.
        if (selectedUnit == null) {
            selectedUnit = unitConverts.firstOrNull()
        }
        // Filter the incoming items to those matching chosen color/size (if any)
        // If user checked "select all", include items regardless of color/size.
        val isSelectAll = rbSelectAll.isChecked

        // Filter items based on selections or select-all flag
        selectedUnit?.let { unit ->
            items.forEach { item ->
                // Match color and size values, handling null cases
                val colorMatch = selectedColorValues.contains(item.color)
                val sizeMatch = selectedSizeValues.contains(item.size)

                // Accept an item that has both a color and a size if:
                // 1. It's in "select all" mode, OR
                // 2. It matches both color and size criteria (an empty choice list matches anything)
                val shouldInclude = item.color != null && item.size != null &&
                        (isSelectAll ||
                                ((colorMatch || colorChoices.isEmpty()) &&
                                        (sizeMatch || sizeChoices.isEmpty())))

                // Items lacking a color or a size are never returned, even in select-all mode.
                // Select-all skips only the color and size match, and an empty choice list matches
                // any value.
                if (shouldInclude) {
                    // The chosen unit is set on the instances held in items, and those same
                    // instances are handed to onConfirm.
                    item.unitConvert = unit
                    itemsClone.add(item)
                }
            }
        }
        // No matching items → bail out
        if (itemsClone.isEmpty()) return
        // Hand results back to the host via callback and close the dialog
        onConfirm?.invoke(itemsClone, quantity)
        // Reached only with at least one matching item. An empty result leaves the dialog open
        // with no callback.
        dismiss()
    }
    // endregion

    // region Selection
    private fun selectAllChoices() {
        colorChoices.forEach { colorItem -> colorItem.selected = true }
        sizeChoices.forEach { sizeItem -> sizeItem.selected = true }
        tvDone.isEnabled = true
    }

    private fun deselectAllChoices() {
        colorChoices.forEach { colorItem -> colorItem.selected = false }
        sizeChoices.forEach { sizeItem -> sizeItem.selected = false }
        // Clearing every choice leaves nothing selected, so done stays disabled until a chip is
        // picked.
        tvDone.isEnabled = false
    }

    private fun updateDoneButton() {
        val hasColorSelected = colorChoices.any { it.selected }
        val hasSizeSelected = sizeChoices.any { it.selected }
        // Done is enabled unless a non-empty color or size list has nothing selected. An empty
        // list never blocks it.
        tvDone.isEnabled = !(!hasColorSelected && colorChoices.isNotEmpty() ||
                !hasSizeSelected && sizeChoices.isNotEmpty())
    }

    private fun updateSelectAllCheckbox() {
        val allColorsSelected = colorChoices.all { it.selected }
        val allSizesSelected = sizeChoices.all { it.selected }
        // all() is true on an empty list, so with no sizes the checkbox follows the colors alone.
        rbSelectAll.isChecked = allColorsSelected && allSizesSelected
    }

    // endregion

}
