/*
 * Shows the detail of one inventory item on the sale consulting screen: a header image and
 * description, pickers for colors, sizes and conversion units, stock tabs, promotions, lots, combo
 * components and an add-to-cart action. The fragment is the view side of the presenter built in
 * createPresenter from the arguments that Factory.newInstance writes. The presenter drives the
 * screen through the overridden view methods, and user taps are passed back to presenter calls.
 * Every picker chip carries its data object in its view tag, and the tap handlers pair list
 * positions with FlowLayout child positions. A cached switch chooses whether shown stock subtracts
 * purchased quantity, and the chosen order detail leaves through onOrderDetailResult.
 */
package app.component

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import vn.com.cyretro.ismaclibrary.R as LibraryR
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.ExpandableTextview
import vn.com.cyretro.mshopsalephone.customview.FlowLayout
import vn.com.cyretro.mshopsalephone.customview.HeightWrappingViewPager
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.TextViewQuantity
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInAll
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInBranch
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInStock
import vn.com.cyretro.mshopsalephone.entities.ItemColor
import vn.com.cyretro.mshopsalephone.entities.ItemInCombo
import vn.com.cyretro.mshopsalephone.entities.ItemSize
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.LotDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.model.StockDetailInOtherBranch
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.enums.ComboItemType
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.ComboDetailActivity
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils
import vn.com.cyretro.mshopsalephone.app.AppSession
import app.core.ViewIds
import app.base.navigation.NavigationFragment
import app.stock.adapter.PromotionAdapter
import app.stock.adapter.StockTabAdapter
import inventory.otherbranch.ui.ItemInBranchFragment
import inventory.otherbranch.ui.ItemInStockFragment
import app.adapter.inventory.ComboComponentAdapter
import app.adapter.inventory.LotDetailAdapter
import app.resources.AppResourceManager
import app.util.firstNonNull
import app.util.formatTrimmed
import app.util.formatWithUnit
import app.util.logException
import app.util.orDefault
import app.util.getString as string

/**
Detail màn hình của mặt hàng trong tab tư vấn bán hàng
 */
class SaleConsultantDetailFragment : NavigationFragment<ComponentDetailView>(), ComponentFormView {

    /**
     * Danh sách adapter tồn kho trong chi nhánh
     */
    private var inStockAdapter: ItemInStockFragment? = null

    /**
     * Danh sách adapter tồn kho ở các chi nhánh
     */
    private var otherBranchAdapter: ItemInBranchFragment? = null

    /**
     * Adapter cho tabhost gồm tồn kho và cửa hàng khác
     */
    private var stockPagerAdapter: StockTabAdapter? = null

    /**
     * Callback trả về đối tượng cần bán
     */
    private var onOrderDetailResult: ((SAOrderDetailWrapper) -> Unit)? = null

    /**
     * Callback khi click vào phải thứ 2
     */
    private var onRightSecondClick: (() -> Unit)? = null

    /**
     * Callback click ở ngoài phải
     */
    private var onRightClick: (() -> Unit)? = null

    /**
     * Adapter hiển thị ds khuyến mãi của mặt hàng
     */
    private val promotionAdapter = MultiTypeAdapter()

    /**
     * Danh sách khuyến mãi của mặt hàng
     */
    private var promotionItems = ItemList()

    /**
     * Adapter cho list lô
     */
    private val lotAdapter = MultiTypeAdapter()

    /**
     * Delegate adapter lô mặt hàng
     */
    private val lotDelegate = LotDetailAdapter()

    /**
     * Dữ liệu của list lô
     */
    private var lotItems = ItemList()

    /**
     * Adapter cho danh sách mặt hàng trong combo
     */
    val componentAdapter = MultiTypeAdapter()

    /**
     * Dữ liệu của list mặt hàng trong combo
     */
    private var componentItems = ItemList()

    /**
     * Nhận kết quả từ màn hình chi tiết combo
     */
    private val comboDetailLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Kết quả mặt hàng
            handleOrderDetailResult(result.data)
        }
    }

    /**
     * Thêm vào group
     *
     * @param flowLayout flowlayout của group
     * @param rootView view của item
     */
    private fun addFlowItem(
        flowLayout: FlowLayout,
        rootView: View
    ) {
        // Each chip in the color, size and unit rows gets wrap-content params with a right and top
        // margin equal to the library's horizontal activity margin. The height is then replaced by
        // the fixed item_height, so every chip in every row has the same height. The chips are
        // inflated with a null parent, so these params are the only layout params they receive.
        try {
            val params = FlowLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                rightMargin = resources
                    .getDimensionPixelOffset(LibraryR.dimen.activity_horizontal_margin)
                topMargin = resources
                    .getDimensionPixelOffset(LibraryR.dimen.activity_horizontal_margin)
                // Set the height to be a fixed height
                height = resources.getDimensionPixelSize(R.dimen.item_height)
            }
            flowLayout.addView(rootView, params)
        } catch (e: Exception) {
            // An exception here goes to the shared handler and is not rethrown, so the binding
            // loops that call this method go on to the next chip.
            MISACommon.handleException(e)
        }
    }

    /**
     * Set view theo màu trước
     *
     * @param isColorFirst là có màu trước hay không
     */
    private fun setColorFirstOrder(isColorFirst: Boolean) {
        // Rebuilds llColorSizeList in one of two orders: colors, sizes, units or sizes, colors,
        // units. resetForm calls it with true and disableInput calls it with false. Only the list
        // placed first is enabled. The other attribute list and the unit list are disabled in both
        // orders.
        try {
            // The lists are found before they leave the view tree, then put back in order.
            val colorList = requireView().findViewById<LinearLayout>(ViewIds.llColorList)
            val sizeList = requireView().findViewById<LinearLayout>(ViewIds.llSizeList)
            val unitList = requireView().findViewById<LinearLayout>(ViewIds.llUnitList)
            // Reset views
            requireView().findViewById<LinearLayout>(ViewIds.llColorSizeList).removeAllViews()

            if (isColorFirst) {
                // Màu trước
                requireView().findViewById<LinearLayout>(ViewIds.llColorSizeList).addView(colorList)
                requireView().findViewById<LinearLayout>(ViewIds.llColorSizeList).addView(sizeList)
                requireView().findViewById<LinearLayout>(ViewIds.llColorSizeList).addView(unitList)
                requireView().findViewById<LinearLayout>(ViewIds.llColorList).isEnabled = true
                requireView().findViewById<LinearLayout>(ViewIds.llSizeList).isEnabled = false
                requireView().findViewById<LinearLayout>(ViewIds.llUnitList).isEnabled = false
            } else {
                // Size trước
                requireView().findViewById<LinearLayout>(ViewIds.llColorSizeList).addView(sizeList)
                requireView().findViewById<LinearLayout>(ViewIds.llColorSizeList).addView(colorList)
                requireView().findViewById<LinearLayout>(ViewIds.llColorSizeList).addView(unitList)
                requireView().findViewById<LinearLayout>(ViewIds.llColorList).isEnabled = false
                requireView().findViewById<LinearLayout>(ViewIds.llSizeList).isEnabled = true
                requireView().findViewById<LinearLayout>(ViewIds.llUnitList).isEnabled = false
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hiển thị mã vạch
     */
    private fun showBarcode(barcode: String?, imgBarcode: ImageView) {
        // The barcode is drawn as a CODE_128 bitmap, 400 by 120 pixels, into the given image. A
        // null or empty barcode leaves the image as it was, so callers also hide ctBarcode in that
        // case. Text the encoder rejects raises an exception, which goes to the shared handler.
        try {
            if (!barcode.isNullOrEmpty()) {
                val bitmap = BarcodeEncoder().encodeBitmap(barcode, BarcodeFormat.CODE_128, 400, 120)
                imgBarcode.setImageBitmap(bitmap)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sự kiện thêm vào giỏ hàng
     */
    private fun addToCart() {
        // Normal items are sold directly: the quantity comes from the TextViewQuantity, which
        // initViews starts at 1.0, and the presenter builds the order detail from it. If the
        // presenter returns null, nothing happens and the screen stays open. Every other component
        // type opens ComboDetailActivity, and the result comes back asynchronously through
        // comboDetailLauncher.
        try {
            if (presenter?.getComponentType() == ComboItemType.NORMAL_INVENTORY_ITEM) {
                // Bán lẻ
                presenter?.createOrderDetail(requireView().findViewById<TextViewQuantity>(ViewIds.textViewQuantity).value)?.let { detail ->
                    onOrderDetailResult?.invoke(detail)
                    // The callback runs before handleBack, so the receiver has the detail before
                    // this screen is popped.
                    handleBack()
                }
            } else {
                // The intent carries the presenter's item and its view-by-attribute flag under
                // these literal keys.
                val intent = Intent(context, ComboDetailActivity::class.java)
                intent.putExtra("ARG_INVENTORY_ITEM", presenter?.getInventoryItem())
                intent.putExtra("VIEW_BY_ATTRIBUTE", presenter?.isViewByAttribute())
                // The launcher was registered in a field initializer, which happens while the
                // fragment is being created, as AndroidX requires. Only a RESULT_OK reply reaches
                // handleOrderDetailResult, and every other result code is dropped.
                comboDetailLauncher.launch(intent)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Khởi tạo danh sách mặt hàng trong combo
     */
    private fun setupComponentList() {
        // Binds the combo component RecyclerView to the componentItems list with
        // ComboComponentAdapter as the delegate for ItemInCombo rows. bindComboItems later clears
        // and refills this same list instance, so the list field must keep the instance given to
        // the adapter here. initViews calls this once, after the view exists, because it uses
        // requireView.
        try {
            componentAdapter.register(
                ItemInCombo::class.java,
                ComboComponentAdapter()
            )
            componentAdapter.items = componentItems
            val layoutManager = LinearLayoutManager(context)
            with(requireView().findViewById<RecyclerView>(ViewIds.rcvComponent)) {
                this.layoutManager = layoutManager
                setHasFixedSize(true)
                adapter = componentAdapter
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Khởi tạo danh sách các lô
     */
    private fun setupLotList() {
        try {
            // The lot delegate is a field because the stock switch sets its usePurchaseQuantity
            // and selectUnitConvert sets its unitRatio. Both then call notifyDataSetChanged on
            // lotAdapter.
            lotAdapter.register(LotDetail::class.java, lotDelegate)
            // bindLotDetails refills this exact list instance, so the adapter sees new lots
            // without being rebound.
            lotAdapter.items = lotItems
            val layoutManager = LinearLayoutManager(context)
            with(requireView().findViewById<RecyclerView>(ViewIds.rcvLot)) {
                this.layoutManager = layoutManager
                setHasFixedSize(true)
                adapter = lotAdapter
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Khởi tạo danh sách khuyến mãi
     */
    private fun setupPromotionList() {
        try {
            // Promotions are plain strings, so String is the registered row type. bindLotNumbers
            // is the method that fills promotionItems.
            promotionAdapter.register(String::class.java, PromotionAdapter())
            promotionAdapter.items = promotionItems
            val layoutManager = LinearLayoutManager(context)
            with(requireView().findViewById<RecyclerView>(ViewIds.rcvPromotion)) {
                this.layoutManager = layoutManager
                setHasFixedSize(true)
                adapter = promotionAdapter
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sự kiện được gọi khi chọn/bỏ màu trong list màu
     *
     * @param view view của item list màu
     * @param colorList list màu được hiển thị dưới ui
     */
    private fun selectColor(view: View, colorList: List<ItemColor>) {
        // Single-choice toggle over the color chips. The loop walks colorList by index and reads
        // the flColor child at the same index, which holds because bindColors adds one chip per
        // entry, in list order. The tapped entry gets the opposite of its current state, and every
        // other entry is cleared. Example: color A is selected and B is tapped, so B becomes true
        // and A false; tapping B again leaves no color selected.
        try {
            val itemColor = view.tag as ItemColor
            for (i in colorList.indices) {
                val iv = requireView().findViewById<FlowLayout>(ViewIds.flColor).getChildAt(i)
                val colorRef = iv.tag as ItemColor
                // Entries are matched by their color text through TextUtils.equals, not by object
                // identity. So two entries with the same text, or with null text, both count as
                // the tapped one.
                val isSelected = if (TextUtils.equals(itemColor.color, colorRef.color)) {
                    val selected = !itemColor.isSelected
                    colorRef.isSelected = selected
                    // Only serial-tracked items pass the new state to setSaveEnabled. The
                    // presenter receives setColorChecked only for the matched entry. Other entries
                    // are cleared in the tag and the view without a setColorChecked(false) call.
                    if (presenter?.isSerialTracked() == true) {
                        presenter?.setSaveEnabled(selected)
                    }
                    presenter?.setColorChecked(colorRef, selected)
                    selected
                } else {
                    false
                }
                // Update data
                colorRef.isSelected = isSelected
                // Update view
                iv.isSelected = isSelected
                // updateItemStyle also rebuilds the chip's stock text from the ItemColor tag, so
                // the stock shown stays in step with the switch.
                updateItemStyle(iv, isSelected)
                iv.tag = colorRef
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sự kiện được gọi khi chọn/bỏ chọn size trong list size
     *
     * @param view view của item list size
     * @param sizeList  đang hiển thị list size nào dưới ui
     */
    private fun selectSize(view: View, sizeList: List<ItemSize>) {
        // Same single-choice toggle as the color handler, over flSize children matched by size
        // text. The difference is the side call: when the item is not serial-tracked, the new
        // state goes to setLoading, and setSaveEnabled is never called here. Example: with sizes S
        // and M and S selected, tapping M selects M and clears S.
        try {
            val itemSize = view.tag as ItemSize
            for (i in sizeList.indices) {
                val iv = requireView().findViewById<FlowLayout>(ViewIds.flSize).getChildAt(i)
                val sizeRef = iv.tag as ItemSize
                val isSelected = if (TextUtils.equals(itemSize.size, sizeRef.size)) {
                    val selected = !itemSize.isSelected
                    if (presenter?.isSerialTracked() == false) {
                        presenter?.setLoading(selected)
                    }
                    presenter?.setSizeChecked(sizeRef, selected)
                    selected
                } else {
                    false
                }
                // Update Data
                sizeRef.isSelected = isSelected
                // Update view
                updateItemStyle(iv, isSelected)
                iv.isSelected = isSelected
                iv.tag = sizeRef
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sự kiện được gọi khi chọn đơn vị tính quy đổi
     */
    private fun selectUnit(view: View, itemUnits: List<UnitConvert>) {
        // The tapped unit is given to the presenter first, then every unit chip is recolored. The
        // chip with the same unitID gets primary text, and its rate goes to setConvertRate, which
        // forwards it to both stock tab fragments. Example: a box unit with rate 12 sends 12.
        // Unlike colors and sizes, tapping the current unit keeps it selected, and the chip
        // background is never changed here.
        try {
            val unitConvert = view.tag as UnitConvert
            presenter?.setUnitConvert(unitConvert)
            for (i in itemUnits.indices) {
                val iv = requireView().findViewById<FlowLayout>(ViewIds.flUnitConvert).getChildAt(i)
                val tvName = iv.findViewById<TextView>(R.id.tvName)
                val tvQuantity = iv.findViewById<TextView>(R.id.tvQuantity)
                // Update Data
                val unitRef = iv.tag as UnitConvert
                // Update view
                val isSelected = if (TextUtils.equals(unitConvert.unitID, unitRef.unitID)) {
                    tvName.setTextColor(resources.getColor(LibraryR.color.colorPrimary))
                    tvQuantity.setTextColor(resources.getColor(LibraryR.color.colorPrimary))
                    // A null convertRate is sent on through firstNonNull with a default of 1.0.
                    val convertRate = unitConvert.convertRate.firstNonNull(1.0)!!
                    this@SaleConsultantDetailFragment.setConvertRate(convertRate)
                    true
                } else {
                    tvName.setTextColor(resources.getColor(R.color.black))
                    tvQuantity.setTextColor(resources.getColor(R.color.grayDark))
                    false
                }
                iv.isSelected = isSelected
                iv.tag = unitRef
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Xử lý kết quả chi tiết bán hàng
     */
    private fun handleOrderDetailResult(data: Intent?) {
        // The combo screen's reply is read as a JSON string under ORDER_DETAIL_RESULT and parsed
        // with the shared Gson instance into an SAOrderDetailWrapper. On success the callback gets
        // the wrapper and the screen closes. A parse failure is only logged, so the screen stays
        // open. Null data is ignored.
        if (data != null) {
            try {
                val wrapper = GsonHelper.getInstance().fromJson(
                    data.getStringExtra("ORDER_DETAIL_RESULT"),
                    SAOrderDetailWrapper::class.java
                )
                onOrderDetailResult?.invoke(wrapper)
                handleBack()
            } catch (ex: Exception) {
                ex.logException()
            }
        }
    }

    /**
     * Set label cho màu
     */
    private fun setColorLabel() {
        // Sets the fixed color heading text. initViews calls it once at start-up.
        try {
            val title =
                getString(R.string.sale_consultant_detail_color_label)
            requireView().findViewById<TextView>(ViewIds.tvColorLabel).text = (title)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Set label cho size
     */
    private fun setSizeLabel() {
        // Sets the fixed size heading text. initViews calls it once at start-up.
        try {
            val title =
                getString(R.string.sale_consultant_detail_size_label)
            requireView().findViewById<TextView>(ViewIds.tvSizeLabel).text = (title)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Cập nhật view cho item
     */
    private fun updateItemStyle(childView: View, isSelected: Boolean) {
        // A selected chip gets the selected background and primary text. An unselected chip gets
        // the plain background, a black name and a dark gray quantity. The stock text is then
        // rebuilt from the chip's tag type, so this is the single place where a color or size chip
        // is both restyled and re-counted. A tag of any other type only gets the style part.
        try {
            val tvQuantity = childView.findViewById<TextView>(R.id.tvQuantity)
            val tvName = childView.findViewById<TextView>(R.id.tvName)
            val ivEmptyStock = childView.findViewById<ImageView>(R.id.ivEmptyStock)
            if (isSelected) {
                // Nếu item này đang được chọn
                childView.setBackgroundResource(R.drawable.bg_item_color_selected)
                tvQuantity.setTextColor(AppResourceManager.getInstance().getColor(LibraryR.color.colorPrimary))
                tvName.setTextColor(AppResourceManager.getInstance().getColor(LibraryR.color.colorPrimary))
            } else {
                childView.setBackgroundResource(R.drawable.bg_item_color)
                tvName.setTextColor(AppResourceManager.getInstance().getColor(R.color.black))
                tvQuantity.setTextColor(AppResourceManager.getInstance().getColor(R.color.grayDark))
            }
            // bindColorStock and bindSizeStock set the quantity text and visibility but not the
            // text color, so the colors set above stay in place.
            if (childView.tag is ItemColor) {
                val itemColor = childView.tag as ItemColor
                bindColorStock(itemColor, tvQuantity, ivEmptyStock)
            } else if (childView.tag is ItemSize) {
                val itemSize = childView.tag as ItemSize
                bindSizeStock(itemSize, tvQuantity, ivEmptyStock)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Set label giá bán
     */
    private fun setPriceLabel() {
        // Puts back the plain price label with no amount. showTotalQuantity does this when its
        // show conditions fail.
        try {
            requireView().findViewById<TextView>(ViewIds.tvPrice).text =
                (getString(R.string.sale_consultant_detail_amount_label))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Set quantity view
     */
    private fun bindQuantity(tvQuantity: TextView, quantity: Double, ivEmptyStock: ImageView) {
        // A quantity above zero is shown trimmed, in primary color, with the empty-stock icon
        // hidden. The quantity stays hidden for CHILD_OF_COMBO components, which show no counts.
        // Zero or a negative value clears the text and shows the icon instead. Example: 7.0 is
        // shown as a number, and 0.0 or -2.0 shows the icon.
        try {
            if (quantity > 0.0) {
                // Còn hàng
                tvQuantity.text = quantity.formatTrimmed()
                tvQuantity.setTextColor(AppResourceManager.getInstance().getColor(LibraryR.color.colorPrimary))
                ivEmptyStock.visibility = View.GONE
                tvQuantity.visibility =
                    if (presenter?.getComponentType() == ComboItemType.CHILD_OF_COMBO) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            } else {
                // Hết hàng
                tvQuantity.text = ""
                tvQuantity.visibility = View.GONE
                ivEmptyStock.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Update stock của màu
     */
    private fun updateColorStock() {
        // Recomputes the count on every color chip after the stock switch changes. With the switch
        // on, a combo shows quantityOfPurchase and any other item shows quantity minus
        // quantityOfPurchase. With the switch off, the full quantity is shown. Example: quantity
        // 10 and purchased 3 give 3 for a combo, 7 otherwise, and 10 with the switch off. Children
        // whose tag is not an ItemColor are skipped.
        try {
            val isInStock =
                requireView().findViewById<SwitchCompat>(ViewIds.swInventoryItemOrderedInStock).isChecked
            for (i in 0 until requireView().findViewById<FlowLayout>(
                ViewIds.flColor
            ).childCount) {
                val itemView = requireView().findViewById<FlowLayout>(ViewIds.flColor).getChildAt(i)
                if (itemView.tag is ItemColor) {
                    val tag = itemView.tag as ItemColor
                    val quantity = if (isInStock) {
                        // The combo test compares the presenter item's inventoryItemType with
                        // ItemType2.COMBO.value. A null presenter or item counts as not a combo.
                        if (presenter?.getInventoryItem()?.inventoryItemType == ItemType2.COMBO.value) {
                            tag.quantityOfPurchase
                        } else {
                            tag.quantity - tag.quantityOfPurchase
                        }
                    } else {
                        tag.quantity
                    }
                    val tvQuantity = itemView.findViewById<TextView>(ViewIds.tvQuantity) as TextView
                    val ivEmptyStock = itemView.findViewById<View>(R.id.ivEmptyStock) as ImageView
                    bindQuantity(tvQuantity, quantity, ivEmptyStock)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Update stock của size
     */
    private fun updateSizeStock() {
        // The same three-way rule as updateColorStock, applied to the flSize chips. Example:
        // quantity 4 and purchased 4 give 0 when the switch is on, so the chip shows the
        // empty-stock icon.
        try {
            val isInStock =
                requireView().findViewById<SwitchCompat>(ViewIds.swInventoryItemOrderedInStock).isChecked
            for (i in 0 until requireView().findViewById<FlowLayout>(ViewIds.flSize).childCount) {
                val itemView = requireView().findViewById<FlowLayout>(ViewIds.flSize).getChildAt(i)
                if (itemView.tag is ItemSize) {
                    val tag = itemView.tag as ItemSize
                    val quantity = if (isInStock) {
                        if (presenter?.getInventoryItem()?.inventoryItemType == ItemType2.COMBO.value) {
                            tag.quantityOfPurchase
                        } else {
                            tag.quantity - tag.quantityOfPurchase
                        }
                    } else {
                        tag.quantity
                    }
                    val tvQuantity =
                        itemView.findViewById<View>(R.id.tvQuantity) as TextView
                    val ivEmptyStock =
                        itemView.findViewById<View>(R.id.ivEmptyStock) as ImageView
                    bindQuantity(tvQuantity, quantity, ivEmptyStock)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Đưa dữ liệu lên màu
     */
    private fun bindColorStock(
        itemColor: ItemColor?,
        tvQuantity: TextView,
        ivEmptyStock: ImageView
    ) {
        // Uses the same switch rule as updateColorStock, but for one chip while it is built or
        // restyled. Null fields, or a null item, are read through firstNonNull with a default of
        // 0.0. Example: quantity 5 and purchased 2 give 3 when the switch is on, while a null item
        // gives 0 and shows the empty-stock icon. Unlike bindQuantity, the text color is left as
        // the caller set it.
        try {
            val isInStock =
                requireView().findViewById<SwitchCompat>(ViewIds.swInventoryItemOrderedInStock).isChecked
            val quantity = if (isInStock) {
                if (presenter?.getInventoryItem()?.inventoryItemType == ItemType2.COMBO.value) {
                    itemColor?.quantityOfPurchase.firstNonNull(0.0)!!
                } else {
                    (itemColor?.quantity.firstNonNull(0.0)!!
                            ) - (itemColor?.quantityOfPurchase.firstNonNull(0.0)!!)
                }
            } else {
                itemColor?.quantity.firstNonNull(0.0)!!
            }
            // Zero counts as out of stock, the same as in bindQuantity.
            if (quantity > 0.0) {
                tvQuantity.text = quantity.formatTrimmed()
                tvQuantity.visibility =
                    if (presenter?.getComponentType() == ComboItemType.CHILD_OF_COMBO) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                ivEmptyStock.visibility = View.GONE
            } else {
                tvQuantity.text = ""
                tvQuantity.visibility = View.GONE
                ivEmptyStock.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Đưa dữ liệu lên size
     */
    private fun bindSizeStock(itemSize: ItemSize?, tvQuantity: TextView, ivEmptyStock: ImageView) {
        // The same computation and display as bindColorStock, for a size chip. Example: quantity 8
        // and purchased 8 give 0 with the switch on, so the chip shows the empty-stock icon.
        try {
            val isInStock =
                requireView().findViewById<SwitchCompat>(ViewIds.swInventoryItemOrderedInStock).isChecked
            val quantity = if (isInStock) {
                if (presenter?.getInventoryItem()?.inventoryItemType == ItemType2.COMBO.value) {
                    itemSize?.quantityOfPurchase.firstNonNull(0.0)!!
                } else {
                    (itemSize?.quantity.firstNonNull(0.0)!!) - (itemSize?.quantityOfPurchase.firstNonNull(
                        0.0
                    )!!)
                }
            } else {
                itemSize?.quantity.firstNonNull(0.0)!!
            }
            if (quantity > 0.0) {
                tvQuantity.text = quantity.formatTrimmed()
                tvQuantity.visibility =
                    if (presenter?.getComponentType() == ComboItemType.CHILD_OF_COMBO) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                ivEmptyStock.visibility = View.GONE
            } else {
                tvQuantity.text = ""
                tvQuantity.visibility = View.GONE
                ivEmptyStock.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Đưa dữ liệu chi tiết lên header
     */
    private fun bindHeader(inventoryItem: InventoryItem?) {
        // The description block is hidden when the text is null or empty; otherwise both the
        // expandable original text and the shown text are set. The backdrop URL is built from the
        // presenter's name, code and sort index and from the session company code. Null strings
        // become empty strings and a null sort index becomes 0, through firstNonNull. initViews
        // calls this once with the presenter's item.
        try {
            // Description
            if (TextUtils.isEmpty(inventoryItem?.description)) {
                requireView().findViewById<ExpandableTextview>(ViewIds.tvDescription).visibility = View.GONE
            } else {
                requireView().findViewById<ExpandableTextview>(ViewIds.tvDescription).visibility = View.VISIBLE
                requireView().findViewById<ExpandableTextview>(ViewIds.tvDescription).setOriginalText(inventoryItem?.description)
                requireView().findViewById<ExpandableTextview>(ViewIds.tvDescription).text = (inventoryItem?.description)
            }
            // BackDrop
            ViewUtils.loadImageWithPlaceholder(
                requireView().findViewById<AppCompatImageView>(ViewIds.ivBackDrop),
                UrlHelper.getInstance().getImageUrlWithType(
                    presenter?.getComponentName() ?: "",
                    presenter?.getComponentCode() ?: "",
                    presenter?.getSortIndex().firstNonNull(0)!!,
                    SessionCache.getCompanyCode() ?: ""
                ), R.drawable.ic_no_image
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Xóa view
     */
    override fun clearForm() {
        // Hides the barcode block and both location rows that the selection methods fill. Both
        // option buttons call this before they switch between color-first and size-first.
        try {
            requireView().findViewById<ConstraintLayout>(ViewIds.ctBarcode).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.tvShowLocation).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.tvStockLocation).visibility = View.GONE
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Bật danh sách màu
     */
    override fun enableColors() {
        // Gives every color chip full opacity and makes it clickable again. The selection on each
        // chip is left as it is. showSaveSuccess is the reverse: it dims the chips to 0.3 and
        // disables them.
        try {
            if (requireView().findViewById<FlowLayout>(ViewIds.flColor) != null) {
                for (i in 0 until requireView().findViewById<FlowLayout>(ViewIds.flColor).childCount) {
                    val iv = requireView().findViewById<FlowLayout>(ViewIds.flColor).getChildAt(i)
                    iv.alpha = 1f
                    iv.isEnabled = true
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Ẩn SKU
     */
    override fun hideSKU() {
        // Hides the SKU line. showErrorDialog is the method that shows it again.
        try {
            requireView().findViewById<TextView>(ViewIds.tvSKU).visibility = View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Đổ dữ liệu vào danh sách màu
     *
     * @param d list data truyền vào
     */
    override fun bindColors(d: List<ItemColor>) {
        // An empty list hides the color label and row and calls setSaveEnabled(true). A non-empty
        // list replaces all chips: the old ones are removed, then one item_style chip is inflated
        // per color, in list order. selectColor relies on that order when it pairs list indexes
        // with child indexes.
        try {
            if (d.isEmpty()) {
                requireView().findViewById<TextView>(ViewIds.tvColorLabel).visibility = View.GONE
                requireView().findViewById<FlowLayout>(ViewIds.flColor).visibility = View.GONE
                presenter?.setSaveEnabled(true)
            } else {
                requireView().findViewById<TextView>(ViewIds.tvColorLabel).visibility = View.VISIBLE
                requireView().findViewById<FlowLayout>(ViewIds.flColor).visibility = View.VISIBLE
                requireView().findViewById<FlowLayout>(ViewIds.flColor).removeAllViews()
                val inflater = LayoutInflater.from(context)
                d.forEach { itemColor ->
                    val itemView = inflater.inflate(R.layout.item_style, null)
                    val tvName = itemView.findViewById<TextView>(R.id.tvName)
                    val tvQuantity = itemView.findViewById<TextView>(R.id.tvQuantity)
                    val ivEmptyStock = itemView.findViewById<ImageView>(R.id.ivEmptyStock)
                    // Set Name
                    tvName.text = if (itemColor.color.isNullOrEmpty()) {
                        R.string.common_management_by_other.string()
                    } else {
                        itemColor.color
                    }
                    // Update quantity view
                    bindColorStock(itemColor, tvQuantity, ivEmptyStock)
                    // Sự kiện chọn màu
                    itemView.setOnClickListener { view ->
                        if (d.isNotEmpty()) {
                            // The listener keeps the list d from this bind. A later rebind removes
                            // these chips anyway, so an old list is never paired with new chips.
                            selectColor(view, d)
                        }
                    }
                    // Whether the chips can be tapped follows the presenter's isValid: true gives
                    // full opacity, and anything else, including a null presenter, gives a
                    // disabled chip at 0.3.
                    itemView.isEnabled = presenter?.isValid() == true
                    itemView.alpha = if (presenter?.isValid() == true) {
                        1f
                    } else {
                        0.3f
                    }
                    // The tag is the ItemColor object itself. The selection handlers, the stock
                    // refreshers and showSaveSuccess all cast it back.
                    itemView.tag = itemColor
                    // Entries that arrive already selected, such as the single option that
                    // bindInventoryItem selects, are reported with setColorChecked(true) so the
                    // presenter's state matches the view. Only isSelected and the text colors are
                    // set here, not the selected background.
                    if (itemColor.isSelected) {
                        itemView.isSelected = true
                        tvName.setTextColor(AppResourceManager.getInstance().getColor(LibraryR.color.colorPrimary))
                        tvQuantity.setTextColor(AppResourceManager.getInstance().getColor(LibraryR.color.colorPrimary))
                        presenter?.setColorChecked(itemColor, true)
                    } else {
                        tvName.setTextColor(AppResourceManager.getInstance().getColor(R.color.black))
                        tvQuantity.setTextColor(AppResourceManager.getInstance().getColor(R.color.grayDark))
                    }
                    // Bắt đầu thêm vào group
                    addFlowItem(
                        requireView().findViewById(ViewIds.flColor),
                        itemView
                    )
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hiển thị tồn kho của chi nhánh và các chi nhánh khác
     *
     * @param itemsInBranch tồn kho trong chi nhánh
     * @param itemInOtherBranches tồn kho ở cửa hàng khác
     * @param itemDetailStock chi tiết tồn kho ở cửa hàng khác
     */
    override fun showInventoryDetails(
        itemsInBranch: java.util.ArrayList<InventoryItemInStock>,
        itemInOtherBranches: java.util.ArrayList<InventoryItemInBranch>,
        itemDetailStock: java.util.ArrayList<StockDetailInOtherBranch>
    ) {
        // Builds the stock pager from whichever lists have rows: the in-branch tab first, then
        // other branches. An empty list adds no tab, and if both are empty the tabs and pager are
        // hidden. The child fragments are created once and later only receive updateItems, so the
        // same instances stay in the pager. itemDetailStock is passed only when the other-branch
        // fragment is first created.
        try {
            // Init indicator
            val fragments = arrayListOf<Fragment>()
            if (itemsInBranch.isNotEmpty()) {
                if (inStockAdapter == null) {
                    inStockAdapter = ItemInStockFragment.newInstance(itemsInBranch)
                } else {
                    inStockAdapter?.updateItems(itemsInBranch)
                }
                fragments.add(inStockAdapter ?: ItemInStockFragment.newInstance(itemsInBranch))
            }
            if (itemInOtherBranches.isNotEmpty()) {
                if (otherBranchAdapter == null) {
                    otherBranchAdapter = ItemInBranchFragment.newInstance(itemInOtherBranches, itemDetailStock)
                } else {
                    otherBranchAdapter?.updateItems(itemInOtherBranches)
                }
                fragments.add(otherBranchAdapter ?: ItemInBranchFragment.newInstance(itemInOtherBranches, itemDetailStock))
            }
            if (fragments.isEmpty()) {
                requireView().findViewById<TabLayout>(ViewIds.tbStockTab).visibility = View.GONE
                requireView().findViewById<HeightWrappingViewPager>(ViewIds.vpStock).visibility = View.GONE
            } else {
                // The pager's fragment list is replaced as a whole and then notified, so the tabs
                // from setupWithViewPager follow the new count.
                stockPagerAdapter?.clearFragments()
                stockPagerAdapter?.addFragments(fragments)
                stockPagerAdapter?.notifyDataSetChanged()
                requireView().findViewById<TabLayout>(ViewIds.tbStockTab).visibility = View.VISIBLE
                requireView().findViewById<HeightWrappingViewPager>(ViewIds.vpStock).visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Hiển thị giá bán
     */
    override fun showTotalQuantity(price: Double) {
        // The price is always stored on the presenter first. The amount is shown when the item is
        // lot-tracked, or when neither isValid nor isSelected returns false; a null result counts
        // as passing. Otherwise the plain label stays. Example: isValid true, isSelected false and
        // no lot tracking lead to setPriceLabel.
        try {
            presenter?.setPrice(price)
            if (presenter?.isLotTracked() == true || (presenter?.isValid() != false && presenter?.isSelected() != false)) {
                // A hidden tvPrice is revealed through showUnitPicker, which also calls
                // setExpanded(true) on the presenter.
                if (requireView().findViewById<TextView>(ViewIds.tvPrice).visibility == View.GONE) {
                    showUnitPicker()
                }
                val priceFormat = price.formatWithUnit(true)
                val title =
                    SpannableStringBuilder(getString(R.string.sale_consultant_detail_amount, priceFormat))
                // Bold covers the first occurrence of the formatted price in the full string, so
                // the template's own text should not contain the same characters earlier.
                val start = title.toString().indexOf(priceFormat)
                val end = start + priceFormat.length
                title.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                requireView().findViewById<TextView>(ViewIds.tvPrice).text = (title)
            } else {
                setPriceLabel()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Ẩn tab tồn kho
     */
    override fun clearInventoryDetails() {
        // Hides the pager and tabs. updateTotal is the method that shows them again.
        try {
            // ẩn tab (tồn kho trong chi nhánh | tồn kho ở cửa hàng khác) đi
            requireView().findViewById<HeightWrappingViewPager>(ViewIds.vpStock).visibility = View.GONE
            requireView().findViewById<TabLayout>(ViewIds.tbStockTab).visibility = View.GONE
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Hiển thị số lượng có thể bán được
     *
     * @param quantity số lượng
     */
    override fun showAvailableQuantity(quantity: Double) {
        // Zero or less is handed to showEmptyLots. Otherwise the trimmed number goes into the
        // combo or the inventory template and is set bold. Example: 12.0 is formatted, placed in
        // the template, and the bold span covers just that number.
        try {
            if (quantity <= 0) {
                showEmptyLots()
            } else {
                val quantityFormat = quantity.formatTrimmed()
                // Combos use product_detail_lbl_quantity_combo and every other type uses
                // sale_consultant_inventory. showEmptyLots makes the same choice.
                val quantityLabel = if (presenter?.getInventoryItem()?.inventoryItemType == ItemType2.COMBO.value) {
                    getString(R.string.product_detail_lbl_quantity_combo, quantityFormat)
                } else {
                    getString(R.string.sale_consultant_inventory, quantityFormat)
                }
                val quantityText = SpannableStringBuilder(quantityLabel)

                var start = quantityText.toString().indexOf(quantityFormat)
                var end = start + quantityFormat.length
                quantityText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                requireView().findViewById<TextView>(ViewIds.tvInventory).text = (quantityText)
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Ẩn danh sách size
     */
    override fun showNoStock() {
        // Hides the whole size container, heading included. showSizeList reverses it, and
        // bindInventoryItem calls this when there are no sizes.
        try {
            requireView().findViewById<LinearLayout>(ViewIds.llSizeList).visibility = View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hiển thị/ẩn nút chọn tất cả
     */
    override fun setAddButtonEnabled(isEnabled: Boolean) {
        // Shows or hides the check-all row. initViews first sets this row from the
        // VIEW_BY_ATTRIBUTE and COMBO_ID arguments.
        try {
            requireView().findViewById<LinearLayout>(ViewIds.containerCheckAll).visibility = if (isEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Có đang ở chế độ tư vấn hay không
     */
    override fun isBatchMode(): Boolean {
        // True only while the consulting option row is visible. bindInventoryItem shows that row
        // only when the item has both colors and sizes. Unlike most methods here there is no
        // try/catch, so if the view is gone, requireView's IllegalStateException reaches the
        // caller.
        return requireView().findViewById<LinearLayout>(ViewIds.llConsultantOption).visibility == View.VISIBLE
    }

    /**
     * Hiển thị tab tồn kho
     */
    override fun updateTotal() {
        // Shows the stock pager and tabs again after clearInventoryDetails hid them.
        try {
            requireView().findViewById<HeightWrappingViewPager>(ViewIds.vpStock).visibility = View.VISIBLE
            requireView().findViewById<TabLayout>(ViewIds.tbStockTab).visibility = View.VISIBLE
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Đổ danh sách khuyến mãi dưới ui
     *
     * @param d danh sách khuyến mãi
     */
    override fun bindLotNumbers(d: List<String>) {
        // Fills the promotion list, not the lots, and makes the promotion block visible.
        // notifyDataChanged hides it again. The list change and the notify are posted to the
        // RecyclerView's queue, so they run together on a later main-thread pass, after any
        // pending layout. promotionItems is refilled in place because the adapter holds that
        // instance.
        try {
            if (requireView().findViewById<LinearLayout>(ViewIds.lnPromotion).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(ViewIds.lnPromotion).visibility = View.VISIBLE
            }
            requireView().findViewById<RecyclerView>(ViewIds.rcvPromotion).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(ViewIds.rcvPromotion)
                .post {
                    try {
                        promotionItems.clear()
                        promotionItems.addAll(d)
                        promotionAdapter.notifyDataSetChanged()
                    } catch (ex: Exception) {
                        MISACommon.handleException(ex)
                    }
                }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Hiển thị giá bán
     */
    override fun showUnitPicker() {
        // Sets the presenter's expanded flag and shows tvPrice. showTotalQuantity and
        // bindInventoryItem both call this.
        try {
            presenter?.setExpanded(true)
            requireView().findViewById<TextView>(ViewIds.tvPrice).visibility = View.VISIBLE
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Đổ dữ liệu vào view size
     *
     * @param d list size
     */
    override fun bindSizes(d: List<ItemSize>) {
        // Builds the size chips the same way bindColors builds color chips, with these
        // differences. An empty list does not touch setSaveEnabled. Whether chips can be tapped
        // follows the presenter's isSelected rather than isValid. Preselected sizes are reported
        // with setSizeChecked(true).
        try {
            if (d.isEmpty()) {
                requireView().findViewById<TextView>(ViewIds.tvSizeLabel).visibility = View.GONE
                requireView().findViewById<FlowLayout>(ViewIds.flSize).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(ViewIds.tvSizeLabel).visibility = View.VISIBLE
                requireView().findViewById<FlowLayout>(ViewIds.flSize).visibility = View.VISIBLE
                requireView().findViewById<FlowLayout>(ViewIds.flSize).removeAllViews()
                val inflater = LayoutInflater.from(context)
                d.forEach { itemSize ->
                    val itemView = inflater.inflate(R.layout.item_style, null)

                    val tvName = itemView.findViewById<TextView>(R.id.tvName)
                    val tvQuantity = itemView.findViewById<TextView>(R.id.tvQuantity)
                    val ivEmptyStock = itemView.findViewById<ImageView>(R.id.ivEmptyStock)
                    // Set name
                    tvName.text = if (itemSize.size.isNullOrEmpty()) {
                        // A size with a null or empty name is labeled with the same
                        // common_management_by_other string as an unnamed color.
                        R.string.common_management_by_other.string()
                    } else {
                        itemSize.size
                    }
                    // Set quantity view
                    bindSizeStock(itemSize, tvQuantity, ivEmptyStock)
                    // Sự kiện chọn size
                    itemView.setOnClickListener {
                        if (d.isNotEmpty()) {
                            selectSize(it, d)
                        }
                    }
                    itemView.tag = itemSize
                    // When isSelected is false or null, the size chips are disabled at 0.3 opacity
                    // until enableSizes restores them.
                    itemView.isEnabled = presenter?.isSelected() == true
                    itemView.alpha = if (presenter?.isSelected() == true) {
                        1f
                    } else {
                        0.3f
                    }
                    if (itemSize.isSelected) {
                        itemView.isSelected = true
                        tvName.setTextColor(resources.getColor(LibraryR.color.colorPrimary))
                        tvQuantity.setTextColor(resources.getColor(LibraryR.color.colorPrimary))
                        presenter?.setSizeChecked(itemSize, true)
                    } else {
                        tvName.setTextColor(resources.getColor(R.color.black))
                        tvQuantity.setTextColor(resources.getColor(R.color.grayDark))
                    }
                    // Bắt đầu thêm vào group
                    addFlowItem(
                        requireView().findViewById(ViewIds.flSize),
                        itemView
                    )
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Thông báo yêu cầu chọn màu
     */
    override fun dismissDialog() {
        // Despite the method name, this shows an error toast asking the user to choose a color.
        try {
            showToast(getString(R.string.please_choose_color), MessageType.ERROR)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Ẩn khối khuyến mãi
     */
    override fun notifyDataChanged() {
        try {
            // Despite the method name, this hides the promotion block that bindLotNumbers showed.
            requireView().findViewById<LinearLayout>(ViewIds.lnPromotion).visibility = View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Vô hiệu hóa danh sách màu và bỏ chọn màu đang chọn
     */
    override fun showSaveSuccess() {
        // Dims every color chip to 0.3 and disables it. Any chip marked selected is cleared in its
        // ItemColor tag and restyled as unselected. The presenter gets no setColorChecked(false)
        // here. resetColorSelection does the same to the size chips.
        try {
            if (requireView().findViewById<FlowLayout>(ViewIds.flColor) != null) {
                for (i in 0 until requireView().findViewById<FlowLayout>(ViewIds.flColor).childCount) {
                    val iv = requireView().findViewById<FlowLayout>(ViewIds.flColor).getChildAt(i)
                    iv.alpha = 0.3f
                    iv.isEnabled = false
                    // update data
                    if (iv.tag is ItemColor) {
                        val itemColor = iv.tag as ItemColor
                        if (itemColor.isSelected) {
                            itemColor.isSelected = false
                            updateItemStyle(iv, isSelected = false)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hiển thị danh sách lô hàng
     *
     * @param d danh sách lô hàng
     * @param inventoryItemId id mặt hàng
     */
    override fun bindLotDetails(d: List<LotDetail>, inventoryItemId: String?) {
        try {
            // The lot list is refilled in place and notified inside a post, for the same reason as
            // the promotion list. The current switch and unit ratio, held on lotDelegate, apply
            // when the rows bind.
            requireView().findViewById<RecyclerView>(ViewIds.rcvLot).post {
                try {
                    lotItems.clear()
                    lotItems.addAll(d)
                    lotAdapter.notifyDataSetChanged()
                } catch (ex: Exception) {
                    MISACommon.handleException(ex)
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Hiển thị hết hàng
     */
    override fun showEmptyLots() {
        try {
            // The out-of-product words go into the combo or inventory template and only those
            // words are colored red, located with indexOf. EXCLUSIVE_EXCLUSIVE keeps the span from
            // spreading to text inserted at its edges.
            val outOfProduct = getString(R.string.sale_consultant_detail_out_of_product)
            val outOfProductText = if (presenter?.getInventoryItem()?.inventoryItemType == ItemType2.COMBO.value) {
                SpannableStringBuilder(getString(R.string.product_detail_lbl_quantity_combo, outOfProduct))
            } else {
                SpannableStringBuilder(getString(R.string.sale_consultant_inventory, outOfProduct))
            }

            val start = outOfProductText.toString().indexOf(outOfProduct)
            val end = start + outOfProduct.length
            outOfProductText.setSpan(
                ForegroundColorSpan(Color.RED),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(ViewIds.tvInventory).text = (outOfProductText)

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Callback click ở ngoài phải
     */
    fun getOnRightClick(): (() -> Unit)? {
        // Returns the right-icon callback that setOnRightClick stored, or null if none was set.
        return onRightClick
    }

    /**
     * Hiển thị tên combo/bộ sản phẩm
     */
    override fun showComponentName() {
        try {
            // The name comes from the COMPONENT_NAME argument, not from the presenter's item.
            requireView().findViewById<TextView>(ViewIds.tvComponentName).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvComponentName).text = (arguments?.getString("COMPONENT_NAME"))
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Callback khi click vào phải thứ 2
     */
    fun getOnRightSecondClick(): (() -> Unit)? {
        return onRightSecondClick
    }

    /**
     * Hiển thị danh sách mặt hàng trong combo
     *
     * @param d danh sách mặt hàng trong combo
     */
    override fun bindComboItems(d: List<ItemInCombo>) {
        try {
            // Shows the component block with a count heading, built by putting d.size as a string
            // into component_with_size. Example: three items put "3" into the template. The list
            // itself is refilled in place inside a post, for the same reason as the other lists.
            requireView().findViewById<LinearLayout>(ViewIds.lnComponent).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvComponent).text =
                String.format(getString(R.string.component_with_size), d.size.toString())
            requireView().findViewById<RecyclerView>(ViewIds.rcvComponent)
                .post {
                    try {
                        componentItems.clear()
                        componentItems.addAll(d)
                        componentAdapter.notifyDataSetChanged()
                    } catch (ex: Exception) {
                        MISACommon.handleException(ex)
                    }
                }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun getInventoryPresenter(): SaleInventoryItemPresenter {
        // The cast holds because createPresenter always builds a SaleInventoryItemPresenter. If
        // there is no presenter, the cast throws, and nothing here catches it.
        return presenter as SaleInventoryItemPresenter
    }

    override fun showErrorDialog() {
        try {
            // Despite the method name, this only makes the SKU line visible. bindInventoryItem
            // calls it after setting the SKU text.
            requireView().findViewById<TextView>(ViewIds.tvSKU).visibility = View.VISIBLE
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Hiển thị tồn kho của màu
     *
     * @param itemColor màu đang chọn
     */
    override fun selectColor(itemColor: ItemColor?) {
        // Fills the barcode block and the two location rows for the chosen color. Each part is
        // shown only when its value is non-empty, and hidden otherwise. In each location row only
        // the value is set bold, found inside the formatted string with indexOf. Example: a show
        // location of A1 is set bold inside the show_location template.
        try {
            if (itemColor?.barcode.isNullOrEmpty().not()) {
                requireView().findViewById<ConstraintLayout>(ViewIds.ctBarcode).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tvCode).text = (itemColor?.barcode)
                showBarcode(itemColor?.barcode, requireView().findViewById(ViewIds.imgBarcode))
            } else {
                requireView().findViewById<ConstraintLayout>(ViewIds.ctBarcode).visibility = View.GONE
            }
            if (itemColor?.showLocation.isNullOrEmpty().not()) {
                requireView().findViewById<TextView>(ViewIds.tvShowLocation).visibility = View.VISIBLE
                val showLocation = SpannableStringBuilder(
                    getString(
                        R.string.show_location,
                        itemColor?.showLocation
                    )
                )
                // The span starts at the first occurrence of the location text and its length
                // comes from the same value, so the bold span covers exactly the inserted text.
                val start = showLocation.toString()
                    .indexOf(itemColor?.showLocation.orDefault(""))
                val end = start + itemColor?.showLocation?.length.firstNonNull(0)!!
                showLocation.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                requireView().findViewById<TextView>(ViewIds.tvShowLocation).text = (showLocation)
            } else {
                requireView().findViewById<TextView>(ViewIds.tvShowLocation).visibility = View.GONE
            }
            if (itemColor?.stockLocation.isNullOrEmpty().not()) {
                requireView().findViewById<TextView>(ViewIds.tvStockLocation).visibility = View.VISIBLE
                val stockLocation = SpannableStringBuilder(
                    getString(
                        R.string.stock_location,
                        itemColor?.stockLocation
                    )
                )
                val start = stockLocation.toString()
                    .indexOf(itemColor?.stockLocation.orDefault(""))
                val end = start + itemColor?.stockLocation?.length.firstNonNull(0)!!
                stockLocation.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                requireView().findViewById<TextView>(ViewIds.tvStockLocation).text = (stockLocation)
            } else {
                requireView().findViewById<TextView>(ViewIds.tvStockLocation).visibility = View.GONE
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Ẩn thông tin tư vấn
     */
    fun hideConsultantOption() {
        try {
            requireView().findViewById<LinearLayout>(ViewIds.llConsultantOption).visibility = View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Bật/tắt switch tồn kho
     */
    override fun setSaveButtonEnabled(isEnabled: Boolean) {
        try {
            // Despite the method name, this enables or disables the stock switch. initViews starts
            // the switch disabled.
            requireView().findViewById<SwitchCompat>(ViewIds.swInventoryItemOrderedInStock).isEnabled = (isEnabled)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hiển thị tồn kho của size
     *
     * @param itemSize size đang chọn
     */
    override fun selectSize(itemSize: ItemSize?) {
        try {
            // Same barcode and location rules as selectColor, applied to the selected size.
            if (itemSize?.barcode.isNullOrEmpty().not()) {
                requireView().findViewById<ConstraintLayout>(ViewIds.ctBarcode).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tvCode).text = (itemSize?.barcode)
                showBarcode(itemSize?.barcode, requireView().findViewById(ViewIds.imgBarcode))
            } else {
                requireView().findViewById<ConstraintLayout>(ViewIds.ctBarcode).visibility = View.GONE
            }
            if (itemSize?.showLocation.isNullOrEmpty().not()) {
                requireView().findViewById<TextView>(ViewIds.tvShowLocation).visibility = View.VISIBLE
                val showLocation = SpannableStringBuilder(
                    getString(
                        R.string.show_location,
                        itemSize?.showLocation
                    )
                )
                val start = showLocation.toString().indexOf(
                    itemSize?.showLocation.orDefault("")
                )
                val end = start + itemSize?.showLocation?.length.firstNonNull(0)!!
                showLocation.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                requireView().findViewById<TextView>(ViewIds.tvShowLocation).text = (showLocation)
            } else {
                requireView().findViewById<TextView>(ViewIds.tvShowLocation).visibility = View.GONE
            }
            if (itemSize?.stockLocation.isNullOrEmpty().not()) {
                requireView().findViewById<TextView>(ViewIds.tvStockLocation).visibility = View.VISIBLE
                val stockLocation = SpannableStringBuilder(
                    getString(
                        R.string.stock_location,
                        itemSize?.stockLocation
                    )
                )
                val start = stockLocation.toString().indexOf(
                    itemSize?.stockLocation.orDefault("")
                )
                val end = start + itemSize?.stockLocation?.length.firstNonNull(0)!!
                stockLocation.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                requireView().findViewById<TextView>(ViewIds.tvStockLocation).text = (stockLocation)
            } else {
                requireView().findViewById<TextView>(ViewIds.tvStockLocation).visibility = View.GONE
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Cập nhật ảnh mặt hàng
     */
    override fun updateDetail(
        pictureId: String?,
        pictureType: Int,
        extension: String?,
    ) {
        // Reloads the backdrop from the presenter's name, code and sort index and the session
        // company code, the same URL inputs as bindHeader. The placeholder is ic_no_image.
        try {
            val ivBackDrop = requireView().findViewById<AppCompatImageView>(ViewIds.ivBackDrop)
            val instance2 = UrlHelper.getInstance()
            val componentName: String = presenter?.getComponentName() ?: ""
            val componentCode: String = presenter?.getComponentCode() ?: ""
            val sortIndex: Int = presenter?.getSortIndex().firstNonNull(0)!!
            val companyCode = SessionCache.getCompanyCode() ?: ""
            val imageUrl = instance2.getImageUrlWithType(
                componentName,
                componentCode,
                sortIndex,
                companyCode
            )
            ViewUtils.loadImageWithPlaceholder(
                ivBackDrop,
                imageUrl,
                R.drawable.ic_no_image
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Cập nhật view theo tồn kho
     *
     * @param itemInAll tồn kho của các size màu
     */
    override fun showAllBranchInventory(itemInAll: InventoryItemInAll) {
        try {
            // The same barcode and location rules as the two selection methods, applied to the
            // item-wide stock record instead of one color or size.
            if (itemInAll?.barcode.isNullOrEmpty().not()) {
                requireView().findViewById<ConstraintLayout>(ViewIds.ctBarcode).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tvCode).text = (itemInAll?.barcode)
                showBarcode(itemInAll?.barcode, requireView().findViewById(ViewIds.imgBarcode))
            } else {
                requireView().findViewById<ConstraintLayout>(ViewIds.ctBarcode).visibility = View.GONE
            }
            if (itemInAll?.showLocation.isNullOrEmpty().not()) {
                requireView().findViewById<TextView>(ViewIds.tvShowLocation).visibility = View.VISIBLE
                val showLocation = SpannableStringBuilder(
                    getString(
                        R.string.show_location,
                        itemInAll?.showLocation
                    )
                )
                val start = showLocation.toString().indexOf(
                    itemInAll?.showLocation.orDefault("")
                )
                val end = start + itemInAll?.showLocation?.length.firstNonNull(0)!!
                showLocation.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                requireView().findViewById<TextView>(ViewIds.tvShowLocation).text = (showLocation)
            } else {
                requireView().findViewById<TextView>(ViewIds.tvShowLocation).visibility = View.GONE
            }
            if (itemInAll?.stockLocation.isNullOrEmpty().not()) {
                requireView().findViewById<TextView>(ViewIds.tvStockLocation).visibility = View.VISIBLE
                val stockLocation = SpannableStringBuilder(
                    getString(
                        R.string.stock_location,
                        itemInAll?.stockLocation
                    )
                )
                val start = stockLocation.toString().indexOf(
                    itemInAll?.stockLocation.orDefault("")
                )
                val end = start + itemInAll?.stockLocation?.length.firstNonNull(0)!!
                stockLocation.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                requireView().findViewById<TextView>(ViewIds.tvStockLocation).text = (stockLocation)
            } else {
                requireView().findViewById<TextView>(ViewIds.tvStockLocation).visibility = View.GONE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun createPresenter(): ComponentDetailView {
        // Reads back the keys that newInstance writes. The default type of 1 applies only when
        // arguments is null. With a bundle that lacks COMPONENT_TYPE, getInt returns 0. The
        // view-by-attribute flag falls back to false in the same way.
        val presenter = SaleInventoryItemPresenter(
            this,
            ComponentApiImpl(),
            ComboItemType.fromValue(arguments?.getInt("COMPONENT_TYPE") ?: 1),
            arguments?.getString("COMBO_ID"),
            arguments?.getParcelable("INVENTORY_ITEM"),
            arguments?.getBoolean("VIEW_BY_ATTRIBUTE") ?: false,
        )
        return presenter
    }

    /**
     * Cập nhật view theo mặt hàng
     *
     * @param inventoryItem mặt hàng gốc
     * @param itemColors danh sách các màu
     * @param itemSizes danh sách các size
     * @param totalQuantity Tổng tồn kho
     */
    override fun bindInventoryItem(
        inventoryItem: InventoryItem?,
        itemColors: List<ItemColor>,
        itemSizes: List<ItemSize>,
        totalQuantity: Double
    ) {
        try {
            // The consulting option row, which isBatchMode reads, is shown only when the item has
            // both colors and sizes.
            if (itemColors.isNotEmpty() && itemSizes.isNotEmpty()) {
                showConsultantOption()
            } else {
                hideConsultantOption()
            }
            val description = inventoryItem?.description ?: ""
            // Hiển thị thông tin mô tả của mặt hàng
            if (!TextUtils.isEmpty(description)) {
                // The description is written only when tvDescription is still empty, so the text
                // bindHeader set at start-up is not replaced.
                if (TextUtils.isEmpty(requireView().findViewById<AppCompatTextView>(ViewIds.tvDescription).text)) {
                    requireView().findViewById<ExpandableTextview>(ViewIds.tvDescription).visibility = View.VISIBLE
                    requireView().findViewById<ExpandableTextview>(ViewIds.tvDescription).setOriginalText(description)
                    requireView().findViewById<ExpandableTextview>(ViewIds.tvDescription).text = (description)
                }
            } else {
                requireView().findViewById<ExpandableTextview>(ViewIds.tvDescription).visibility = View.GONE
            }
            // Select item nếu nó chỉ có duy nhất một phân loại
            if (itemColors.size == 1) {
                // A lone color or size is marked selected before binding, so bindColors or
                // bindSizes gives it the selected text colors and reports it to the presenter.
                itemColors[0].isSelected = true
            }
            if (itemSizes.size == 1) {
                itemSizes[0].isSelected = true
            }

            // Hiển thị danh sách màu
            if (itemColors.isEmpty()) {
                // No colors hides the whole color container. Otherwise the container is shown and
                // the chips are rebuilt.
                hideColorList()
            } else {
                showColorList()
                bindColors(itemColors)
            }

            // Hiển thị danh sách size
            if (itemSizes.isEmpty()) {
                showNoStock()
            } else {
                showSizeList()
                bindSizes(itemSizes)
            }

            // An item with no colors and no sizes shows one total instead of per-chip counts.
            // CHILD_OF_COMBO components skip that total but still get the SKU.
            if (itemColors.isEmpty() && itemSizes.isEmpty()) {
                if (presenter?.getComponentType() != ComboItemType.CHILD_OF_COMBO) {
                    requireView().findViewById<TextView>(ViewIds.tvInventory).visibility = View.VISIBLE
                    if (totalQuantity > 0) {
                        // The total is shown in the presenter's current unit: the total is divided
                        // by its convertRate, or by 1.0 when there is none. Example: 24 in stock
                        // with a unit rate of 12 shows 2.
                        showAvailableQuantity(totalQuantity / presenter?.getUnitConvert()?.convertRate.firstNonNull(1.0)!!)
                    } else {
                        showEmptyLots()
                    }
                }
                showSKU(inventoryItem?.skuCode)
            } else {
                requireView().findViewById<TextView>(ViewIds.tvInventory).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.tvInventory).text = ""
                // With more than one color or size, the SKU line gets only its label, because no
                // single SKU applies until the user chooses.
                if (itemSizes.size > 1 || itemColors.size > 1) {
                    requireView().findViewById<TextView>(ViewIds.tvSKU).text =
                        getString(R.string.sale_consultant_detail_sku_label)
                }
            }
            // The SKU line is made visible, the price is revealed, and the presenter's showMessage
            // gets the item id, whichever branch ran above.
            showErrorDialog()
            showUnitPicker()
            presenter?.showMessage(inventoryItem?.inventoryItemID)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Hiển thị kích thước của mặt hàng
     *
     * @param length chiều dài
     * @param width chiều rộng
     * @param height chiều cao
     */
    override fun showSizeMeasurement(length: Double?, width: Double?, height: Double?) {
        try {
            // Builds "size: L x W x H" from the three measurements. A missing one is replaced by
            // its own label string. Example: length 10, width null and height 5 give 10, the width
            // label and 5. Only the measurement part is set bold. Errors here are printed to the
            // stack trace instead of going to the shared handler.
            requireView().findViewById<TextView>(ViewIds.tvSize).visibility = View.VISIBLE
            val strLength = if (length != null) {
                length.formatTrimmed() ?: getString(R.string.length)
            } else {
                getString(R.string.length)
            }
            val strWidth = if (width != null) {
                width.formatTrimmed() ?: getString(R.string.width)
            } else {
                getString(R.string.width)
            }
            val strHeight = if (height != null) {
                height.formatTrimmed() ?: getString(R.string.height)
            } else {
                getString(R.string.height)
            }
            val measurement =
                String.format("%s x %s x %s", strLength, strWidth, strHeight)
            val size = SpannableStringBuilder(
                String.format(
                    "%s: %s",
                    getString(R.string.size_cm),
                    measurement
                )
            )
            var start = size.toString().indexOf(measurement)
            var end = start + measurement.length
            size.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            requireView().findViewById<TextView>(ViewIds.tvSize).text = (size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ưu tiên chọn màu trước
     */
    override fun resetForm() {
        try {
            // Color-first mode: the presenter gets setSaveEnabled(false) and setLoading(true). The
            // color button is drawn in primary with white text and the size button in gray. Then
            // the lists are reordered so colors come first.
            presenter?.setSaveEnabled(false)
            presenter?.setLoading(true)
            requireView().findViewById<Button>(ViewIds.btnOptionSize).setTextColor(
                resources.getColor(
                    R.color.text_gray
                )
            )
            requireView().findViewById<Button>(ViewIds.btnOptionSize).setBackgroundResource(
                R.drawable.bg_round_topright_bottomright_gray_color
            )
            requireView().findViewById<Button>(ViewIds.btnOptionColor).setTextColor(
                resources.getColor(
                    LibraryR.color.white
                )
            )
            requireView().findViewById<Button>(ViewIds.btnOptionColor).setBackgroundResource(
                R.drawable.bg_round_topleft_bottomleft_primary_color
            )
            setColorFirstOrder(true)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Đổ dữ liệu vào ds đơn vị tính
     */
    override fun bindUnitConverts(
        d: List<UnitConvert?>?,
        totalQuantity: List<Double>?
    ) {
        // Works out the stock count that the unit chips divide. With the switch on, a combo takes
        // the first total and any other item takes the first total minus the second. With the
        // switch off, the first total is used. Example: totals [20, 5] give 15 with the switch on
        // and 20 with it off.
        try {
            // Số lượng tồn kho
            var quantity =
                if (requireView().findViewById<SwitchCompat>(ViewIds.swInventoryItemOrderedInStock).isChecked) {
                    if (presenter?.getInventoryItem()?.inventoryItemType == ItemType2.COMBO.value) {
                        totalQuantity?.get(0).firstNonNull(0.0)!!
                    } else {
                        // A non-combo item needs at least two totals to subtract. A list with one
                        // entry, or a null list, gives 0.0.
                        if (totalQuantity?.size.firstNonNull(0)!! > 1) {
                            totalQuantity?.let { it[0] - it[1] }
                                .firstNonNull(0.0)!!
                        } else {
                            0.0
                        }
                    }
                } else {
                    totalQuantity?.get(0).firstNonNull(0.0)!!
                }
            // Unit chips are shown only when the list is non-empty and the database option
            // isUseUnitConvert is on. Otherwise the unit row is hidden and no unit is chosen here.
            if (d != null && d.isNotEmpty() && AppSession.getDbOptionValue().isUseUnitConvert) {
                requireView().findViewById<LinearLayout>(ViewIds.llUnitList).visibility = View.VISIBLE
                requireView().findViewById<FlowLayout>(ViewIds.flUnitConvert).removeAllViews()
                val inflater = LayoutInflater.from(context)
                var hasBase = false
                for (e in d) {
                    val itemView = inflater.inflate(R.layout.item_style, null)
                    val tvName = itemView.findViewById<TextView>(R.id.tvName)
                    val tvQuantity = itemView.findViewById<TextView>(R.id.tvQuantity)
                    val ivEmptyStock = itemView.findViewById<ImageView>(R.id.ivEmptyStock)
                    // Set Name
                    tvName.text = e?.unitName
                    // Update Quantity View
                    itemView.isEnabled = true
                    itemView.alpha = 1f
                    itemView.tag = e
                    // A rate that is null, zero or negative is replaced by 1.0 for firstQuantity,
                    // so the division below cannot be by zero or below.
                    val convertRate = if (e?.convertRate.firstNonNull(1.0)!! > 0.0) {
                        e?.convertRate.firstNonNull(1.0)!!
                    } else {
                        1.0
                    }
                    // firstQuantity is the stock counted in this unit. Example: 15 with a rate of
                    // 3 gives 5. It is captured per chip and passed to applyUnitConvert when the
                    // chip is tapped.
                    val firstQuantity = quantity.div(convertRate)
                    // Sự kiện chọn đơn vị
                    itemView.setOnClickListener { v ->
                        selectUnit(v, d as List<UnitConvert>)
                        // The presenter gets the unit and its quantity after selectUnit has
                        // recolored the chips and forwarded the rate.
                        presenter?.applyUnitConvert(e, firstQuantity)
                    }
                    // The base unit shows the full count, and any other unit shows the count
                    // divided by its own rate. bindQuantity then hides or shows the empty-stock
                    // icon for that value.
                    if (e?.isBaseUnit == true) {
                        bindQuantity(tvQuantity, quantity, ivEmptyStock)
                    } else {
                        bindQuantity(
                            tvQuantity,
                            quantity.div(e?.convertRate.firstNonNull(1.0)!!),
                            ivEmptyStock
                        )
                    }
                    // A unit marked as the sale unit starts selected: its salePrice becomes the
                    // shown price, and its rate goes to the stock tabs and to the presenter. Every
                    // sale-unit entry runs these steps, so if the list holds two, the later one's
                    // values are the ones that remain.
                    if (e?.isSaleUnit == true) {
                        itemView.isSelected = true
                        tvName.setTextColor(resources.getColor(LibraryR.color.colorPrimary))
                        tvQuantity.setTextColor(resources.getColor(LibraryR.color.colorPrimary))

                        showTotalQuantity(e.salePrice.firstNonNull(0.0)!!)
                        setConvertRate(e.convertRate.firstNonNull(1.0)!!)
                        presenter?.setUnitConvert(e)
                        presenter?.applyUnitConvert(e, firstQuantity)
                        presenter?.setConvertRate(e.convertRate.firstNonNull(1.0)!!)
                        hasBase = true
                    } else {
                        tvName.setTextColor(resources.getColor(R.color.black))
                        tvQuantity.setTextColor(resources.getColor(R.color.grayDark))
                    }
                    // Bắt đầu thêm vào group
                    addFlowItem(
                        requireView().findViewById(ViewIds.flUnitConvert),
                        itemView
                    )
                }
                // If no unit is marked as the sale unit, the first base unit becomes the starting
                // unit. Its price comes from the item's salePrice and its quantity is
                // divided by its rate. The loop stops at the first match.
                if (!hasBase) {
                    // The index from withIndex is used as the flUnitConvert child index, which
                    // matches because the loop above adds one chip per entry, in order.
                    for ((index, e) in d.withIndex()) {
                        if (e?.isBaseUnit == true) {
                            val itemView = requireView().findViewById<FlowLayout>(ViewIds.flUnitConvert).getChildAt(index)
                            val tvName = itemView.findViewById<TextView>(R.id.tvName)
                            val tvQuantity = itemView.findViewById<TextView>(R.id.tvQuantity)
                            itemView.isSelected = true
                            tvName.setTextColor(AppResourceManager.getInstance().getColor(LibraryR.color.colorPrimary))
                            tvQuantity.setTextColor(AppResourceManager.getInstance().getColor(LibraryR.color.colorPrimary))
                            showTotalQuantity(presenter?.getInventoryItem()?.salePrice.firstNonNull(0.0)!!)
                            setConvertRate(e.convertRate.firstNonNull(1.0)!!)
                            presenter?.setUnitConvert(e)
                            presenter?.applyUnitConvert(e, quantity / e.convertRate.firstNonNull(1.0)!!)
                            presenter?.setConvertRate(e.convertRate.firstNonNull(1.0)!!)
                            break
                        }
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.llUnitList).visibility = View.GONE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Set callback khi lấy được order detail
     */
    fun setOnOrderDetailResult(callback: (SAOrderDetailWrapper) -> Unit) {
        // Stores the receiver for the chosen order detail. addToCart and handleOrderDetailResult
        // call it just before closing the screen.
        onOrderDetailResult = callback
    }

    override fun showSKU(value: String?) {
        // An empty or null SKU clears the text. Otherwise the value goes into the SKU template and
        // only the value is set bold, found with indexOf.
        try {
            if (!TextUtils.isEmpty(value)) {
                val sku = SpannableStringBuilder(
                    getString(
                        R.string.sale_consultant_detail_sku,
                        value
                    )
                )
                val start = sku.toString().indexOf(value ?: "")
                val end = start + (value?.length.firstNonNull(0)!!)
                sku.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                requireView().findViewById<TextView>(ViewIds.tvSKU).text = (sku)
            } else {
                requireView().findViewById<TextView>(ViewIds.tvSKU).text = ""
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Set callback click ở phải màn hình
     */
    fun setOnRightClick(callback: () -> Unit) {
        // Stores the action for the toolbar's right icon. In initViews that icon runs the action
        // and then closes the screen.
        this.onRightClick = callback
    }

    /**
     * Hiển thị khối lượng
     */
    override fun showWeight(quantityWithDouble: String?) {
        try {
            // Shows "weight: value" with the value set bold. A null value cannot be located and
            // ends in the catch, which prints the stack trace and leaves the line visible with its
            // previous text.
            requireView().findViewById<TextView>(ViewIds.tvWeight).visibility = View.VISIBLE
            val weight = SpannableStringBuilder(
                java.lang.String.format(
                    "%s: %s",
                    getString(R.string.weight_gram),
                    quantityWithDouble
                )
            )
            val start = weight.toString().indexOf(quantityWithDouble!!)
            val end = start + quantityWithDouble.length
            weight.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            requireView().findViewById<TextView>(ViewIds.tvWeight).text = weight
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Bật lại danh sách đơn vị tính
     */
    override fun resetSelection() {
        try {
            // Re-enables the unit chips at full opacity and calls setSaveEnabled(true) and
            // setLoading(true) on the presenter. The selected unit is left as it is.
            presenter?.setSaveEnabled(true)
            presenter?.setLoading(true)
            if (requireView().findViewById<FlowLayout>(ViewIds.flUnitConvert) != null) {
                for (i in 0 until requireView().findViewById<FlowLayout>(ViewIds.flUnitConvert).childCount) {
                    val iv = requireView().findViewById<FlowLayout>(ViewIds.flUnitConvert).getChildAt(i)
                    iv.alpha = 1f
                    iv.isEnabled = true
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Set callback khi cần thao tác phải thứ 2
     */
    fun setOnRightSecondClick(callback: () -> Unit) {
        // Stores the action for the second right icon, which runs it and then closes the screen.
        this.onRightSecondClick = callback
    }

    /**
     * Ẩn danh sách màu
     */
    override fun hideColorList() {
        // Hides the whole color container. bindInventoryItem calls this when the item has no
        // colors.
        try {
            if (requireView().findViewById<LinearLayout>(ViewIds.llColorList) != null) {
                requireView().findViewById<LinearLayout>(ViewIds.llColorList).visibility = View.GONE
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Thông báo yêu cầu chọn size
     */
    override fun showDialog() {
        // Shows an error toast asking the user to choose a size.
        try {
            val message = getString(R.string.please_choose_size)
            showToast(message, MessageType.ERROR)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Ưu tiên chọn size trước
     */
    override fun disableInput() {
        // Size-first mode, the mirror of resetForm: the presenter gets setSaveEnabled(true) and
        // setLoading(false), the size button is drawn in primary, and the lists are reordered so
        // sizes come first.
        try {
            presenter?.setSaveEnabled(true)
            presenter?.setLoading(false)
            requireView().findViewById<Button>(ViewIds.btnOptionSize).setTextColor(
                resources.getColor(
                    LibraryR.color.white
                )
            )
            requireView().findViewById<Button>(ViewIds.btnOptionSize).setBackgroundResource(
                R.drawable.bg_round_topright_bottomright_primary_color
            )
            requireView().findViewById<Button>(ViewIds.btnOptionColor).setTextColor(
                resources.getColor(
                    R.color.text_gray
                )
            )
            requireView().findViewById<Button>(ViewIds.btnOptionColor).setBackgroundResource(
                R.drawable.bg_round_topleft_bottomleft_gray_color
            )
            setColorFirstOrder(false)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Khởi tạo
     */
    override fun initViews() {
        try {
            // The stock pager uses the child fragment manager, so the stock tab fragments belong
            // to this fragment. The tabs are linked to the pager, so they follow whatever
            // showInventoryDetails adds.
            stockPagerAdapter = StockTabAdapter(childFragmentManager).also {
                requireView().findViewById<HeightWrappingViewPager>(ViewIds.vpStock)
                    ?.adapter = it
            }
            requireView().findViewById<TabLayout>(ViewIds.tbStockTab)
                ?.setupWithViewPager(requireView().findViewById(ViewIds.vpStock))
            // init
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setTitle(
                presenter?.getInventoryItem()?.inventoryItemName
            )
            // The toolbar is hidden whenever a COMBO_ID argument is present, even an empty one.
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).visibility =
                if (arguments?.getString("COMBO_ID") == null) View.VISIBLE else View.GONE
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
                .findViewById<AppCompatImageView>(ViewIds.ivLeft).setOnClickListener {
                    handleBack()
                }
            // Both right icons run their stored callback, if any, and then close the screen.
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
                .findViewById<AppCompatImageView>(ViewIds.ivRight).setOnClickListener {
                    onRightClick?.invoke()
                    handleBack()
                }
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
                .findViewById<AppCompatImageView>(ViewIds.ivRightSecond).setOnClickListener {
                    onRightSecondClick?.invoke()
                    handleBack()
                }
            requireView().findViewById<ExpandableTextview>(ViewIds.tvDescription).setOnClickListener {
                try {
                    requireView().findViewById<ExpandableTextview>(ViewIds.tvDescription).toggle()
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }
            val viewByAttribute = arguments?.getBoolean("VIEW_BY_ATTRIBUTE") ?: false
            val comboId = arguments?.getString("COMBO_ID")
            // The check-all row is shown when viewing by attribute or when there is no combo id.
            // setAddButtonEnabled can change this later.
            requireView().findViewById<LinearLayout>(ViewIds.containerCheckAll).visibility =
                if (viewByAttribute || comboId.isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // Set up listener
            requireView().findViewById<LinearLayout>(ViewIds.containerCheckAll).setOnClickListener {
                try {
                    // The new check-all state is the opposite of the presenter's isBatchTracked,
                    // with a null presenter read as false. That state goes to setLotVisible and to
                    // the icon's selected flag.
                    val isCheckAll = !presenter?.isBatchTracked().firstNonNull(false)!!
                    presenter?.setLotVisible(isCheckAll)
                    requireView().findViewById<AppCompatImageView>(ViewIds.ivCheckAll).isSelected = (isCheckAll)
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }

            }
            // The quantity picker starts at 1.0, which addToCart reads for normal items.
            requireView().findViewById<TextViewQuantity>(ViewIds.textViewQuantity)
                .setFragmentManager(fragmentManager)
            requireView().findViewById<TextViewQuantity>(ViewIds.textViewQuantity)
                .setContent(1.0)
            //hinh anh mat hang
            val width: Int = resources.displayMetrics.widthPixels
            val height = width * 1
            val toolbarImage = requireView().findViewById<AppCompatImageView>(ViewIds.ivBackDrop)
            val layoutParams =
                (toolbarImage.layoutParams as CollapsingToolbarLayout.LayoutParams).apply {
                    this.width = width
                    this.height = height
                }
            requireView().findViewById<AppCompatImageView>(ViewIds.ivBackDrop).layoutParams =
                layoutParams
            // Expanding inside a post waits until the app bar has been laid out, so the header
            // opens fully on the first show.
            requireView().findViewById<AppBarLayout>(ViewIds.appBarLayout).post {
                try {
                    // Lần đầu tiên luôn hiển thị toàn bộ content
                    requireView().findViewById<AppBarLayout>(ViewIds.appBarLayout).setExpanded(true)
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }
            // All pickers start hidden. bindInventoryItem, bindUnitConverts and the list binders
            // reveal the ones the item has.
            requireView().findViewById<TextView>(ViewIds.tvColorLabel).visibility = View.GONE
            requireView().findViewById<FlowLayout>(ViewIds.flColor).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.tvSizeLabel).visibility = View.GONE
            requireView().findViewById<FlowLayout>(ViewIds.flSize).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.llUnitList).visibility = View.GONE
            hideConsultantOption()
            setColorLabel()
            setSizeLabel()
            setSaveButtonEnabled(false)
            // The switch takes its last saved state from the cache, so the choice carries over
            // between items.
            val isInventorySelected = MISACache.getInstance()
                .isInventoryItemOrderedInStock()
            requireView().findViewById<SwitchCompat>(ViewIds.swInventoryItemOrderedInStock).isChecked =
                (isInventorySelected)
            // The list setup below must run before the presenter binds any data, because the bind
            // methods refill the ItemList instances connected here.
            bindHeader(presenter?.getInventoryItem())
            setupPromotionList()
            setupLotList()
            setupComponentList()
            // CHILD_OF_COMBO components get no add-to-cart area, and only normal items get the
            // quantity picker.
            requireView().findViewById<RelativeLayout>(ViewIds.rlAddToCart).visibility =
                if (presenter?.getComponentType() != ComboItemType.CHILD_OF_COMBO) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            requireView().findViewById<LinearLayout>(ViewIds.lnQuantity).visibility =
                if (presenter?.getComponentType() == ComboItemType.NORMAL_INVENTORY_ITEM) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            if (presenter?.getComponentType() == ComboItemType.CHILD_OF_COMBO) {
                requireView().findViewById<TextView>(ViewIds.tvInventory).visibility = View.GONE
            }
            // Init event click
            requireView().findViewById<SwitchCompat>(ViewIds.swInventoryItemOrderedInStock)
                .setOnClickListener {
                    try {
                        // The new switch state is saved first. When the presenter's canSave is
                        // true, the unit dialog is shown; otherwise the color and size counts are
                        // recomputed in place. The lot delegate is told whether to use purchased
                        // quantities in both cases.
                        MISACache.getInstance()
                            .setInventoryItemOrderedInStock(
                                requireView().findViewById<SwitchCompat>(ViewIds.swInventoryItemOrderedInStock).isChecked
                            )
                        if (presenter?.canSave() == true) {
                            presenter?.showUnitConvertDialog()
                        } else {
                            updateColorStock()
                            updateSizeStock()
                        }
                        lotDelegate.usePurchaseQuantity =
                            requireView().findViewById<SwitchCompat>(ViewIds.swInventoryItemOrderedInStock).isChecked
                        lotAdapter.notifyDataSetChanged()
                    } catch (ex: Exception) {
                        ex.logException()
                    }
                }
            // The size button clears the barcode and location rows, then calls
            // setTrackingEnabled(false) and resetUnitConvert on the presenter.
            requireView().findViewById<Button>(ViewIds.btnOptionSize).setOnClickListener {
                try {
                    // Reset view
                    clearForm()
                    // Reset data
                    presenter?.setTrackingEnabled(false)
                    presenter?.resetUnitConvert()
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }
            // The color button clears the same rows, then calls setTrackingEnabled(true) and
            // clearSelection on the presenter.
            requireView().findViewById<Button>(ViewIds.btnOptionColor).setOnClickListener {
                try {
                    // Reset view
                    clearForm()
                    presenter?.setTrackingEnabled(true)
                    presenter?.clearSelection()
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }
            requireView().findViewById<TextView>(ViewIds.tvAddToCart).setOnClickListener {
                addToCart()
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    /**
     * Hiển thị thông tin size
     */
    override fun showSizeList() {
        // Shows the size container that showNoStock hides.
        try {
            requireView().findViewById<LinearLayout>(ViewIds.llSizeList).visibility = View.VISIBLE
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Hiển thị ds màu
     */
    fun showColorList() {
        // Shows the color container that hideColorList hides.
        try {
            requireView().findViewById<LinearLayout>(ViewIds.llColorList).visibility = View.VISIBLE
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Set convert rate
     */
    override fun setConvertRate(convertRate: Double) {
        // The rate goes to both stock tab fragments. Either one that has not been created yet is
        // skipped.
        try {
            inStockAdapter?.setConvertRate(convertRate)
            otherBranchAdapter?.setConvertRate(convertRate)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Khởi tạo listener
     */
    override fun initListeners() {
        // Listener setup consists only of asking the presenter to refresh, which is where the bind
        // calls start.
        presenter?.refreshView()
    }

    /**
     * Hiển thị thông tin tư vấn
     */
    fun showConsultantOption() {
        try {
            // Shows the consulting option row that isBatchMode reads.
            requireView().findViewById<LinearLayout>(ViewIds.llConsultantOption).visibility = View.VISIBLE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Chọn 1 đơn vị tính
     *
     * @param itemUnit Đơn vị tính
     */
    override fun selectUnitConvert(itemUnit: UnitConvert?) {
        try {
            // Lô
            lotDelegate.unitRatio = itemUnit?.convertRate.firstNonNull(1.0)!!
            lotAdapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Bật danh sách size
     */
    override fun enableSizes() {
        // Restores every size chip to full opacity and makes it clickable. resetColorSelection is
        // the reverse.
        try {
            if (requireView().findViewById<FlowLayout>(ViewIds.flSize) != null) {
                for (i in 0 until requireView().findViewById<FlowLayout>(ViewIds.flSize).childCount) {
                    val iv = requireView().findViewById<FlowLayout>(ViewIds.flSize).getChildAt(i)
                    iv.alpha = 1f
                    iv.isEnabled = true
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Đặt lại nhãn SKU và giá bán
     */
    override fun showSaveSuccessfully() {
        try {
            // Puts back the plain SKU and price labels with no values.
            requireView().findViewById<TextView>(ViewIds.tvSKU).text =
                getString(R.string.sale_consultant_detail_sku_label)
            requireView().findViewById<TextView>(ViewIds.tvPrice).text =
                getString(R.string.sale_consultant_detail_amount_label)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Vô hiệu hóa danh sách size và bỏ chọn size đang chọn
     */
    override fun resetColorSelection() {
        // Calls setSaveEnabled(false) on the presenter, then dims and disables every size chip and
        // clears any selected size in its tag and style. The presenter receives no
        // setSizeChecked(false).
        try {
            if (requireView().findViewById<FlowLayout>(ViewIds.flSize) != null) {
                presenter?.setSaveEnabled(false)
                for (i in 0 until requireView().findViewById<FlowLayout>(ViewIds.flSize).childCount) {
                    val iv = requireView().findViewById<FlowLayout>(ViewIds.flSize).getChildAt(i)
                    iv.alpha = 0.3f
                    iv.isEnabled = false
                    // Update data
                    if (iv.tag is ItemSize) {
                        val itemSize = iv.tag as ItemSize
                        if (itemSize.isSelected) {
                            itemSize.isSelected = false
                            updateItemStyle(iv, isSelected = false)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getLayoutResId(): Int {
        // Returns the layout inflated for this screen. Every ViewIds lookup in this class expects
        // to find its view in that layout.
        return R.layout.activity_sale_consultant_detail
    }

    companion object Factory {

        /**
         * Writes the arguments that createPresenter, initViews and showComponentName read back by
         * the same keys. A null comboId keeps the toolbar visible and leaves the check-all row
         * shown.
         */
        fun newInstance(
            componentType: Int,
            comboId: String?,
            componentName: String?,
            inventoryItem: InventoryItem?,
            viewByAttribute: Boolean,
        ): SaleConsultantDetailFragment {
            val args = Bundle()
            val fragment = SaleConsultantDetailFragment()
            args.putInt("COMPONENT_TYPE", componentType)
            args.putString("COMBO_ID", comboId)
            args.putString("COMPONENT_NAME", componentName)
            args.putParcelable("INVENTORY_ITEM", inventoryItem)
            args.putBoolean("VIEW_BY_ATTRIBUTE", viewByAttribute)
            fragment.arguments = args
            return fragment
        }

    }

}
