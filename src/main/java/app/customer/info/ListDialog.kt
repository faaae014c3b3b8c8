/*
 * Shows a cancelable dialog with a title and a vertical RecyclerView whose rows are drawn by
 * binders registered per item class. Callers set the title, vertical padding, items and binders
 * through chained setters before the dialog is shown. initViews then copies those fields onto the
 * inflated layout.
 */
package app.customer.info

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter

class ListDialog : BaseDialogFragment() {

    private var title: String? = null
    private var paddingTop: Int = 0
    private var paddingBottom: Int = 0
    private var paddingLeft: Int = 0
    private var paddingRight: Int = 0

    /**
     * The adapter wraps this same list, so setItems refills it in place rather than replacing it,
     * and the adapter keeps reading the list it was built with.
     */
    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(items)

    /**
     * Returns the BaseDialogFragment type, so ListDialog-only calls such as registerBinder cannot
     * follow this one in a chain without a cast.
     */
    fun setTitle(title: String): BaseDialogFragment {
        this.title = title
        return this
    }

    fun setPaddingTop(value: Int): ListDialog {
        paddingTop = value
        return this
    }

    fun setPaddingBottom(value: Int): ListDialog {
        paddingBottom = value
        return this
    }

    /**
     * Clears first, so each call replaces the previous items instead of appending to them.
     */
    fun setItems(content: List<Any>): BaseDialogFragment {
        items.clear()
        items.addAll(content)
        return this
    }

    fun <T : Any> registerBinder(clazz: Class<*>, binder: BaseRecyclerAdapter<T, *>): ListDialog = apply {
        adapter.register(clazz, binder)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog exists, so both back presses and touches outside close
        // it.
        isCancelable = true
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun getLayoutResId(): Int = R.layout.dialog_list_view

    override fun initViews() {
        // A null title sets null text, which leaves the TextView empty.
        requireView().findViewById<TextView>(ViewIds.tvTitle).text = title
        requireView().findViewById<RecyclerView>(ViewIds.rcvContent).apply {
            setPadding(
                this@ListDialog.paddingLeft, this@ListDialog.paddingTop,
                this@ListDialog.paddingRight, this@ListDialog.paddingBottom
            )
            layoutManager = LinearLayoutManager(this@ListDialog.context)
            adapter = this@ListDialog.adapter
        }
    }
}
