/*
 * Forwards a click on the whole row to the row's ivCheck image through performClick, so both
 * clicks run one handler.
 */
package vn.com.cyretro.mshopsalephone.view.sale.deliveryinfo.shipinfo.selectextendservices

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.core.ViewIds

class CheckIconClickDelegate(private val itemView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        itemView.findViewById<AppCompatImageView>(ViewIds.ivCheck).performClick()
    }
}
