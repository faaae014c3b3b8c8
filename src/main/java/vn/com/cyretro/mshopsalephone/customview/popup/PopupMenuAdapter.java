/*
 * Binds popup menu items to rows of the item_popup_menu layout in a recycler list. Each row shows
 * the label and a marker for the selected item. It also shows an icon, taken from the image URL
 * when there is one and from the icon resource otherwise. Row clicks go to the listener given at
 * construction. The title's padding is adjusted so the text sits correctly whether or not the icon
 * and the selected marker are shown.
 */
package vn.com.cyretro.mshopsalephone.customview.popup;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import vn.com.cyretro.mshopsalephone.R;
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter;
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils;

public class PopupMenuAdapter extends BaseRecyclerAdapter<PopupMenuItem, PopupMenuAdapter.ItemViewHolder> {
    /**
     * May be null; the click handler checks for that before calling it.
     */
    private PopupItemListener listener;

    PopupMenuAdapter(PopupItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindViewHolder(@NonNull ItemViewHolder holder, @NonNull PopupMenuItem popupMenuItem) {
        holder.bind(popupMenuItem);
    }

    @NonNull
    @Override
    protected ItemViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_popup_menu, parent, false));
    }

    /**
     * Looks up the row's views once per holder, so each bind only sets data.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        AppCompatImageView icon, selectedIcon;
        TextView title;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            container = view.findViewById(R.id.container);
            icon = view.findViewById(R.id.ivIcon);
            selectedIcon = view.findViewById(R.id.ivSelected);
            title = view.findViewById(R.id.tvName);
        }

        void bind(PopupMenuItem item) {
            try {
                title.setText(item.getLabel());
                // A new click listener is set on every bind, so a recycled row reports the item it
                // currently shows.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (listener != null) listener.onItemSelected(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // leftMargin stays 0 whenever an icon is shown, and rightMargin is 0 only when the
                // selected marker is visible. The title's padding therefore takes the place of
                // whichever side view is hidden.
                float leftMargin = 0, rightMargin;
                if (item.isSelected()) {
                    selectedIcon.setVisibility(View.VISIBLE);
                    rightMargin = 0;
                } else {
                    selectedIcon.setVisibility(View.GONE);
                    rightMargin = app.resources.AppResourceManager.getInstance().getDimension2(R.dimen.margin_normal_small);
                }
                // A non-empty image URL wins over an icon resource, and an icon resource of 0
                // counts as none.
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    icon.setVisibility(View.VISIBLE);
                    ViewUtils.instance.loadImage(icon, item.getImageUrl());
                } else if (item.getIconRes() != 0) {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(item.getIconRes());
                } else {
                    icon.setVisibility(View.GONE);
                    leftMargin = app.resources.AppResourceManager.getInstance().getDimension2(R.dimen.margin_normal);
                }
                // The dimensions are floats and are truncated to whole pixels for setPadding.
                title.setPadding((int) leftMargin, 0, (int) rightMargin, 0);
            } catch (Exception e) {
                // Any failure while binding is only printed, and the row keeps whatever was set
                // before the failure.
                e.printStackTrace();
            }
        }
    }
}
