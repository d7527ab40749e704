/*
 * Holds one cross-promotion unit built in the constructor from a fixed PANGLE info bean with empty
 * strings. Because of this, onAdsInit does nothing and initAds only re-pushes the listener and
 * auto-show flag.
 */
package com.common.ads;

import android.app.Activity;

import com.common.ads.util.AdsInfoBean;

public class CrosspomoAdsAdapter extends AdsAdapter {
    public CrosspomoAdsAdapter(Activity activity) {
        super(activity);
        AdsInfoBean adsInfo = new AdsInfoBean(AdsType.CROSS, "", "", AdsPlatform.PANGLE);
        CrosspomoAds  crosspomoAds = new CrosspomoAds(activity, adsInfo);
        currentAds = crosspomoAds;
        adsList.add(crosspomoAds);
    }

    @Override
    public void onAdsInit(AdsInfoBean adsInfo) {

    }
    @Override
    public  AdsType getAdsType() {
        return AdsType.CROSS;
    }
}
