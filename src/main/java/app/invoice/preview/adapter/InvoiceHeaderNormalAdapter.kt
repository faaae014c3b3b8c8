/*
 * Displays invoice header lines as "name: value" rows. For REFERENCE_REF_NO lines the value is a
 * comma-separated list of reference codes. Each code becomes a clickable span that passes the
 * trimmed code to onReferenceClick, except an "opn" entry, which is replaced by a localized
 * opening-debt label and left unclickable. Other line types get plain black value text. Binding
 * runs inside try blocks at both the adapter and the holder level, so failures are logged and not
 * thrown.
 */
package app.invoice.preview.adapter

import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.logException
import app.util.ResourceUtils
import kotlinx.android.synthetic.main.item_preview_invoice_header_normal.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InfoType
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemLine

class InvoiceHeaderNormalAdapter :
    BaseRecyclerAdapter<ItemLine, InvoiceHeaderNormalAdapter.InvoiceHeaderViewHolder>() {

    /**
     * Called with REFERENCE_REF_NO and the tapped code. While it is null, taps on reference spans
     * do nothing.
     */
    var onReferenceClick: ((InfoType, String) -> Unit)? = null

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): InvoiceHeaderViewHolder {
        val view =
            inflater.inflate(R.layout.item_preview_invoice_header_normal, group, false)
        return InvoiceHeaderViewHolder(view)
    }

    override fun bindViewHolder(holder: InvoiceHeaderViewHolder, item: ItemLine) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            e.logException()
        }
    }

    inner class InvoiceHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ItemLine) {
            try {
                itemView.tvLabel.text = item.name + ": "

                itemView.tvValue.text = item.code
                when (item.type) {
                    InfoType.REFERENCE_REF_NO -> {
                        // The opening-debt reference is shown as a label and is not clickable
                        val listCheckOpeningDebtRef = item.code.split(",").toMutableList()
                        // Holds the index of the last piece equal to "opn", compared
                        // case-insensitively, or -1 when there is none. The comparison uses the
                        // untrimmed piece, so " opn" after a comma and a space does not match.
                        var posOpeningDebt = -1
                        listCheckOpeningDebtRef.forEachIndexed { index, code ->
                            if (code.toLowerCase() == "opn") {
                                listCheckOpeningDebtRef[index] =
                                    ResourceUtils.getString(R.string.recover_debt_label_opening_debt)
                                posOpeningDebt = index
                            }
                        }
                        // The offsets below are computed from the list after the replacement, so
                        // they line up with this joined text even though the label's length
                        // differs from that of "opn".
                        val content = listCheckOpeningDebtRef.joinToString(",")
                        val spannableString = SpannableStringBuilder(content)
                        var startIndex = 0
                        // Example: "A1,opn,B2" joins to "A1,<label>,B2". A1 spans 0..2, the label
                        // is skipped, and B2 starts at 3 + label length + 1. The +1 steps over the
                        // comma that joinToString inserted.
                        listCheckOpeningDebtRef.forEachIndexed { index, code ->
                            val endIndex = startIndex + code.length
                            if (index != posOpeningDebt) {
                                spannableString.setSpan(RefNoClickableSpan(code), startIndex, endIndex, 0)
                            }
                            startIndex += code.length + 1
                        }
                        // Without LinkMovementMethod the TextView does not pass taps on to the
                        // ClickableSpan instances.
                        itemView.tvValue.movementMethod = LinkMovementMethod.getInstance()
                        itemView.tvValue.setText(spannableString, TextView.BufferType.SPANNABLE)
                    }
                    else -> {
                        itemView.tvValue.setTextColor(ResourceUtils.getColor(R.color.black))
                    }
                }
            } catch (e: Exception) {
                e.logException()
            }
        }

        inner class RefNoClickableSpan(private val refNo: String) : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    // trim removes the space after a comma in input such as "A1, B2", because
                    // split keeps that space inside the span's text.
                    onReferenceClick?.invoke(InfoType.REFERENCE_REF_NO, refNo.trim())
                } catch (e: Exception) {
                    e.logException()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                try {
                    // Draws the reference codes in the primary colour with no underline, instead
                    // of the default link style.
                    ds.color = ResourceUtils.getColor(vn.com.cyretro.ismaclibrary.R.color.colorPrimary)
                    ds.isUnderlineText = false
                } catch (e: Exception) {
                    e.logException()
                }
            }
        }
    }
}
