package com.galritix.unicornfoodfair;

import android.app.Application;

import com.common.ads.util.AILINAdsSDK;

/**
 * Starts the ad config fetch when the app starts.
 */
public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AILINAdsSDK.getInstance().init(this);
    }
}
