/*
 * Wraps a vivo unified interstitial ad. preload() discards an unloaded SDK object, rebuilds it
 * through initConfig() and starts a load on the UI thread, and the listener records readiness in
 * isLoad. show() plays the ad only when it is loaded and no full-screen ad is flagged as showing;
 * otherwise it starts a preload. Show and close update the shared FullScreenAds flag, and each
 * close triggers the next preload, so one ad is kept queued. Lifecycle callbacks are registered
 * only so they can be unregistered when the owning activity is destroyed.
 */
package com.common.ads.vivo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.common.ads.AILINAds;
import com.common.ads.AdsType;
import com.common.ads.FullScreenAds;
import com.common.ads.util.AdsInfoBean;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class VivoInterstitialAds extends AILINAds implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "VIVOInterstitial";

    private UnifiedVivoInterstitialAd mAdWorker;
    private AdParams videoAdParams;

    public VivoInterstitialAds(Activity activity, AdsInfoBean abean) {
        super(activity, abean);

        Log.e("VIVOInterstitial", abean.toString());
        contextActivity.getApplication()
                .registerActivityLifecycleCallbacks(this);
    }

    /**
     * Creates the SDK object only when mAdWorker is null; the builder is keyed by
     * adsInfo.getValue(), and the media listener is attached before any load.
     */
    void initConfig() {
        if (mAdWorker == null) {
            AdParams.Builder builder = new AdParams.Builder(adsInfo.getValue());
            builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst"));
            videoAdParams = builder.build();
            mAdWorker = new UnifiedVivoInterstitialAd(contextActivity, interstitialAdListener, videoAdParams);
            mAdWorker.setMediaListener(mediaListener);
        }
    }

    /**
     * Only logs video events; load and show state is driven by interstitialAdListener.
     */
    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause....");
        }

        @Override
        public void onVideoPlay() {
            Log.i(TAG, "onVideoPlay....");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.i(TAG, "onVideoError:" + vivoAdError.getCode() + "  " + vivoAdError.toString());
        }

        @Override
        public void onVideoCompletion() {
            Log.i(TAG, "onVideoCompletion");
        }
    };

    private UnifiedVivoInterstitialAdListener interstitialAdListener = new UnifiedVivoInterstitialAdListener() {

        @Override
        public void onAdShow() {
            Log.e(TAG, "onAdPresent");
            // While this flag is set, show() returns true straight away instead of showing another
            // ad.
            FullScreenAds.setFullScreenAdsShowing(true);
            if (listener != null) {
                listener.onAdsOpened(VivoInterstitialAds.this);
            }
        }

        @Override
        public void onAdFailed(VivoAdError errorInfo) {
            Log.e(TAG, "onAdFailed+" + errorInfo.getMsg());
            isLoad = false;
            if (listener != null) {
                listener.onLoadedFail(VivoInterstitialAds.this);
            }
        }

        @Override
        public void onAdReady() {
            Log.e(TAG, "onAdLoaded+");
            isLoad = true;
            if (listener != null) {
                listener.onLoadedSuccess(VivoInterstitialAds.this);
            }
        }

        @Override
        public void onAdClick() {
            Log.e(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Log.e(TAG, "onAdDismissed");
            // isLoad is cleared first so that the preload below discards the shown worker and
            // builds a new one instead of reusing it.
            isLoad = false;
            FullScreenAds.setFullScreenAdsShowing(false);
            if (listener != null) {
                listener.onAdsClosed(VivoInterstitialAds.this);
            }
            // Starts loading the next ad as soon as this one closes.
            preload();
        }
    };

    @Override
    public void preload() {
        // A worker that is not loaded (new, failed or already shown) is discarded so initConfig()
        // makes a fresh one; a loaded worker is kept and loadAd() is called on it again.
        if (!isLoad) {
            mAdWorker = null;
        }
        contextActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initConfig();
                try {
                    if (mAdWorker != null) {
                        try {
                            mAdWorker.loadAd();
                        } catch (Exception e) {
                            // An exception thrown directly by loadAd() is reported as a load
                            // failure, the same way onAdFailed reports one.
                            if (listener != null) {
                                listener.onLoadedFail(VivoInterstitialAds.this);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public boolean show() {


        // Returns true while any full-screen ad is flagged as showing, although nothing new is
        // shown.
        if (FullScreenAds.isFullScreenAdsShowing()) {
            return true;
        }

        // Each failed check starts a preload, so a caller that retries show() also drives loading.
        if (mAdWorker == null || contextActivity == null || !isLoaded()) {
            preload();
            return false;
        }

        contextActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Posted to the UI thread, so true is returned before the ad appears.
                mAdWorker.showAd();
            }
        });


        return true;
    }

    @Override
    public void destroy() {

    }

    @Override
    public AdsType getAdsType() {
        return AdsType.INTERSTITIAL;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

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
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == contextActivity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
