// Stand-in for SimpleCropView's Utils (com.isseiaoki:simplecropview), which no reachable registry
// serves: the two bitmap-size helpers the code calls.
package com.isseiaoki.simplecropview.util;

import android.graphics.Bitmap;

public final class Utils {

    private Utils() {
    }

    /**
     * Largest bitmap side to draw: the library's default of 2048 px, which it also answers when no
     * GL context tells it the texture limit.
     */
    public static int getMaxSize() {
        return 2048;
    }

    /** The bitmap scaled (filtered) to exactly outWidth x outHeight. */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int outWidth, int outHeight) {
        return Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
    }
}
