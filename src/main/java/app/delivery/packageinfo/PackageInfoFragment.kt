/*
 * Shows a package's weight and its length, width and height as a two-row RecyclerView and edits
 * each value through a numeric keyboard dialog. Row one is the weight item; row two is a
 * DimensionItemsProvider holding the other three items. A tap goes through onItemSelected to a
 * per-field input method. That method opens the dialog at the invoice's current value. On a
 * non-negative entry it updates the item hint, writes the value to the presenter's invoice,
 * notifies the delivery delegate and redraws. deliveryDelegate must be set before createPresenter
 * runs.
 */
package app.delivery.packageinfo

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.mvp.BaseMessageFragment
import app.core.ViewIds
import app.data.location.DeliveryInfoView
import app.data.location.Validatable
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.resources.AppResourceManager
import app.ui.selection.FieldStyle
import app.ui.selection.SelectionAdapter
import app.ui.selection.ThreeColumnSelectionAdapter
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.enums.MessageType

/**
 * Fragment quản lý thông tin kiện hàng
 */
class PackageInfoFragment : BaseMessageFragment<PackageInfoContract>(), PackageInfoListener, Validatable {

    /**
     * Set by create() and not kept in arguments; a page the system recreates takes its host
     * delivery info screen, before createPresenter reads it.
     */
    lateinit var deliveryDelegate: DeliveryInfoView

    /**
     * Kept as fields so onItemSelected can match a tapped item against them and the input methods
     * can update their hints.
     */
    private val weightItem = PackageInfoItem.WeightItem()
    private val lengthItem = PackageInfoItem.LengthItem()
    private val widthItem = PackageInfoItem.WidthItem()
    private val heightItem = PackageInfoItem.HeightItem()
    private val dimensionItems = DimensionItemsProvider(lengthItem, widthItem, heightItem)

    /**
     * List order fixes row order: weight first, then the grouped dimensions.
     */
    private val adapterItems: MutableList<Any> = mutableListOf(
        weightItem,
        dimensionItems
    )

    /**
     * No item classes are registered here; registerItemCallbacks adds them inside the delayed
     * setup.
     */
    private val adapter = MultiTypeAdapter(adapterItems)

    companion object {
        fun create(
            deliveryDelegate: DeliveryInfoView
        ): PackageInfoFragment {
            // The arguments bundle stays empty, so deliveryDelegate survives only on this
            // instance.
            val args = Bundle()
            val fragment = PackageInfoFragment()
            fragment.deliveryDelegate = deliveryDelegate
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Load values from invoice, falling back to defaults
     */
    private fun loadItemValuesFromInvoice() {
        // A null presenter or invoice falls back per field. Weight shows "300" from 300.0 via
        // formatTrimmed, and each dimension shows its 10.0 default.
        val invoice = presenter?.getInvoice()

        weightItem.hint = NumberFormatter.formatTrimmed(invoice?.itemWeight ?: 300.0)
        lengthItem.hint = NumberFormatter.formatTrimmed(invoice?.itemLength ?: 10.0)
        widthItem.hint = NumberFormatter.formatTrimmed(invoice?.itemWidth ?: 10.0)
        heightItem.hint = NumberFormatter.formatTrimmed(invoice?.itemHeight ?: 10.0)
    }

    /**
     * Runs before setupRecyclerView's delayed attach, so titles and hints are set before any row
     * binds.
     */
    private fun initItemLabels() {
        weightItem.title = AppResourceManager.getContext().getString(R.string.ship_info_label_sale_weight)
        lengthItem.title = AppResourceManager.getContext().getString(R.string.ship_info_label_size)

        // Then load values from invoice
        loadItemValuesFromInvoice()
    }

    private fun setupRecyclerView() {
        // Waits 400 ms, then looks up the RecyclerView again at each step; if the view is gone by
        // then, each step does nothing.
        view?.findViewById<RecyclerView>(ViewIds.rcvInputPackageInfo)?.postDelayed({
            view?.findViewById<RecyclerView>(ViewIds.rcvInputPackageInfo)?.itemAnimator?.let { animator ->
                if (animator is SimpleItemAnimator) {
                    // Without change animations, the notifyDataSetChanged after an edit redraws
                    // rows without a cross-fade.
                    animator.supportsChangeAnimations = false
                }
            }
            // Registration comes before the adapter is attached, so both item classes are known
            // when the first bind happens.
            registerItemCallbacks()
            view?.findViewById<RecyclerView>(ViewIds.rcvInputPackageInfo)?.layoutManager = LinearLayoutManager(context)
            view?.findViewById<RecyclerView>(ViewIds.rcvInputPackageInfo)?.adapter = adapter
        }, 400)
    }

    // --- Selection callbacks ---
    private fun onItemSelected(item: FieldStyle) {
        try {
            // An item that matches none of the four fields is ignored.
            when (item) {
                weightItem -> showWeightInput()
                lengthItem -> showLengthInput()
                widthItem -> showWidthInput()
                heightItem -> showHeightInput()
            }
        } catch (e: Exception) {
            // Failures are logged and not rethrown, so a bad tap never crashes the screen.
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Show weight input dialog
     */
    private fun showWeightInput() {
        try {
            val invoice = presenter?.getInvoice()
            // The dialog starts at the stored weight, or at the same 300.0 default the hint shows.
            val currentWeight = invoice?.itemWeight ?: 300.0
            showQuantityDialog(currentWeight) { dialog, quantity ->
                if (quantity >= 0) {
                    weightItem.hint = NumberFormatter.formatTrimmed(quantity)
                    // Update invoice through presenter
                    presenter?.getInvoice()?.itemWeight = quantity
                    // Lets the host delivery screen react to the new weight.
                    deliveryDelegate.notifyDataChanged()
                    // A full redraw rebinds both rows with the new hint.
                    adapter.notifyDataSetChanged()
                    dialog.dismiss()
                } else {
                    dialog.showToast(
                        AppResourceManager.getContext().getString(R.string.common_key_msg_keyboard_quantity_than_0),
                        MessageType.WARNING
                    )
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Show length input dialog
     */
    private fun showLengthInput() {
        // Same flow as showWeightInput, using itemLength with a 10.0 default.
        try {
            val invoice = presenter?.getInvoice()
            val currentLength = invoice?.itemLength ?: 10.0
            showQuantityDialog(currentLength) { dialog, quantity ->
                if (quantity >= 0) {
                    lengthItem.hint = NumberFormatter.formatTrimmed(quantity)
                    // Update invoice through presenter
                    presenter?.getInvoice()?.itemLength = quantity
                    deliveryDelegate.notifyDataChanged()
                    adapter.notifyDataSetChanged()
                    dialog.dismiss()
                } else {
                    dialog.showToast(
                        AppResourceManager.getContext().getString(R.string.common_key_msg_keyboard_quantity_than_0),
                        MessageType.WARNING
                    )
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Show width input dialog
     */
    private fun showWidthInput() {
        // Same flow as showWeightInput, using itemWidth with a 10.0 default.
        try {
            val invoice = presenter?.getInvoice()
            val currentWidth = invoice?.itemWidth ?: 10.0
            showQuantityDialog(currentWidth) { dialog, quantity ->
                if (quantity >= 0) {
                    widthItem.hint = NumberFormatter.formatTrimmed(quantity)
                    // Update invoice through presenter
                    presenter?.getInvoice()?.itemWidth = quantity
                    deliveryDelegate.notifyDataChanged()
                    adapter.notifyDataSetChanged()
                    dialog.dismiss()
                } else {
                    dialog.showToast(
                        AppResourceManager.getContext().getString(R.string.common_key_msg_keyboard_quantity_than_0),
                        MessageType.WARNING
                    )
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Show height input dialog
     */
    private fun showHeightInput() {
        // Same flow as showWeightInput, using itemHeight with a 10.0 default.
        try {
            val invoice = presenter?.getInvoice()
            val currentHeight = invoice?.itemHeight ?: 10.0
            showQuantityDialog(currentHeight) { dialog, quantity ->
                if (quantity >= 0) {
                    heightItem.hint = NumberFormatter.formatTrimmed(quantity)
                    // Update invoice through presenter
                    presenter?.getInvoice()?.itemHeight = quantity
                    deliveryDelegate.notifyDataChanged()
                    adapter.notifyDataSetChanged()
                    dialog.dismiss()
                } else {
                    dialog.showToast(
                        AppResourceManager.getContext().getString(R.string.common_key_msg_keyboard_quantity_than_0),
                        MessageType.WARNING
                    )
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Two row adapters are keyed by class, and each click callback drops its extra arguments and
     * forwards only the item.
     */
    private fun registerItemCallbacks() {
        // Register single weight item
        val weightAdapter = SelectionAdapter<PackageInfoItem>()
        weightAdapter.itemAction = { item, _, _ ->
            onItemSelected(item)
        }
        // Registered under the sealed base class PackageInfoItem, not under WeightItem.
        adapter.register(PackageInfoItem::class.java, weightAdapter)

        // Register dimension items
        val sizeAdapter = ThreeColumnSelectionAdapter<DimensionItemsProvider>()
        sizeAdapter.itemClickListener = { item, _, _, _ ->
            onItemSelected(item)
        }
        adapter.register(DimensionItemsProvider::class.java, sizeAdapter)
    }

    /**
     * Show numeric keyboard dialog for quantity input
     */
    private fun showQuantityDialog(initialValue: Double, yesBlock: (NumericKeyboardDialog, Double) -> Unit) {
        // The confirm block gets the dialog and the entered quantity and must dismiss the dialog
        // itself. The cancel path uses DismissCallback.
        try {
            val keyboard = NumericKeyboardDialog()
            keyboard.setInitialValue(initialValue)
            keyboard.setTitle(AppResourceManager.getContext().getString(R.string.common_key_title_input_quantity))
            // Input is limited to whole numbers even though values are stored as Double.
            keyboard.setInputMode(AmountType.INTEGER)
            keyboard.setCallbacks(DismissCallback, yesBlock)
            // Shown on the child fragment manager with no tag.
            keyboard.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createPresenter(): PackageInfoContract {
        // create() has already set the delegate. Otherwise the parent fragment is cast, and a null
        // parent or one that is not a DeliveryInfoView makes the cast throw.
        if (!::deliveryDelegate.isInitialized) deliveryDelegate = parentFragment as DeliveryInfoView
        // Each presenter gets its own module instance.
        val module = DeliveryModuleImpl()
        return PackageInfoPresenter(this, module, deliveryDelegate)
    }

    fun refreshItems() {
        try {
            // Posting to the RecyclerView's queue runs the reload on the main thread after pending
            // work. With no view, nothing is scheduled.
            view?.findViewById<RecyclerView>(ViewIds.rcvInputPackageInfo)?.post {
                try {
                    // Re-reads every hint from the invoice, so changes made outside this screen
                    // appear.
                    loadItemValuesFromInvoice()
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initViews() {
        try {
            // Labels and hints are set first, then the list is wired after its delay.
            initItemLabels()
            setupRecyclerView()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initListeners() {
        // Loading starts from the listener setup step, after initViews.
        presenter?.loadData()
    }

    override fun onDestroyView() {
        // Only delegates to the base class; item fields and adapter stay with the fragment
        // instance.
        super.onDestroyView()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_package_info
    /**
     * Always passes, so this page never blocks validation of the delivery form.
     */
    override fun validate(): Boolean = true
}
