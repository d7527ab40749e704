/*
 * Loads and shows a full-screen video ad through the ad SDK and reports load, open and close
 * events to the inherited listener. preload() runs on the UI thread and creates the loader lazily
 * through initConfig(). It then builds an ad slot that matches the current orientation and passes
 * the result to fullScreenVideoAdListener, which stores the ad in mTTAd and sets isLoad. show()
 * uses mTTAd once: it binds an interaction listener, shows the ad and clears the field. The close
 * callback then starts a fresh preload(). The shared FullScreenAds flag is set when the ad appears
 * and cleared when it closes, and show() checks it first.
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

public class PangleRewardFailed extends AILINAds implements Application.ActivityLifecycleCallbacks {

    public final static String TAG = "PangleRewardFailed";

    /**
     * The loaded ad waiting to be shown. It is null before a successful load and again right after
     * show() hands it to the SDK, which is what lets preload() request a new one.
     */
    private TTFullScreenVideoAd mTTAd;

    /**
     * Created once on the UI thread by initConfig(); show() treats null as not ready.
     */
    private TTAdNative mAdWorker;

    public PangleRewardFailed(Activity context, AdsInfoBean info) {
        super(context, info);
        Log.e(TAG, adsInfo.toString());
        // Registered so the ad can react when its own activity is destroyed, which also removes
        // the registration.
        contextActivity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Creates the loader for contextActivity on the first call; later calls reuse it.
     */
    void initConfig() {
        if (mAdWorker == null) {
            mAdWorker = TTAdSdk.getAdManager()
                                          .createAdNative(contextActivity);
        }
    }

    @Override
    public void preload() {
        contextActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initConfig();
                // An ad that is already held is reported as loaded again instead of requesting
                // another, so repeated preload() calls never replace an ad that has not been
                // shown.
                if (mTTAd != null) {
                    if (listener != null) {
                        listener.onLoadedSuccess(PangleRewardFailed.this);
                    }
                    return;
                }
                // Cleared before the request so that isLoaded() stays false until the load
                // callback sets it.
                isLoad = false;
                AdSlot adSlot = null;
                // Slot orientation and accepted size follow the activity's current orientation:
                // landscape requests 1920x1080 horizontal, and anything else, portrait or
                // undefined, requests 1080x1920 vertical.
                int orientation = contextActivity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adSlot = new AdSlot.Builder()
                                     .setCodeId(adsInfo.getValue())
                                     .setExpressViewAcceptedSize(1920, 1080)
                                     .setOrientation(TTAdConstant.HORIZONTAL)
                                     .build();
                } else {
                    adSlot = new AdSlot.Builder()
                                     .setCodeId(adsInfo.getValue())
                                     .setExpressViewAcceptedSize(1080, 1920)
                                     .setOrientation(TTAdConstant.VERTICAL)
                                     .build();
                }

                mAdWorker.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener);
            }
        });


    }

    private TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int errorCode, String errorMsg) {
            Log.e(TAG, "onAdFailed" + "+" + errorMsg);
            isLoad = false;
            if (listener != null) {
                listener.onLoadedFail(PangleRewardFailed.this);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            // A null ad is reported exactly like a load error.
            if (ttFullScreenVideoAd == null) {
                Log.i(TAG, "onAdFaid");
                isLoad = false;
                if (listener != null) {
                    listener.onLoadedFail(PangleRewardFailed.this);
                }
                return;
            }
            Log.e(TAG, "onAdLoaded" + "+");
            mTTAd = ttFullScreenVideoAd;
            isLoad = true;
            if (listener != null) {
                listener.onLoadedSuccess(PangleRewardFailed.this);
            }
        }

        @Override
        public void onFullScreenVideoCached() {
            Log.e(TAG, "Callback --> onFullScreenVideoCached");

        }
    };

    @Override
    public boolean show() {
        // While any full-screen ad is on screen, the call reports success without showing
        // anything, so callers do not treat it as a failure.
        if (FullScreenAds.isFullScreenAdsShowing()) {
            return true;
        }
        // A missing ad, loader or activity, or isLoad being false, starts a new load and returns
        // false; the caller has to call show() again after onLoadedSuccess.
        if (mTTAd == null || mAdWorker == null || contextActivity == null || !isLoaded()) {
            preload();
            return false;
        }
        contextActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the field can change between posting the
                // Runnable and running it.
                if (mTTAd != null) {
                    bindAdListener(mTTAd);
                    mTTAd.showFullScreenVideoAd(contextActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    // Cleared so the same ad object is never shown twice; isLoad stays true until
                    // onAdClose.
                    mTTAd = null;
                }
            }
        });
        return true;
    }

    private void bindAdListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.e(TAG, "onAdPresent");
                // The shared flag is set here rather than in show(), so the guard at the top of
                // show() only applies once the ad is actually visible.
                FullScreenAds.setFullScreenAdsShowing(true);
                if (listener != null) {
                    listener.onAdsOpened(PangleRewardFailed.this);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "Callback --> FullVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                Log.e(TAG, "onAdDismissed");
                // Closing resets the load state and immediately requests the next ad, so one can
                // be ready for the following show().
                isLoad = false;
                FullScreenAds.setFullScreenAdsShowing(false);
                if (listener != null) {
                    listener.onAdsClosed(PangleRewardFailed.this);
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

    @Override
    public void destroy() {

    }

    @Override
    public AdsType getAdsType() {
        return AdsType.INTERSTITIAL;
    }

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

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the activity this ad was created with triggers cleanup; other activities of the app
        // are ignored.
        if (activity == contextActivity) {
            destroy();
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
