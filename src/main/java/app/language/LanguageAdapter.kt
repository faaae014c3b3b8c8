/*
 * Binds Language items into rows of the language list: createViewHolder inflates a row and
 * bindViewHolder hands the item to the holder's bind. Each row shows the name with its English
 * display name and a checked or unchecked radio icon taken from isSelected. A tap passes the row's
 * item to onItemClick.
 */
package app.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.ExceptionLogger
import androidx.appcompat.content.res.AppCompatResources
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.other.Language

class LanguageAdapter(val onItemClick: (Language) -> Unit) :
    BaseRecyclerAdapter<Language, LanguageAdapter.LanguageViewHolder>() {

    override fun bindViewHolder(holder: LanguageViewHolder, item: Language) {
        holder.bind(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): LanguageViewHolder {
        // attachToRoot is false so the parent's layout params apply while the RecyclerView itself
        // adds the row.
        val view = inflater.inflate(R.layout.item_change_language, group, false)
        return LanguageViewHolder(view)
    }

    inner class LanguageViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {


        fun bind(language: Language) {
            try {
                itemView.findViewById<TextView>(R.id.tvName).text =
                    "${language.name} (${language.displayName_ENG})"

                // Both branches set the icon, since holders are reused and a row must not keep a
                // previous language's check mark.
                if (language.isSelected) {
                    itemView.findViewById<AppCompatImageView>(R.id.imgCheck).setImageDrawable(
                        AppCompatResources.getDrawable(MyApplication.appContext, R.drawable.ic_radio_checked)
                    )
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.imgCheck).setImageDrawable(
                        AppCompatResources.getDrawable(MyApplication.appContext, R.drawable.ic_radio_unchecked)
                    )
                }
                // The listener is replaced on every bind so a reused row reports its current
                // language, not the one it first showed.
                itemView.setOnClickListener {
                    onItemClick(language)
                }
            } catch (ex: Exception) {
                // A failure here is logged and leaves the row partly bound instead of crashing the
                // list.
                ExceptionLogger.logException(ex)
            }
        }
    }
}
