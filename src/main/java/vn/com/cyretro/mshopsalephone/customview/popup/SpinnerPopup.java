/*
 * Builds a popup list of menu items anchored to a view and reports the item the user chooses. The
 * constructor builds the whole window right away: it registers a PopupMenuAdapter in a
 * MultiTypeAdapter backed by an ItemList filled with the given items. Building does not show the
 * window, so callers then call showAtAnchor or setAboveAnchor. Choosing an item passes it to the
 * callback and then dismisses the window.
 */
package vn.com.cyretro.mshopsalephone.customview.popup;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.content.res.AppCompatResources;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import vn.com.cyretro.mshopsalephone.R;
import vn.com.cyretro.mshopsalephone.app.AppSession;
import vn.com.cyretro.mshopsalephone.customview.MisaPopupWindow;
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList;
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter;
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon;

public class SpinnerPopup {
    private Context context;
    private View anchor;
    private ArrayList<PopupMenuItem> items;
    private PopupItemCallback listener;
    private MultiTypeAdapter adapter;
    private MisaPopupWindow popupWindow;

    public SpinnerPopup(Context context, View anchor, ArrayList<PopupMenuItem> items, PopupItemCallback listener) {
        this.context = context;
        this.anchor = anchor;
        this.items = items;
        this.listener = listener;
        // If building throws, the exception is only logged and popupWindow stays null.
        showPopup();
    }

    private void showPopup() {
        try {
            View contentView = LayoutInflater.from(context).inflate(R.layout.view_widget_misa_spinner_popup, null, true);
            final ItemList all = new ItemList();
            adapter = new MultiTypeAdapter(all);
            adapter.register(PopupMenuItem.class, new PopupMenuAdapter(new PopupItemListener() {
                @Override
                public void onItemSelected(PopupMenuItem popupMenuItem) {
                    // The callback runs before the dismiss, so the window is still showing while
                    // the callback handles the pick.
                    if (listener != null) listener.onItemSelected(popupMenuItem);
                    dismiss();
                }
            }));
            all.clear();
            // A null or empty item list leaves the popup with no rows.
            if (items != null && items.size() > 0)
                all.addAll(items);
            RecyclerView rcvContent = contentView.findViewById(R.id.rcvContent);
            rcvContent.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            rcvContent.setAdapter(adapter);
            popupWindow = new MisaPopupWindow(contentView, AppSession.getCacheVersion(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // On API 21 and above the window uses real elevation; older versions instead use a
            // shadow background with a shadow size of 8 dp converted to pixels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.setElevation(16);
                popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.bg_white));
            } else {
                popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.bg_common_shadow));
                popupWindow.setShadowSize(MISACommon.dpToPx(8));
            }
        } catch (Exception e) {
            app.util.ExceptionLogger.logException(e);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public MisaPopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAtAnchor() {
        popupWindow.show(anchor);
    }

    /**
     * Shows the popup above the anchor when the flag is true, below it otherwise.
     */
    public void setAboveAnchor(boolean above) {
        popupWindow.show(anchor, false, above);
    }
}
