/*
 * Loads and shows Pangle full-screen video ads as the interstitial ad type for one host activity.
 * preload() creates the loader lazily and requests an ad sized for the current orientation, and
 * fullScreenVideoAdListener stores the result in mTTAd and sets isLoad. show() hands the stored ad
 * to the SDK once and clears mTTAd. The interaction listener keeps the shared FullScreenAds
 * showing flag in step and preloads the next ad on close. A show() call without a ready ad starts
 * a preload and returns false.
 */
package com.common.ads.pangle;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.common.ads.AILINAds;
import com.common.ads.AdsType;
import com.common.ads.FullScreenAds;
import com.common.ads.util.AdsInfoBean;

public class PangleInterstitialAds extends AILINAds implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "PANGLEInterstitial";
    /**
     * Holds at most one loaded ad, cleared as soon as it is handed to the SDK so it is shown only
     * once.
     */
    private TTFullScreenVideoAd mTTAd;
    private TTAdNative mAdWorker;
    private boolean mHasShowDownloadActive = false;

    public PangleInterstitialAds(Activity activity, AdsInfoBean bean) {
        super(activity, bean);
        Log.e(TAG, bean.toString());
        contextActivity.getApplication().registerActivityLifecycleCallbacks(this);
    }


    /**
     * Creates the loader on first use; preload() calls this on the UI thread before every request.
     */
    void initConfig() {
        if (mAdWorker == null) {
            mAdWorker = TTAdSdk.getAdManager().createAdNative(contextActivity);
        }
    }


    @Override
    public void preload() {
        contextActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initConfig();
                // An ad already held counts as loaded, so success is reported again and no new
                // request is made.
                if (mTTAd != null) {
                    if (listener != null) {
                        listener.onLoadedSuccess(PangleInterstitialAds.this);
                    }
                    return;
                }
                // Stays false until fullScreenVideoAdListener reports a new ad.
                isLoad = false;
                AdSlot adSlot;
                // Landscape requests a horizontal ad at 1920 by 1080; any other orientation
                // requests a vertical ad at 1080 by 1920.
                if (contextActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                   adSlot = new AdSlot.Builder().setCodeId(adsInfo.getValue())
                           .setExpressViewAcceptedSize(1920,1080)
                            .setOrientation(TTAdConstant.HORIZONTAL).build();
                }else {
                    adSlot = new AdSlot.Builder().setCodeId(adsInfo.getValue())
                            .setExpressViewAcceptedSize(1080,1920)
                            .setOrientation(TTAdConstant.VERTICAL).build();
                }
                mAdWorker.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener);
            }
        });
    }

    @Override
    public boolean show() {
        // Another full-screen ad is on screen, so true is returned without showing this ad or
        // touching mTTAd.
        if (FullScreenAds.isFullScreenAdsShowing())
            return true;
        // All four conditions must hold; if any fails, a new load is started and false is
        // returned.
        if (mTTAd != null && mAdWorker != null && contextActivity != null && isLoaded()) {
            contextActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTTAd != null) {
                        bindAdListener(mTTAd);
                        mTTAd.showFullScreenVideoAd(contextActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                        // Cleared right after showing so the next preload() requests a fresh ad
                        // instead of reporting this one again.
                        mTTAd = null;
                    }
                }
            });
            return true;
        } else {
            preload();
            return false;
        }
    }


    private void bindAdListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.e(TAG, "onAdPresent");
                // Marks a full-screen ad as showing, so later show() calls return early until
                // onAdClose clears the flag.
                FullScreenAds.setFullScreenAdsShowing(true);
                if (listener != null) {
                    listener.onAdsOpened(PangleInterstitialAds.this);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "Callback --> FullVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                Log.e(TAG, "onAdDismissed");
                // On close the ad is spent: isLoad and the shared flag are reset, the listener is
                // told, and the next ad is preloaded.
                isLoad = false;
                FullScreenAds.setFullScreenAdsShowing(false);
                if (listener != null) {
                    listener.onAdsClosed(PangleInterstitialAds.this);
                }
                preload();
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "Callback --> FullVideoAd complete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "Callback --> FullVideoAd skipped");
            }

        });
    }


    /**
     * Handles the load results from preload(); both an error and a null ad report onLoadedFail
     * with isLoad false.
     */
    private TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int i, String s) {
            Log.e(TAG, "onAdFailed" + "+" + s);
                isLoad = false;
                if (listener != null) {
                    listener.onLoadedFail(PangleInterstitialAds.this);
                }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd mttFullVideoAd) {
            if (mttFullVideoAd == null) {
                Log.i(TAG, "onAdFaid");
                isLoad = false;
                if (listener != null) {
                    listener.onLoadedFail(PangleInterstitialAds.this);
                }
                return;
            }
            Log.e(TAG, "onAdLoaded" + "+");
            mTTAd = mttFullVideoAd;
            // Unlike the banner, a successful load never shows the ad by itself; the caller must
            // call show().
            isLoad = true;
            if (listener != null) {
                listener.onLoadedSuccess(PangleInterstitialAds.this);
            }
        }

        @Override
        public void onFullScreenVideoCached() {
            Log.e(TAG, "Callback --> onFullScreenVideoCached");
        }

    };

    @Override
    public AdsType getAdsType() {
        return AdsType.INTERSTITIAL;
    }


    /**
     * Empty; the lifecycle hook below still undoes the callback registration.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The callbacks are application-wide, so the destruction of any other activity is ignored.
        if (activity == contextActivity) {
            destroy();
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * These lifecycle hooks are unused; only onActivityDestroyed does anything.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

}
