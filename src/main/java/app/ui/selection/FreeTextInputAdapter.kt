/*
 * Binds FreeTextItem data onto an MSFreeTextView inflated from item_common_input_text and writes
 * user edits back into the bound item. Each holder keeps the item it currently shows and attaches
 * one TextWatcher the first time it binds. The watcher reads the holder's item at edit time, so
 * after recycling, edits go to the newly bound item. textChangedListener is then told about the
 * item and the edited text.
 */
package app.ui.selection

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSFreeTextView
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

/**
 * Adapter dùng chung cho nhập văn bản tự do.
 * - View item là R.layout.item_common_input_text.
 *
 * Chỉ cần truyền vào FreeTextItem chứa dữ liệu để bind hiển thị.
 */
class FreeTextInputAdapter<T : FreeTextItem> : BaseRecyclerAdapter<T, FreeTextInputAdapter<T>.FreeTextHolder>() {

    /**
     * Called after each edit with the bound item, whose text is already updated; an emptied field
     * passes null instead of an empty Editable.
     */
    var textChangedListener: ((T, Editable?) -> Unit)? = null
    inner class FreeTextHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var item: T? = null
        private var watcher: TextWatcher? = null
        fun bind(item: T) {
            this.item = item
            itemView.findViewById<MSFreeTextView>(ViewIds.ftInput)?.apply {
                setRequire(item.isRequire)
                setDescription(item.description)
                setHint(item.hint)
                setText(item.text)
                setMaxLines(item.maxLines)
                setInputType(item.inputType)
                setImeOptions(item.imeOptions)
            }
            // The watcher is created and added only on the first bind of a holder, so rebinding a
            // recycled view does not stack extra watchers on the same input.
            if (watcher == null) {
                watcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Item đang được bind hiện tại của holder
                        val data = this@FreeTextHolder.item?:return
                        // The item is updated before the listener runs, with a null Editable
                        // stored as an empty string, so the listener always sees the item's
                        // current text.
                        data.text = s?.toString()?:""
                        if (s?.toString().isNullOrEmpty()){
                            textChangedListener?.invoke(data, null)
                        }else{
                            textChangedListener?.invoke(data, s)
                        }
                    }

                }
                watcher?.let{
                    itemView.findViewById<MSFreeTextView>(ViewIds.ftInput)?.addTextWatcher(it)
                }
            }
        }
    }

    override fun bindViewHolder(holder: FreeTextHolder, item: T) {
        try {
            holder.bind(item)
        }catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): FreeTextHolder {
        val view = inflater.inflate(R.layout.item_common_input_text, group, false)
        return FreeTextHolder(view)
    }
}
