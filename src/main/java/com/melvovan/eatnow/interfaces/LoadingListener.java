/*
 * Gets told when loading starts, each int progress value, and when loading finishes.
 */
package com.melvovan.eatnow.interfaces;

public interface LoadingListener {
    void onProgressUpdated(int i);

    void onLoadingFinished();

    void onLoadingStarted();
}
