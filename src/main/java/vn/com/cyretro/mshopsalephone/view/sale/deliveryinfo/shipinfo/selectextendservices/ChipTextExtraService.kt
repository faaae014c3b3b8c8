/*
 * Compound view that inflates a chip text field with a placeholder, a quantity label and a
 * drop-down icon, and shows a list of extra services as chips. Clicks on the root, the
 * placeholder, the drop-down icon, a chip, the chip close icon or outside the chips all call the
 * same info callback. setListeners replaces the callbacks held in fields, and setData redraws the
 * chips, placeholder and quantity from the given list.
 */
package vn.com.cyretro.mshopsalephone.view.sale.deliveryinfo.shipinfo.selectextendservices

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.chip.nachos.NachoTextView
import vn.com.cyretro.mshopsalephone.customview.chip.nachos.chip.Chip
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend

class ChipTextExtraService(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Starts as a no-op object and is replaced by setListeners.
     */
    private var onDeleteExtraService: ((ServiceExtend.ExtraService) -> Unit)?
        = EmptyExtraServiceAction

    /**
     * The field is read when each click fires, not when the listeners are attached in initViews. A
     * later setListeners call therefore takes effect for all six listeners.
     */
    private var onClickShowInfo: () -> Unit
        = EmptyClickAction

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Passing attachToRoot true makes this RelativeLayout the parent of the inflated layout,
        // so the findViewById calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.view_widget_chip_non_selection_text, this, true)
        this.findViewById<NachoTextView>(ViewIds.chipView).setOnIconCloseClickListener(object :
            NachoTextView.OnChipClickListener {
            override fun onChipClick(chip: Chip?, event: MotionEvent?) {
                onClickShowInfo.invoke()
            }
        })

        //region Click listener
        this.findViewById<RelativeLayout>(ViewIds.root).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                onClickShowInfo.invoke()
            }
        })
        this.findViewById<TextView>(ViewIds.tvPlaceHolder).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                onClickShowInfo.invoke()
            }
        })
        this.findViewById<NachoTextView>(ViewIds.chipView).setOnChipClickListener(object:
            NachoTextView.OnChipClickListener {
            override fun onChipClick(chip: Chip?, event: MotionEvent?) {
                onClickShowInfo.invoke()
            }
        })
        this.findViewById<NachoTextView>(ViewIds.chipView).setOnClickOutsideListener(object: OnClickListener {
            override fun onClick(view: View?) {
                onClickShowInfo.invoke()
            }
        })
        this.findViewById<AppCompatImageView>(ViewIds.ivDropDown).setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                onClickShowInfo.invoke()
            }
        })
        //endregion
    }



    fun setListeners(
        onDeleteExtraService: (ServiceExtend.ExtraService) -> Unit,
        onClickShowInfo: () -> Unit
    ) {
        try {
            this.onDeleteExtraService = onDeleteExtraService
            this.onClickShowInfo = onClickShowInfo
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    fun setData(data: List<ServiceExtend.ExtraService>?) {
        try {
            val services: ArrayList<ServiceExtend.ExtraService> = if (data != null) {
                ArrayList(data)
            } else {
                ArrayList()
            }

            val chipView = findViewById<NachoTextView>(ViewIds.chipView)
            // Null data passes null to setText; otherwise the chips show each service's name in
            // list order.
            chipView.setText(data?.map { it.name } as ArrayList<String>?)

            // The placeholder and quantity label are shown in opposite cases. A null or empty list
            // shows only the placeholder, while three services hide it and show the quantity label
            // formatted with "3".
            findViewById<TextView>(ViewIds.tvPlaceHolder).visibility =
                if (data == null || data.isEmpty()) View.VISIBLE else View.GONE
            findViewById<TextView>(ViewIds.tvQuantity).visibility =
                if (data == null || data.isEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(ViewIds.tvQuantity).text =
                ResourceUtils.getFormattedString(R.string.label_common_quantity, data?.size.toString())
            // Requests a new layout pass, since the chip count and the visible labels may have
            // changed size.
            requestLayout()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
