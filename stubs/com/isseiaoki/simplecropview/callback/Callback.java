// Stand-in for SimpleCropView's Callback (com.isseiaoki:simplecropview), which no reachable registry
// serves: the failure half shared by its load and crop callbacks.
package com.isseiaoki.simplecropview.callback;

public interface Callback {

    void onError(Throwable e);
}
