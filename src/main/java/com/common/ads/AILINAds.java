/*
 * Abstract base for a single ad unit: it keeps the host activity and its AdsInfoBean, while
 * subclasses supply the type, preloading, showing and teardown. The listener and auto-show flag
 * are plain fields that AdsAdapter pushes in.
 */
package com.common.ads;

import android.app.Activity;

import com.common.ads.util.AdsInfoBean;

public abstract class AILINAds {
    protected Activity contextActivity;
    protected AdsInfoBean adsInfo;
    protected AdsListener listener;
    /**
     * Readiness flag returned by isLoaded(); it stays false unless a subclass sets it.
     */
    protected boolean isLoad;
    protected boolean isAutoShow;

    public AILINAds(Activity activity, AdsInfoBean adsInfo) {
        super();
        this.contextActivity = activity;
        this.adsInfo = adsInfo;
    }

    public abstract AdsType getAdsType();

    public abstract void preload();

    public abstract boolean show();

    public abstract void destroy();

    public boolean isLoaded() {
        return isLoad;
    }

    public void setListener(AdsListener adsListener) {
        this.listener = adsListener;
    }

    public AdsListener getListener() {
        return listener;
    }

    public void setAutoShow(boolean isAutoShow) {
        this.isAutoShow = isAutoShow;
    }

    public boolean getIsAutoShow() {
        return this.isAutoShow;
    }
}
