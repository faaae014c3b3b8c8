/*
 * A custom layout that lets the user edit a HomeFilterData for the sale home screen: category,
 * color and size chips, the manage-by type, the sort order, the purchase switch, and the model or
 * production mode. Callers call setFilterData first to hand over the filter object and its option
 * lists, then bind() to push that state into the widgets and attach listeners. Most listeners
 * write straight into the filterData reference the caller passed, so the caller's object changes
 * as the user taps. Chip text is copied back only when the user taps confirm, which then passes
 * filterData to onDone; bindManageType can also call onDone earlier, when the saved manage type is
 * not allowed by the AppSession options.
 */
package vn.com.cyretro.mshopsalephone.view.sale.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.chip.MSChipText
import vn.com.cyretro.mshopsalephone.customview.chip.nachos.NachoTextView
import vn.com.cyretro.mshopsalephone.entities.AttributeFilterData
import vn.com.cyretro.mshopsalephone.entities.FilterInventoryItemTypeEnum
import vn.com.cyretro.mshopsalephone.entities.HomeFilterData
import vn.com.cyretro.mshopsalephone.entities.SortItemAttributeEnum
import vn.com.cyretro.mshopsalephone.entities.model.CategoryModel
import vn.com.cyretro.mshopsalephone.enums.ManagementType
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.resources.AppResourceManager
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup

/**
 * The constructor takes a non-null AttributeSet, so the view is built from XML; every child lookup
 * below relies on the layout inflated in init.
 */
class HomeFilterView (context: Context, attrs: AttributeSet):ConstraintLayout(context,attrs){
    init {
        // Kotlin runs init blocks and property initializers in textual order, so this runs before
        // the fields below are assigned; inflateLayout must not read any of them.
        inflateLayout(context)
    }

    /**
     * Replaced by setFilterData with the caller's own object, which the listeners then change in
     * place.
     */
    private var filterData : HomeFilterData = HomeFilterData()
    private var colorOptions: List<AttributeFilterData> = emptyList()
    private var sizeOptions: List<AttributeFilterData> = emptyList()

    /**
     * The first entry is the value that the clear-filter action resets the category to.
     */
    private var categories: List<CategoryModel> = emptyList()

    /**
     * Called on confirm, and by bindManageType when it forces the manage type back to ALL.
     */
    var onDone: ((HomeFilterData) -> Unit)? = null

    private fun bindCategory() {
        try {
            // When no category is selected the chain yields null, which a TextView shows as empty
            // text.
            findViewById<TextView>(ViewIds.tvCategory).text = filterData.categorySelected?.category?.itemCategoryName
            findViewById<TextView>(ViewIds.tvCategory).setOnClickListener(CategoryClickListener())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
    private fun bindColorChips(){
        try {
            // The inner NachoTextView is looked up inside each MSChipText, so the color and size
            // chips each reach their own editor even though both use the same ViewIds.chipView id.
            findViewById<MSChipText>(ViewIds.chipTextColor).findViewById<NachoTextView>(ViewIds.chipView).hint=
                AppResourceManager.getInstance().getString(R.string.attribute_hint_enter_color)

            // The options must be set before the defaults, which are the values already chosen in
            // filterData.color.
            findViewById<MSChipText>(ViewIds.chipTextColor).setData(colorOptions)
            findViewById<MSChipText>(ViewIds.chipTextColor).setDataDefault(filterData.color)

        }catch (e: Exception){
            ExceptionLogger.logException(e)
        }
    }
    private fun bindSizeChips(){
        try {

            findViewById<MSChipText>(ViewIds.chipTextSize).findViewById<NachoTextView>(ViewIds.chipView).hint=
                AppResourceManager.getInstance().getString(R.string.attribute_hint_enter_size)

            // Same order as for color: options first, then the saved size values.
            findViewById<MSChipText>(ViewIds.chipTextSize).setData(sizeOptions)
            findViewById<MSChipText>(ViewIds.chipTextSize).setDataDefault(filterData.size)


        }catch (e: Exception){
            ExceptionLogger.logException(e)
        }
    }
    private fun bindManageType() {
        try {
            val showManageBy = AppSession.dbOptionValue.isUseLotNo || AppSession.dbOptionValue.isUseSerial
            // A saved type that the database options no longer allow is forced to ALL and reported
            // through onDone at once. For example, with isUseSerial false and manageType
            // BY_SERIAL, the type becomes ALL and onDone fires. At most one of these three
            // branches can fire, because each one sets the type to ALL, which makes the later
            // checks false.
            if (!AppSession.dbOptionValue.isUseSerial && filterData.manageType == ManagementType.BY_SERIAL) {
                filterData.manageType = ManagementType.ALL
                onDone?.invoke(filterData)
            }
            if (!AppSession.dbOptionValue.isUseLotNo && filterData.manageType == ManagementType.BY_LOT) {
                filterData.manageType = ManagementType.ALL
                onDone?.invoke(filterData)
            }
            // Covers OTHER (or any value that is not ALL) when neither lot nor serial is in use.
            if (!showManageBy && filterData.manageType != ManagementType.ALL) {
                filterData.manageType = ManagementType.ALL
                onDone?.invoke(filterData)
            }
            // Each option button is shown only when its own setting is on; the group, title and
            // divider are shown when either setting is on.
            findViewById<View>(ViewIds.rbMangeBySerial).visibility =
                if (AppSession.dbOptionValue.isUseSerial) View.VISIBLE else View.GONE
            findViewById<View>(ViewIds.rbMangeByLot).visibility =
                if (AppSession.dbOptionValue.isUseLotNo) View.VISIBLE else View.GONE
            findViewById<View>(ViewIds.rgManageBy).visibility =
                if (showManageBy) View.VISIBLE else View.GONE
            findViewById<View>(ViewIds.tvTitleManageBy).visibility =
                if (showManageBy) View.VISIBLE else View.GONE
            findViewById<View>(ViewIds.divideMangeBy).visibility =
                if (showManageBy) View.VISIBLE else View.GONE
            // The saved type is checked before the listener below is attached, so on the first
            // bind this restore does not go through the listener.
            when (filterData.manageType) {
                ManagementType.ALL -> findViewById<RadioGroup?>(ViewIds.rgManageBy)?.check(R.id.rbMangeByAll)
                ManagementType.BY_LOT -> findViewById<RadioGroup?>(ViewIds.rgManageBy)?.check(R.id.rbMangeByLot)
                ManagementType.BY_SERIAL -> findViewById<RadioGroup?>(ViewIds.rgManageBy)?.check(R.id.rbMangeBySerial)
                ManagementType.OTHER -> findViewById<RadioGroup?>(ViewIds.rgManageBy)?.check(R.id.rbMangeByOther)
                else -> {}
            }
            // Maps the checked button back to an enum value by comparing it with each button found
            // by id.
            findViewById<RadioGroup?>(ViewIds.rgManageBy)?.setOnCheckedChangeListener { group, checkedId ->
                try {
                    val radio: RadioButton? = group?.findViewById(checkedId)
                    // When the group is cleared, checkedId is View.NO_ID, findViewById returns
                    // null, and nothing is changed.
                    if (radio?.isChecked == true) {
                        if (radio == findViewById<AppCompatRadioButton>(ViewIds.rbMangeByAll))
                            filterData.manageType = ManagementType.ALL
                        else if (radio == findViewById<AppCompatRadioButton>(ViewIds.rbMangeByLot))
                            filterData.manageType = ManagementType.BY_LOT
                        else if (radio == findViewById<AppCompatRadioButton>(ViewIds.rbMangeBySerial))
                            filterData.manageType = ManagementType.BY_SERIAL
                        else if (radio == findViewById<AppCompatRadioButton>(ViewIds.rbMangeByOther))
                            filterData.manageType = ManagementType.OTHER
                    }
                }catch (e: Exception){
                    ExceptionLogger.logException(e)
                }

            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }



    private fun inflateLayout(context: Context) {
        // attachToRoot is true, so the inflated children become direct children of this view.
        LayoutInflater.from(context).inflate(R.layout.view_home_filter, this, true)
    }
     /**
      * Rebuilds filterData.color and filterData.size from the chip texts shown right now, each
      * wrapped in a new AttributeFilterData. With no chips, the list ends up empty. Only the
      * confirm action calls this, so chip edits reach filterData only on confirm.
      */
     private fun syncChipsToData(){
         findViewById<MSChipText>(ViewIds.chipTextColor).findViewById<NachoTextView>(ViewIds.chipView).getAllChips().let { chips ->
                 filterData.color.clear()
                 chips.forEach { entry -> filterData.color.add(AttributeFilterData(entry.text.toString())) }

         }
         findViewById<MSChipText>(ViewIds.chipTextSize).findViewById<NachoTextView>(ViewIds.chipView).getAllChips().let{ chips ->
                 filterData.size.clear()
                 chips.forEach { entry -> filterData.size.add(AttributeFilterData(entry.text.toString())) }

         }
     }


    /**
     * The chosen mode's button gets the white icon, white text and primary background, and the
     * other button gets the dark icon, gray text and bordered background. Any other enum value
     * leaves both buttons unchanged, but the mode is still stored.
     */
    fun setInventoryItemType(mode: FilterInventoryItemTypeEnum){
        try {
            when (mode) {
                FilterInventoryItemTypeEnum.PRODUCTION -> {
                    findViewById<AppCompatImageView>(ViewIds.ivModel).setImageResource(R.drawable.ic_model)
                    findViewById<TextView>(ViewIds.tvModel).setTextColor(ResourceUtils.getColor(R.color.grayDark))
                    findViewById<LinearLayout>(ViewIds.llModel).setBackgroundResource(R.drawable.bg_white_border)
                    findViewById<AppCompatImageView>(ViewIds.ivProduction).setImageResource(R.drawable.ic_product_white)
                    findViewById<TextView>(ViewIds.tvProduction).setTextColor(ResourceUtils.getColor(R.color.white))
                    findViewById<LinearLayout>(ViewIds.llProduction).setBackgroundResource(R.drawable.bg_primary_corners)
                }
                FilterInventoryItemTypeEnum.MODEL -> {
                    findViewById<AppCompatImageView>(ViewIds.ivModel).setImageResource(R.drawable.ic_model_white)
                    findViewById<TextView>(ViewIds.tvModel).setTextColor(ResourceUtils.getColor(R.color.white))
                    findViewById<LinearLayout>(ViewIds.llModel).setBackgroundResource(R.drawable.bg_primary_corners)
                    findViewById<AppCompatImageView>(ViewIds.ivProduction).setImageResource(R.drawable.ic_product)
                    findViewById<TextView>(ViewIds.tvProduction).setTextColor(ResourceUtils.getColor(R.color.grayDark))
                    findViewById<LinearLayout>(ViewIds.llProduction).setBackgroundResource(R.drawable.bg_white_border)
                }
                else -> {}
            }
            filterData.filterInventoryItemType = mode

        }catch (e: Exception){
            ExceptionLogger.logException(e)
        }
    }
    /**
     * Must run after setFilterData, because it reads filterData and the option lists. Each call
     * attaches new listeners in place of the old ones.
     */
    fun bind() {
        // Set before the switch listener is attached further down, so restoring the value does not
        // go through that listener.
        findViewById<SwitchCompat>(ViewIds.swPurchase).isChecked = filterData.isFilterPurchase
        when (filterData.sortType) {
            SortItemAttributeEnum.ITEM_NAME -> findViewById<RadioButton>(ViewIds.radioButtonName).isChecked =
                true

            SortItemAttributeEnum.NEW_ITEM -> findViewById<RadioButton>(ViewIds.radioButtonNew).isChecked =
                true

            SortItemAttributeEnum.BEST_SELLER -> findViewById<RadioButton>(ViewIds.radioButtonHot).isChecked =
                true

            SortItemAttributeEnum.ON_PROMOTION -> findViewById<RadioButton>(ViewIds.radioButtonPromotion).isChecked =
                true

            else -> {}
        }
        // Same mapping as for the manage-by group: the checked button is compared with each sort
        // button to pick the SortItemAttributeEnum.
        findViewById<RadioGroup>(ViewIds.radioGroupSortBy).setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton? = group?.findViewById(checkedId)
            if (radio?.isChecked==true) {
                when (radio) {
                    findViewById<AppCompatRadioButton>(ViewIds.radioButtonName) ->
                        filterData.sortType = SortItemAttributeEnum.ITEM_NAME

                    findViewById<AppCompatRadioButton>(ViewIds.radioButtonNew) ->
                        filterData.sortType = SortItemAttributeEnum.NEW_ITEM

                    findViewById<AppCompatRadioButton>(ViewIds.radioButtonHot) ->
                        filterData.sortType = SortItemAttributeEnum.BEST_SELLER

                    findViewById<AppCompatRadioButton>(ViewIds.radioButtonPromotion) ->
                        filterData.sortType = SortItemAttributeEnum.ON_PROMOTION
                }
            }
        }

        bindManageType()
        bindColorChips()
        bindSizeChips()
        bindCategory()
        // Reapplies the stored mode so the two buttons match filterData.
        setInventoryItemType(filterData.filterInventoryItemType)

        // Clearing changes filterData at once but does not call onDone; the caller hears of it
        // only on confirm. The purchase switch and the model or production mode are not reset.
        findViewById<TextView>(ViewIds.tvClearFilter).setOnClickListener {

            with(filterData) {
                 // reset selected category
                categories.firstOrNull()?.let {
                    categorySelected = it
                    findViewById<TextView>(ViewIds.tvCategory).text = it.category?.itemCategoryName.toString()
                }
                // reset radio group sort by
                findViewById<RadioGroup>(ViewIds.radioGroupSortBy)?.check(R.id.radioButtonName)

                // reset radio group mange type
                findViewById<RadioGroup>(ViewIds.rgManageBy)?.check(R.id.rbMangeByAll)

                // reset chip list color and size
                color.clear()
                findViewById<MSChipText>(ViewIds.chipTextColor).setDataDefault(emptyList())
                size.clear()
                findViewById<MSChipText>(ViewIds.chipTextSize ).setDataDefault(emptyList())
            }
        }
        // Copies the chips into filterData first, so the callback sees the current color and size.
        findViewById<TextView>(ViewIds.tvConfirm).setOnClickListener {
            syncChipsToData()
            onDone?.invoke(filterData)
        }
        findViewById<SwitchCompat>(ViewIds.swPurchase).setOnCheckedChangeListener { _, isChecked ->
            filterData.isFilterPurchase = isChecked
        }
        // Lets a tap anywhere on the row flip the switch; setting isChecked also runs the switch
        // listener above.
        findViewById<LinearLayout>(ViewIds.containerPurchase).setOnClickListener {
            findViewById<SwitchCompat>(ViewIds.swPurchase).isChecked = !findViewById<SwitchCompat>(ViewIds.swPurchase).isChecked
            filterData.isFilterPurchase = findViewById<SwitchCompat>(ViewIds.swPurchase).isChecked
        }
        findViewById<LinearLayout>(ViewIds.llModel).setOnClickListener {
            try {
                setInventoryItemType(FilterInventoryItemTypeEnum.MODEL)
                ViewUtils.disableForDelay(it)
            }catch (e: Exception){
                ExceptionLogger.logException(e)
            }
        }
        findViewById<LinearLayout>(ViewIds.llProduction).setOnClickListener {
            try {
                setInventoryItemType(FilterInventoryItemTypeEnum.PRODUCTION)
                ViewUtils.disableForDelay(it)
            }catch (e: Exception){
                ExceptionLogger.logException(e)
            }

        }

    }
    /**
     * Returns the index of the first category whose inventoryItemCategoryID equals the selected
     * one, or 0 when none matches or an exception is logged. For example, with ids [1, 2] and a
     * selected id of 2, it returns 1. When no category is selected, a category with a null id also
     * matches, because null equals null.
     */
    fun getIndexSelectedCategory(): Int {
        try {
            categories.forEachIndexed { index, categoryModel ->
                if (categoryModel.category?.inventoryItemCategoryID == filterData.categorySelected?.category?.inventoryItemCategoryID)
                    return index
            }
            return 0
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return 0
    }

    fun setFilterData(
        homeFilterData: HomeFilterData,
        totalColor: List<AttributeFilterData>,
        totalSize: List<AttributeFilterData>,
        listCategory: List<CategoryModel>
    ) {
        // Only stores references; nothing is shown until bind() is called.
        filterData=homeFilterData
        colorOptions=totalColor
        sizeOptions=totalSize
        categories=listCategory
    }
    fun setCategorySelected(category: CategoryModel?) {
        try {
            // A null argument is ignored. A category with the same id as the current one does not
            // replace it, so the existing object is kept.
            if (category == null) return
            if (category.category?.inventoryItemCategoryID != filterData.categorySelected?.category?.inventoryItemCategoryID)
                filterData.categorySelected = category
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
    /**
     * Each click builds a new popup that lists all categories, anchored to tvCategory and sized to
     * its width.
     */
    private inner class CategoryClickListener : OnClickListener {

        override fun onClick(view: View) {
            val spinnerItemCategoryOf =
                SpinnerPopup(
                    this@HomeFilterView.context,
                    anchor = findViewById<TextView>(ViewIds.tvCategory),
                    collection = categories
                )
            spinnerItemCategoryOf.setWidth( findViewById<TextView>(ViewIds.tvCategory).getWidth())
            spinnerItemCategoryOf.registerBinder(
                CategoryModel::class.java,
                SpinnerAdapter<CategoryModel>(callback = CategorySelectionCallback(spinnerItemCategoryOf))
            )
            spinnerItemCategoryOf.show()
        }

        private inner class CategorySelectionCallback(val popup: SpinnerPopup) :
            SpinnerAdapter.ItemCallback<CategoryModel> {
            override fun getLabel(item: CategoryModel): String = item.category?.itemCategoryName.toString()
            override fun onItemClick(item: CategoryModel) {
                // setCategorySelected does not touch the label, so the text is set here before the
                // selection is stored.
                findViewById<TextView>(ViewIds.tvCategory).text = item.category?.itemCategoryName.toString()
                setCategorySelected(item)
                popup.dismiss()
            }

            /**
             * Marks the row whose id matches the current selection.
             */
            override fun isSelected(item: CategoryModel): Boolean {
                return item.category?.inventoryItemCategoryID == filterData.categorySelected?.category?.inventoryItemCategoryID
            }

        }


    }




}
