/*
 * Callback that receives the popup menu item the user picks.
 */
package vn.com.cyretro.mshopsalephone.customview.popup;

public interface PopupItemCallback {
    void onItemSelected(PopupMenuItem popupMenuItem);
}
