package vn.com.cyretro.mshopsalephone.customview.materialspinner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * A spinner drawn as a text view: a tap (or [open]) lists the items in a popup under it, and
 * picking one tells the [ItemSelectedListener]. The text shown is set by the caller; an
 * [ItemDataSource] gives each item's label and whether it is disabled or marked as selected.
 */
class MaterialSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Gives an item's label and state in the list. */
    interface ItemDataSource<T> {
        fun getItemText(item: T?): String

        fun isItemDisabled(item: T?): Boolean = false

        /** An item marked as selected is shown checked in the list. */
        fun isItemSelected(item: T?): Boolean = false
    }

    fun interface ItemSelectedListener<T> {
        fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: T?)
    }

    private var items: List<Any?> = emptyList()

    private var dataSource: ItemDataSource<Any?>? = null

    private var listener: ItemSelectedListener<Any?>? = null

    private var selectedIndex = -1

    private val listAdapter = object : BaseAdapter() {
        override fun getCount(): Int = items.size

        override fun getItem(position: Int): Any? = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun isEnabled(position: Int): Boolean =
            dataSource?.isItemDisabled(items[position]) != true

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = (convertView as? TextView) ?: View.inflate(
                parent.context, android.R.layout.simple_list_item_single_choice, null
            ) as TextView
            val item = items[position]
            view.text = labelOf(item)
            view.isEnabled = isEnabled(position)
            (view as? android.widget.Checkable)?.isChecked =
                dataSource?.isItemSelected(item) == true || position == selectedIndex
            return view
        }
    }

    private val popup: ListPopupWindow by lazy {
        ListPopupWindow(context).apply {
            anchorView = this@MaterialSpinner
            isModal = true
            setAdapter(listAdapter)
            setOnItemClickListener { _: AdapterView<*>, _: View?, position: Int, id: Long ->
                selectedIndex = position
                dismiss()
                listener?.onItemSelected(this@MaterialSpinner, position, id, items[position])
            }
        }
    }

    init {
        setOnClickListener { open() }
    }

    fun setItems(items: List<Any?>) {
        this.items = items
        listAdapter.notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    fun setItemDataSource(source: ItemDataSource<*>?) {
        dataSource = source as ItemDataSource<Any?>?
        listAdapter.notifyDataSetChanged()
    }

    fun setOnItemSelectedListener(listener: ItemSelectedListener<Any?>?) {
        this.listener = listener
    }

    /**
     * Marks the item at [index] as chosen in the list; the text shown is left to the caller.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        listAdapter.notifyDataSetChanged()
    }

    /** Shows the list under the spinner, if it has items. */
    fun open() {
        if (items.isEmpty()) return
        popup.show()
    }

    private fun labelOf(item: Any?): String = dataSource?.getItemText(item) ?: item?.toString() ?: ""
}
