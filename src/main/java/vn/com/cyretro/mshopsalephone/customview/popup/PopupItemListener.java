/*
 * Listener the menu adapter calls when an item row is clicked.
 */
package vn.com.cyretro.mshopsalephone.customview.popup;

public interface PopupItemListener {
    void onItemSelected(PopupMenuItem popupMenuItem);
}
