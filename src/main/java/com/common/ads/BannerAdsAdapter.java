/*
 * Creates banner units for the Vivo and Pangle platforms and adds banner-only controls to the
 * common adapter. Each successful init appends a unit and makes it current, so earlier banners
 * stay in adsList.
 */
package com.common.ads;

import android.app.Activity;

import com.common.ads.pangle.PangleBannerAds;
import com.common.ads.util.AdsInfoBean;
import com.common.ads.vivo.VivoBannerAds;

public class BannerAdsAdapter extends AdsAdapter {
        public BannerAdsAdapter(Activity activity) {
        super(activity);
    }
    @Override
    public void onAdsInit(AdsInfoBean adsInfo) {
        // Info for another ad type, or for a platform other than VIVO and PANGLE, creates nothing
        // and leaves currentAds as it was.
        if (adsInfo.getAds_type() == AdsType.BANNER) {
            BannerAds bannerAds =null;
            switch (adsInfo.getAds_platform()) {
                case VIVO:
                    bannerAds = new VivoBannerAds(mainActivity, adsInfo);
                    break;
                case PANGLE:
                    bannerAds = new PangleBannerAds(mainActivity, adsInfo);
                    break;
            }
            if (bannerAds != null){
                adsList.add(bannerAds);
                currentAds = bannerAds;
            }
        }

    }
   @Override
    public AdsType getAdsType() {
        return AdsType.BANNER;
    }
    /**
     * Only the current banner is shown or hidden, whereas remove and setLayout act on every banner
     * in the list.
     */
    public void setVisible(boolean visible) {
        if (currentAds != null) {
            if (currentAds instanceof BannerAds) {
                ((BannerAds) currentAds).setVisible(visible);
            }
        }


    }
    public void remove(){
        for (AILINAds ads : adsList)
        {
            if (ads instanceof  BannerAds)
            {
                ((BannerAds) ads).remove();
            }
        }
    }
    public void setLayout(int showAt){
        for (AILINAds ads : adsList)
        {
            if (ads instanceof BannerAds)
            {
                ((BannerAds) ads).setLayout(showAt);
            }
        }
    }
}
