// Stand-in for SimpleCropView's CropCallback (com.isseiaoki:simplecropview), which no reachable
// registry serves.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {

    /** The part of the image inside the frame; called on the main thread. */
    void onSuccess(Bitmap cropped);
}
