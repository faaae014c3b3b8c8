/*
 * Backs a drop-down of chip suggestions with a filterable list of ChipItem entries. The
 * constructor copies the given list into allItems. SuggestFilter searches that copy, and
 * publishResults swaps the matching subset in as items, which getCount, getItem and getView then
 * read. An item matches when its name contains the typed text, ignoring case and diacritics.
 */
package vn.com.cyretro.mshopsalephone.customview.chip.suggest;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.util.ExceptionLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vn.com.cyretro.mshopsalephone.R;

public class ChipSuggestAdapter extends ArrayAdapter<ChipItem> implements Filterable {
    /**
     * The subset currently shown. publishResults replaces it, so the list passed to the
     * constructor is only used until the first filter result arrives.
     */
    private List<ChipItem> items;
    private List<ChipItem> allItems;
    private SuggestFilter filter;
    private LayoutInflater inflater;

    public ChipSuggestAdapter(Context context, List<ChipItem> items) {
        super(context, R.layout.item_misa_chip_text_dropdown);
        this.items = items;
        // A separate copy, so the full set survives after items is replaced by a filtered list.
        this.allItems = new ArrayList<>(this.items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ChipItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        // This reports the filtered size instead of the superclass's own storage, which the
        // super(context, layout) call leaves empty; getItem reads items for the same reason.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and reused after that.
        if (filter == null) {
            filter = new SuggestFilter();
        }
        return filter;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            // Only a newly inflated row looks up its TextView and caches it in the tag; a recycled
            // row reuses the cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_misa_chip_text_dropdown, parent, false);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.tvContent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ChipItem chipItem = items.get(i);
            String name = chipItem.getName();
            // A null or empty name shows a blank, which also clears text left over from a recycled
            // row.
            if(TextUtils.isEmpty(name)) {
                holder.textView.setText("");
            }
            else {
                holder.textView.setText(name);
            }
        } catch (Exception e) {
            // Any failure is logged, and the row is returned as it stands.
            ExceptionLogger.logException(e);
        }
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }

    /*--------------------- Filter Class --------------------*/
    private class SuggestFilter extends Filter {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // When an entry is picked, its name rather than toString() becomes the text put into
            // the field.
            if (resultValue instanceof ChipItem)
                return ((ChipItem) resultValue).getName();
            return super.convertResultToString(resultValue);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            if (allItems == null) {
                allItems = new ArrayList<>(items);
            }

            // A null or empty query returns a copy of every item.
            if (constraint == null || constraint.length() == 0) {
                List<ChipItem> list = new ArrayList<>(allItems);
                filterResults.values = list;
                filterResults.count = list.size();
            } else {
                // The query is lowercased and then passed to removeDiacritics, while each name
                // goes through the same two calls in the reverse order. A match can occur anywhere
                // in the name, not only at its start.
                String prefix = StringUtils.removeDiacritics(constraint.toString().toLowerCase(Locale.getDefault()));
                List<ChipItem> values = allItems;
                int count = values.size();

                final List<ChipItem> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    String input = values.get(i).getName();

                    // Items with a null or empty name never match a non-empty query.
                    if (!TextUtils.isEmpty(input)) {
                        if (StringUtils.removeDiacritics(input).toLowerCase(Locale.getDefault()).contains(prefix)) {
                            newValues.add(values.get(i));
                        }
                    }
                }

                filterResults.values = newValues;
                filterResults.count = newValues.size();
            }

            return filterResults;
        }

        //invoked in the UI thread to publish the filtering results in the user interface
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                // The cast relies on performFiltering always storing an ArrayList, which both of
                // its branches do.
                items = (ArrayList<ChipItem>) results.values;
            } else {
                items = new ArrayList<>();
            }
            // With no matches the data is reported as invalidated; otherwise the list is told it
            // changed so it redraws.
            if (results.count > 0) {
                //let the adapter know about the updated list
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
