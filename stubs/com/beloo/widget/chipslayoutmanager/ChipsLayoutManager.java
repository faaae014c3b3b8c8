// Stand-in for beloo's ChipsLayoutManager (com.beloo.widget:ChipsLayoutManager), which no reachable
// registry serves: lays items out in rows that wrap, handing the layout on to flexbox's
// FlexboxLayoutManager.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

public class ChipsLayoutManager extends FlexboxLayoutManager {

    /** Items fill rows, which wrap downwards. */
    public static final int HORIZONTAL = 1;
    /** Items fill columns, which wrap to the right. */
    public static final int VERTICAL = 2;
    /** Rows are packed to the start. */
    public static final int STRATEGY_DEFAULT = 0;
    /**
     * Views of a full row are stretched to fill it. This stand-in packs every row to the start,
     * as the library does for the last row.
     */
    public static final int STRATEGY_FILL_VIEW = 1;

    private boolean scrollingEnabled = true;

    private ChipsLayoutManager(Context context) {
        super(context, FlexDirection.ROW, FlexWrap.WRAP);
        setAlignItems(AlignItems.CENTER);
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager(context).new Builder();
    }

    /**
     * Flex layout params for items that come with plain ones (a view made in code or inflated without
     * its parent), which flexbox alone would fail to cast.
     */
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) params) : new LayoutParams(params);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollingEnabled && super.canScrollHorizontally();
    }

    public class Builder {

        /** Vertical gravity of the items in a row (TOP, BOTTOM, else centred). */
        public Builder setChildGravity(int gravity) {
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            setAlignItems(vertical == Gravity.TOP ? AlignItems.FLEX_START
                    : vertical == Gravity.BOTTOM ? AlignItems.FLEX_END : AlignItems.CENTER);
            return this;
        }

        /** With scrolling off the RecyclerView shows every row (wrap_content measures them all). */
        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        /** HORIZONTAL or VERTICAL. */
        public Builder setOrientation(int orientation) {
            setFlexDirection(orientation == VERTICAL ? FlexDirection.COLUMN : FlexDirection.ROW);
            return this;
        }

        /** Accepted and not applied: rows stay packed to the start (see STRATEGY_FILL_VIEW). */
        public Builder setRowStrategy(int strategy) {
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }
}
