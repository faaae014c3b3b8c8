/*
 * Value object for a popup menu entry, holding its key, its label, an optional image URL or icon
 * resource, and whether it is the selected entry. It has no setters, and the adapter reads these
 * values to render a row.
 */
package vn.com.cyretro.mshopsalephone.customview.popup;

public class PopupMenuItem {
    private String key, label, imageUrl;
    private int iconRes;
    private boolean selected = false;

    public PopupMenuItem(String key, String label, String imageUrl, boolean selected) {
        this.key = key;
        this.label = label;
        this.imageUrl = imageUrl;
        this.selected = selected;
    }

    /**
     * With this constructor the image URL stays null, so the adapter uses the icon resource.
     */
    public PopupMenuItem(String key, String label, int imageRes, boolean selected) {
        this.key = key;
        this.label = label;
        this.imageUrl = imageUrl;
        this.iconRes = imageRes;
        this.selected = selected;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }


}
