package app.sales.inventory

import android.widget.CompoundButton
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.core.ViewIds
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.invoice.amountdetail.BarcodeScanDialog
import h.a.a.a.notice.ConfirmDialog
import app.resources.AppResourceManager
import app.component.SaleConsultantDetailFragment
import app.util.ExceptionLogger
import app.util.ResourceUtils
import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSStateToggleToolBarView
import vn.com.cyretro.mshopsalephone.entities.FilterInventoryItemTypeEnum
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.event.ForceLogoutEvent
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

class SaleFragment {
    internal inner class InventoryItemSelectAction : (InventoryItemWrapper?) -> Unit {
        override fun invoke(inventoryItemWrapper: InventoryItemWrapper?) {
            showItemDetail(inventoryItemWrapper)
        }

        private fun showItemDetail(inventoryItemWrapper: InventoryItemWrapper?) {
            // A wrapper with a null item shows the generic error toast instead of opening the
            // detail screen.
            if (inventoryItemWrapper?.item != null) {
                // A null item type falls back to INVENTORY_ITEM. The last flag is true only when
                // the current filter groups items by MODEL.
                val fragment = SaleConsultantDetailFragment.create(
                    inventoryItemWrapper.item?.inventoryItemType ?: ItemType.INVENTORY_ITEM.value,
                    null,
                    inventoryItemWrapper.item?.inventoryItemName,
                    inventoryItemWrapper.item ?: InventoryItem(),
                    presenter?.filterData?.filterInventoryItemType == FilterInventoryItemTypeEnum.MODEL
                )
                fragment.setOnOrderDetailResult { orderDetail ->
                    presenter?.addOrderDetail(inventoryItemWrapper, orderDetail)
                }
                fragment.setOnRightClick {
                    // Any failure while opening the scanner, such as the toolbar view not being an
                    // MSStateToggleToolBarView, is logged rather than thrown.
                    try {
                        val dialog = BarcodeScanDialog()
                        dialog.setOnBarcodeScanned { barcode ->
                            val toolbar =
                                findViewCached(ViewIds.toolbar) as MSStateToggleToolBarView
                            toolbar.findViewById<EditText>(ViewIds.edContent)
                                .setText(barcode)
                            val eContent = ((findViewCached(
                                ViewIds.toolbar
                            ) as MSStateToggleToolBarView).findViewById<EditText>(ViewIds.edContent))
                            // Moves the caret to the end of the scanned barcode so that further
                            // typing appends to it.
                            eContent.setSelection(eContent.text.length)
                            // Dismissing with state loss allowed keeps this from throwing if the
                            // scan result arrives after the fragment's state has been saved.
                            dialog.dismissAllowingStateLoss()
                        }
                        dialog.show(childFragmentManager, null)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                fragment.setOnRightSecondClick {
                    try {
                        ((findViewCached(ViewIds.toolbar) as MSStateToggleToolBarView).findViewById<EditText>(
                            ViewIds.edContent
                        )).requestFocus()
                        // The keyboard is shown only while the fragment is attached to a context.
                        // Focus is still requested when it is not.
                        context?.let {
                            KeyboardUtils.showKeyboard(
                                it, (findViewCached(
                                    ViewIds.toolbar
                                ) as MSStateToggleToolBarView).findViewById<EditText>(ViewIds.edContent)
                            )
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                // With no parent router the detail fragment is built but never shown.
                if (parentRouter != null) {
                    parentRouter?.showFragment(fragment)
                }
            } else {
                showToast(
                    AppResourceManager.getResourceManager()
                        .getString(R.string.common_msg_error), MessageType.ERROR
                )
            }
        }
    }

    internal class ShowSearchKeyboardTask(
        private val activity: FragmentActivity,
        private val fragment: SaleFragment
    ) : Runnable {
        override fun run() {
            // Opens the soft keyboard on the editText inside the search field.
            KeyboardUtils.showSoftKeyboard(
                activity,
                (fragment.findViewCached(ViewIds.etSearch) as MSEditText).editText
            )
        }
    }

    class PricePolicyCallback(
        private val spinnerPopup: SpinnerPopup,
        private val fragment: SaleFragment
    ) : SpinnerAdapter.ItemCallback<PricePolicy> {

        override fun getLabel(item: PricePolicy): String {
            // A policy without a name gets the "no policy selected" label.
            return item.pricePolicyName
                ?: ResourceUtils.getString(R.string.price_policy_no_select)
        }

        override fun onItemClick(item: PricePolicy) {
            // The policy is applied before the popup closes.
            fragment.presenter?.applyPolicy(item)
            spinnerPopup.dismiss()
        }

        override fun isSelected(item: PricePolicy): Boolean {
            // Matches by ID, so with no presenter or no current policy, an item whose ID is null
            // counts as selected.
            return item.pricePolicyID == fragment.presenter?.pricePolicy?.pricePolicyID
        }
    }

    internal object DismissDialogAction : (ConfirmDialog) -> Unit {
        override fun invoke(dialog: ConfirmDialog) {
            dialog.dismiss()
        }
    }

    internal object CloseDialogAction : (ConfirmDialog) -> Unit {
        override fun invoke(dialog: ConfirmDialog) {
            dialog.dismiss()
        }
    }

    /**
     * Unlike the plain dismiss actions, this one does not throw when it runs after the host's
     * state has been saved.
     */
    internal object DismissDialogAllowingStateLossAction : (ConfirmDialog) -> Unit {
        override fun invoke(dialog: ConfirmDialog) {
            dialog.dismissAllowingStateLoss()
        }
    }

    internal object ForceLogoutAction : (ConfirmDialog) -> Unit {
        override fun invoke(dialog: ConfirmDialog) {
            try {
                // The dialog is closed first. The logout event is raised only when the host
                // activity is a MainActivity.
                dialog.dismiss()
                (dialog.activity as? MainActivity)?.onEvent(ForceLogoutEvent())
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * The text is read from resources on every call rather than once.
     */
    internal object NoDataMessageProvider : () -> String {
        override fun invoke(): String {
            return AppResourceManager.getResourceManager().getString(R.string.common_msg_no_data)
        }
    }

    internal object SerialNoSelector : (SerialInfo) -> String {
        override fun invoke(info: SerialInfo): String {
            // A missing serial number maps to an empty string so callers always get a non-null
            // value.
            return info.serialNo ?: ""
        }
    }

    internal object SaveCheckedStateListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // Every toggle is persisted at once. Which button changed is ignored.
            MISACache.getInstance().saveCheckedState(isChecked)
        }
    }

    // Gson type tokens for (de)serializing invoice data and sale business objects
    class InvoiceDataTypeToken internal constructor() : TypeToken<SAInvoiceData>()

    class PricePolicyBLTypeToken internal constructor() : TypeToken<PricePolicyBL>()

    class SecondInvoiceDataTypeToken internal constructor() : TypeToken<SAInvoiceData>()

    class SecondPricePolicyBLTypeToken internal constructor() : TypeToken<PricePolicyBL>()

    class ThirdInvoiceDataTypeToken internal constructor() : TypeToken<SAInvoiceData>()

    class AutoPromotionBLTypeToken internal constructor() : TypeToken<AutoPromotionBL>()

    class ThirdPricePolicyBLTypeToken internal constructor() : TypeToken<PricePolicyBL>()

    class FourthInvoiceDataTypeToken internal constructor() : TypeToken<SAInvoiceData>()

    class FourthPricePolicyBLTypeToken internal constructor() : TypeToken<PricePolicyBL>()
}
