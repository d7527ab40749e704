package com.common.ads;

import android.app.Activity;

import com.common.ads.util.AdsInfoBean;

/**
 * Cross-promotion unit. The app gives it no ad source of its own (its entry has no unit id), so
 * nothing ever loads and show answers false.
 */
public class CrosspomoAds extends AILINAds {
    public CrosspomoAds(Activity activity, AdsInfoBean adsInfo) {
        super(activity, adsInfo);
    }

    @Override
    public AdsType getAdsType() {
        return AdsType.CROSS;
    }

    @Override
    public void preload() {
        isLoad = false;
        if (listener != null) {
            listener.onLoadedFail(this);
        }
    }

    @Override
    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        isLoad = false;
    }
}
