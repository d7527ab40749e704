/*
 * Launches a platform-specific splash activity instead of managing an ad unit, so currentAds stays
 * null and isLoaded reports false. The activity opens only once onAdsInit has picked a class (VIVO
 * or PANGLE) and show() has been called. These two calls may come in either order, and the
 * activity opens at most once.
 */
package com.common.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.common.ads.pangle.PangleSplashActivity;
import com.common.ads.util.AdsInfoBean;
import com.common.ads.vivo.VivoSplashActivity;

public class SplashAdsAdapter extends AdsAdapter {
    boolean splashActive =  false;
    boolean isOpenSplash =  false;
    AdsInfoBean bean;
    Class activityClass;

    public SplashAdsAdapter(Activity activity) {
        super(activity);
    }
    public void onAdsInit(AdsInfoBean adsInfo) {
        bean = adsInfo;
        switch (adsInfo.getAds_platform()) {
            case VIVO:
                activityClass= VivoSplashActivity.class;
                break;
            case PANGLE:
                activityClass= PangleSplashActivity.class;
                break;
        }
        // The check runs 800 ms after init, covering show() calls made before the class was known;
        // if show() already opened the splash, it does nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                openSplash();
            }
        }, 800);
    }
    private  void openSplash(){
     if (!isOpenSplash && activityClass !=null && splashActive){
         isOpenSplash = true;
         mainActivity.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 Intent intent = new Intent(mainActivity, activityClass);
                 intent.putExtra("SPLASH_ID", bean.getValue() );
                 mainActivity.startActivity(intent);
             }
         });

     }
    }
    @Override
    public boolean show() {
        // Returns true even when the splash cannot open yet.
        splashActive =true;
        openSplash();
        return true;
    }
    @Override
    public AdsType getAdsType() {
        return AdsType.SPLASH;
    }
}
