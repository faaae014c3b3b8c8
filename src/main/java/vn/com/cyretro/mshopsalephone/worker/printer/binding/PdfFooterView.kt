/*
 * A footer view inflated from view_pdf_footer whose name text view shows the page label.
 * setPageNumber formats the one-based page and the total into pdf_format_page, for example page 2
 * of 5.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.binding

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ViewIds
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

class PdfFooterView(context: Context) : LinearLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_pdf_footer, this, true)
    }

    fun setPageNumber(page: Int, totalPage: Int) {
        val tv = findViewById<TextView>(ViewIds.tvName)
        tv.text = ResourceUtils.getFormattedString(
            R.string.pdf_format_page, page.toString(), totalPage.toString()
        )
    }
}
