// Stand-in for SimpleCropView's LoadCallback (com.isseiaoki:simplecropview), which no reachable
// registry serves.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {

    /** The image is loaded and shown; called on the main thread. */
    void onSuccess();
}
