package app.select.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.invoice.amountdetail.VariantType
import app.resources.AppResourceManager
import app.sale.adapter.AttributeAdapter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.other.ItemMap
import java.util.Locale

/**
 * A LinearLayout that lets the user pick one variant of itemMap by color and size, showing each
 * dimension as a grid of distinct values. Choosing a value in one grid narrows the other grid, and
 * once every dimension that has values is chosen, proceed() fires. The callbacks are still null
 * while init runs, so setupViews can build the grids without firing any of them.
 */
class SelectAttributeView(
    context: Context,
    itemMap: ItemMap, index: String
) : LinearLayout(context) {
    /**
     * Grid width, and also the threshold for row height: with 6 values, 6 > 4, so the grid is
     * given two rows of height.
     */
    private val columnCount = 4

    /**
     * The height of one grid row, taken from a dimension resource; grid heights are one or two
     * multiples of it.
     */
    private val itemHeight: Float =
        AppResourceManager.AppResourcesHolder.getInstance().getDimension2(R.dimen.item_height_attribute)
    private val colorAdapter = MultiTypeAdapter()
    private val sizeAdapter = MultiTypeAdapter()
    private val spareAdapter = MultiTypeAdapter()
    var itemMap: ItemMap = ItemMap()
    /**
     * Holds one representative InventoryItem per distinct color, the first one found. filterColors
     * rebuilds it on every call.
     */
    var listColor = ArrayList<InventoryItem>()
    /**
     * Null means no color is chosen. setupViews briefly sets it to the empty string so that
     * filterSizes collects sizes from every color.
     */
    var colorSelected: String? = null
    var listSize = ArrayList<InventoryItem>()
    var sizeSelected: String? = null
    /**
     * The variant resolved by the latest click. It is not cleared when a click finds no match.
     */
    var itemSelected: InventoryItem? = null
    lateinit var index: String
    var onSelectAttributeDone: (() -> Unit)? = null
    var onNextPage: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    /**
     * Fields are assigned and the layout is inflated before setupViews, because setupViews reads
     * index and itemMap and looks up inflated views.
     */
    init {
        this.itemMap = itemMap
        this.index = index
        inflateLayout(context)
        setupViews()
    }

    /**
     * A null lookup result is stored, but a null entry is looked up again on the next call, so
     * only found views are effectively cached.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Lets the adapters ask for the highlighted value when they bind. UNIT is never highlighted.
     */
    private fun selectedValue(type: VariantType): String? {
        return when (type) {
            VariantType.COLOR -> colorSelected
            VariantType.SIZE -> sizeSelected
            VariantType.UNIT -> null
        }
    }

    /**
     * Turns the representative items into the labels each grid displays, in list order.
     */
    private fun valuesOf(type: VariantType): ArrayList<String> {
        return when (type) {
            VariantType.COLOR -> ArrayList(listColor.mapNotNull { it.color })
            VariantType.SIZE -> ArrayList(listSize.mapNotNull { it.size })
            VariantType.UNIT -> ArrayList()
        }
    }

    private fun setupViews() {
        (findViewCached(ViewIds.container) as LinearLayout).setOnClickListener { onCancel?.invoke() }
        (findViewCached(ViewIds.tvName) as TextView).text = itemMap.parent?.inventoryItemName
        (findViewCached(ViewIds.tvIndex) as TextView).text = index
        // One handler serves both grids; position indexes listColor or listSize as they were when
        // the grid was bound.
        val onAttrClick: (VariantType, Int) -> Unit = { type, position ->
            when (type) {
                VariantType.COLOR -> {
                    // An out-of-range position changes no selection, but the refresh and
                    // re-filtering below still run.
                    if (listColor.size > position) {
                        // With no size chosen, the clicked color's representative is the
                        // selection. Otherwise the handler searches for the item that has both the
                        // chosen size and the clicked color. If none exists, itemSelected and
                        // colorSelected keep the earlier item's values.
                        if (sizeSelected.isNullOrEmpty()) {
                            itemSelected = listColor[position]
                        } else {
                            for (i in listColor) {
                                if (i.size == sizeSelected && i.color == listColor[position].color) {
                                    itemSelected = i
                                    break
                                }
                            }
                        }
                        colorSelected = itemSelected?.color
                    }
                    colorAdapter.notifyDataSetChanged()
                    filterSizes()
                    // The step finishes when sizes don't apply or a size is already set.
                    if (listSize.isEmpty() || !sizeSelected.isNullOrEmpty()) proceed()
                }
                VariantType.SIZE -> {
                    if (listSize.size > position) {
                        // listSize was filtered by colorSelected, so when a color is set, this
                        // representative already carries that color.
                        itemSelected = listSize[position]
                        sizeSelected = listSize[position].size
                    }
                    sizeAdapter.notifyDataSetChanged()
                    // Restricts the color grid to colors that exist in the chosen size.
                    filterColors()
                    if (!colorSelected.isNullOrEmpty() || listColor.isEmpty()) proceed()
                }
                VariantType.UNIT -> {}
            }
        }
        // The adapters read the selection lazily, so notifyDataSetChanged alone redraws the
        // highlights.
        val valueProvider: (VariantType) -> String? = { type -> selectedValue(type) }
        colorAdapter.register(
            String::class.java,
            AttributeAdapter(VariantType.COLOR, valueProvider, onAttrClick)
        )
        findViewCached(ViewIds.rcvColor).apply {
            (findViewCached(ViewIds.rcvColor) as RecyclerView).layoutManager =
                GridLayoutManager(this@SelectAttributeView.context, columnCount)
            (findViewCached(ViewIds.rcvColor) as RecyclerView).setHasFixedSize(true)
            (findViewCached(ViewIds.rcvColor) as RecyclerView).adapter = colorAdapter
        }
        sizeAdapter.register(
            String::class.java,
            AttributeAdapter(VariantType.SIZE, valueProvider, onAttrClick)
        )
        findViewCached(ViewIds.rcvSize).apply {
            (findViewCached(ViewIds.rcvSize) as RecyclerView).layoutManager =
                GridLayoutManager(this@SelectAttributeView.context, columnCount)
            (findViewCached(ViewIds.rcvSize) as RecyclerView).setHasFixedSize(true)
            (findViewCached(ViewIds.rcvSize) as RecyclerView).adapter = sizeAdapter
        }
        // On first show, colors are unfiltered because sizeSelected is null. For example, if Red
        // has S and M, the size grid starts with S and M. colorSelected is then reset so that
        // nothing is highlighted.
        filterColors()
        if (listColor.isNotEmpty()) {
            colorSelected = listColor[0].color
            filterSizes()
            colorSelected = null
        } else {
            (findViewCached(ViewIds.tvColor) as TextView).visibility = GONE
            (findViewCached(ViewIds.rcvColor) as RecyclerView).visibility = GONE
            findViewCached(ViewIds.sizeDivider)!!.visibility = GONE
            findViewCached(ViewIds.viewPadding)!!.visibility = GONE
            // The empty string passes filterSizes' null gate but skips its color check, so sizes
            // from all items are listed.
            colorSelected = ""
            filterSizes()
            colorSelected = null
        }
    }

    /**
     * Keeps the first item for each distinct non-empty color. When a size is chosen, items of
     * other sizes are dropped.
     */
    private fun filterColors() {
        listColor.clear()
        for (inventoryItem in itemMap.listInventoryItems) {
            if (inventoryItem.color.isNullOrEmpty()) {
                continue
            }
            if (!sizeSelected.isNullOrEmpty() && sizeSelected != inventoryItem.size) {
                continue
            }

            if (listColor.isEmpty()) {
                listColor.add(inventoryItem)
                continue
            }
            var exist = false
            for (color in listColor) {
                if (color.color == inventoryItem.color) {
                    exist = true
                    break
                }
            }
            if (!exist) {
                listColor.add(inventoryItem)
            }
        }

        // The ordering comes from the parent's comma-separated color list. With "Red, Blue", an
        // item whose color is "blue" gets priority 1 after lowercase and trim. Colors not in the
        // list keep their existing priority.
        val sizePriority = (itemMap.parent?.color?.split(",") ?: emptyList())
        for (inventoryItem in listColor) {
            for (i in 0 until sizePriority.size) {
                if (sizePriority[i].lowercase(Locale.getDefault()).trim() ==
                    inventoryItem.color?.lowercase(Locale.getDefault())?.trim()
                ) {
                    inventoryItem.priority = i
                    break
                }
            }
        }
        if (listColor.size > 1)
            // sortBy is stable, so items with equal priority keep the order in which they were
            // found.
            listColor.sortBy { it.priority }

        // The grid is one row high, or two rows once there are more than columnCount values; it is
        // never set taller than two rows.
        val sizeParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            itemHeight.toInt()
        )
        if (listColor.size > columnCount) {
            sizeParams.height = (itemHeight * 2).toInt()
        }
        (findViewCached(ViewIds.rcvColor) as RecyclerView).layoutParams = sizeParams
        colorAdapter.setItems(valuesOf(VariantType.COLOR))
        colorAdapter.notifyDataSetChanged()
    }

    /**
     * Mirrors filterColors for sizes. While colorSelected is null, the list stays empty and the
     * size section is hidden.
     */
    fun filterSizes() {
        listSize.clear()
        if (colorSelected != null) {
            for (inventoryItem in itemMap.listInventoryItems) {
                if (inventoryItem.size.isNullOrEmpty()) {
                    continue
                }
                if (!colorSelected.isNullOrEmpty() && colorSelected != inventoryItem.color) {
                    continue
                }

                if (listSize.isEmpty()) {
                    listSize.add(inventoryItem)
                    continue
                }
                var exist = false
                for (size in listSize) {
                    if (size.size == inventoryItem.size) {
                        exist = true
                        break
                    }
                }

                if (!exist) {
                    listSize.add(inventoryItem)
                }
            }
        }

        // Applies the same priority ordering as colors, using the parent's comma-separated size
        // list.
        val sizePriority = (itemMap.parent?.size?.split(",") ?: emptyList())
        for (inventoryItem in listSize) {
            for (i in 0 until sizePriority.size) {
                if (sizePriority[i].lowercase(Locale.getDefault()).trim() ==
                    inventoryItem.size?.lowercase(Locale.getDefault())?.trim()
                ) {
                    inventoryItem.priority = i
                    break
                }
            }
        }
        if (listSize.size > 1)
            listSize.sortBy { it.priority }

        val sizeParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            itemHeight.toInt()
        )
        // The divider only appears when there is a color section above it to separate.
        if (listSize.size > 0) {
            (findViewCached(ViewIds.rcvSize) as RecyclerView).visibility = VISIBLE
            (findViewCached(ViewIds.tvSize) as TextView).visibility = VISIBLE
            if (listColor.isNotEmpty()) findViewCached(ViewIds.sizeDivider)!!.visibility = VISIBLE
        }
        if (listSize.size > columnCount) {
            sizeParams.height = (itemHeight * 2).toInt()
        } else if (listSize.size > 0) {
            sizeParams.height = itemHeight.toInt()
        } else {
            (findViewCached(ViewIds.rcvSize) as RecyclerView).visibility = GONE
            findViewCached(ViewIds.sizeDivider)!!.visibility = GONE
            (findViewCached(ViewIds.tvSize) as TextView).visibility = GONE
        }
        (findViewCached(ViewIds.rcvSize) as RecyclerView).layoutParams = sizeParams
        sizeAdapter.setItems(valuesOf(VariantType.SIZE))
        sizeAdapter.notifyDataSetChanged()
    }

    /**
     * onNextPage takes precedence over onSelectAttributeDone; if neither is set, nothing happens.
     */
    fun proceed() {
        if (onNextPage != null) {
            onNextPage?.let { it() }
        } else {
            onSelectAttributeDone?.let { it() }
        }
    }

    private fun inflateLayout(context: Context) {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated views become children of this layout, where
        // findViewById can reach them.
        inflater.inflate(R.layout.view_select_attribute, this, true)
    }
}
