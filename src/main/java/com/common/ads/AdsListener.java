/*
 * Callbacks an ad unit sends to its watcher: load success or failure, open, click, close, and any
 * other tagged event.
 */
package com.common.ads;

/**
 * Events of one ad unit.
 */
public interface AdsListener {
    void onLoadedSuccess(AILINAds ads);

    void onLoadedFail(AILINAds ads);

    void onAdsOpened(AILINAds ads);

    void onAdsClicked(AILINAds ads);

    void onAdsClosed(AILINAds ads);

    void onOtherEvent(AILINAds ads, String TAG, Object... parameters);
}
