/*
 * Creates a rewarded unit for Vivo or Pangle in the same way as the other adapters, and declares a
 * listener type that adds a reward callback.
 */
package com.common.ads;

import android.app.Activity;

import com.common.ads.pangle.PangleRewaredAds;
import com.common.ads.util.AdsInfoBean;
import com.common.ads.vivo.VivoRewaredAds;

public class RewaredAdsAdapter extends AdsAdapter {
    public RewaredAdsAdapter(Activity activity) {
        super(activity);
    }
    @Override
    public void onAdsInit(AdsInfoBean adsInfo) {
        // Other ad types and platforms are ignored; a new unit replaces currentAds but stays in
        // adsList for destroy.
        if (adsInfo.getAds_type() == AdsType.REWARD) {
            AILINAds rewardAds = null;
            switch (adsInfo.getAds_platform()) {
                case VIVO:
                    rewardAds = new VivoRewaredAds(mainActivity, adsInfo);
                    break;
                case PANGLE:
                    rewardAds = new PangleRewaredAds(mainActivity, adsInfo);
                    break;
            }
            if (rewardAds != null) {
                currentAds =rewardAds ;
                adsList.add(rewardAds);
            }
        }
    }
    @Override
    public AdsType getAdsType() {
        return AdsType.REWARD;
    }

    /**
     * Extends AdsListener, so it can be passed to setListener like any other listener.
     */
    public interface RewaredAdsListener extends AdsListener {
        void onRewarded(String rewardName, int rewardAmount,boolean isShowRewardDialog);
    }
}
