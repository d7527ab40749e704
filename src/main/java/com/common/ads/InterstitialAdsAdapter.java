/*
 * Creates an interstitial unit for Vivo or Pangle and relies on the common adapter to preload and
 * show it.
 */
package com.common.ads;

import android.app.Activity;

import com.common.ads.pangle.PangleInterstitialAds;
import com.common.ads.util.AdsInfoBean;
import com.common.ads.vivo.VivoInterstitialAds;

public class InterstitialAdsAdapter extends AdsAdapter {
    public InterstitialAdsAdapter(Activity activity) {
        super(activity);
    }
    @Override
    public void onAdsInit(AdsInfoBean adsInfo) {
        // Ignored unless the info is for INTERSTITIAL on VIVO or PANGLE. Each accepted call adds a
        // unit and replaces currentAds, leaving older units in the list for destroy.
        if (adsInfo.getAds_type() == AdsType.INTERSTITIAL) {
            AILINAds interstitialAds  =null;
            switch (adsInfo.getAds_platform()) {
                case VIVO:
                    interstitialAds = new VivoInterstitialAds(mainActivity, adsInfo);
                    break;
                case PANGLE:
                    interstitialAds = new PangleInterstitialAds(mainActivity, adsInfo);
                    break;
            }
            if (interstitialAds != null){
                currentAds = interstitialAds;
                adsList.add(interstitialAds);
            }
        }
    }
    @Override
    public boolean show() {
       // Only delegates; show returns false while no unit exists.
       return super.show();
    }
    @Override
    public AdsType getAdsType() {
        return AdsType.INTERSTITIAL;
    }
}
