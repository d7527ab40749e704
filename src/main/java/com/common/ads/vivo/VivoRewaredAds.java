/*
 * Wraps a vivo unified reward video ad and reports the reward outcome to a RewaredAdsListener when
 * the video is closed. The constructor builds the SDK object via initConfig(). preload() reports
 * an ad that is already loaded, or starts a single load guarded by mIsRewardedVideoLoading under
 * mLock, and onAdReady or onAdFailed clears that guard. show() hands the ad to the SDK and drops
 * the reference, so every show needs a new load, which onAdClose schedules 300 ms later. isSkip
 * and count are reset for each show and changed on video completion, and isCallOnAdClose keeps one
 * close from being handled twice.
 */
package com.common.ads.vivo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import com.common.ads.AILINAds;
import com.common.ads.AdsType;
import com.common.ads.FullScreenAds;
import com.common.ads.RewaredAdsAdapter;
import com.common.ads.util.AdsInfoBean;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class VivoRewaredAds extends AILINAds implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "VivoVivoRewaredAds";
    /**
     * Guards mIsRewardedVideoLoading (and isLoad in onAdReady) between preload's check-and-set and
     * the SDK callbacks.
     */
    private final Object mLock = new Object();
    private ActivityBridge mActivityBridge;
    private boolean mIsRewardedVideoLoading;
    /**
     * Default reward outcome passed to onRewarded is skipped with count -1; onVideoCompletion
     * changes it to false and 1 for the current show.
     */
    private boolean isSkip = true;
    private int count = -1;
    /**
     * Set by the first onAdClose and cleared on video start, show or error, so repeated close
     * callbacks for one playback are ignored.
     */
    private boolean isCallOnAdClose = false;
    private UnifiedVivoRewardVideoAd mVivoVideoAd = null;

    public VivoRewaredAds(Activity activity, AdsInfoBean abean) {
        super(activity, abean);
        // Sets the hardware-acceleration flag on the host activity's window before the SDK object
        // is created.
        contextActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        Log.e(TAG, abean.toString());
        contextActivity.getApplication()
                .registerActivityLifecycleCallbacks(this);
        initConfig();
    }

    private void initConfig() {
        // After construction mVivoVideoAd is null only after onAdFailed or a show(), so a new
        // object is built just in those cases.
        if (mVivoVideoAd == null) {
            AdParams.Builder builder = new AdParams.Builder(adsInfo.getValue());
            builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst"));
            AdParams adParams = builder.build();
            mVivoVideoAd = new UnifiedVivoRewardVideoAd(contextActivity, adParams, rewardVideoAdListener);
            mVivoVideoAd.setMediaListener(mediaListener);
        }
    }

    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            // Marks a new playback so that its close will be handled.
            isCallOnAdClose = false;
            Log.i(TAG, "onVideoStart");
            FullScreenAds.setFullScreenAdsShowing(true);
            if (listener != null) {
                listener.onAdsOpened(VivoRewaredAds.this);
            }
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
            isCallOnAdClose = false;
            Log.i(TAG, "onVideoError:" + vivoAdError.toString());
        }

        @Override
        public void onVideoCompletion() {
            Log.i(TAG, "onVideoCompletion");
            // Example: show() sets isSkip true and count -1; if the video plays to the end they
            // become false and 1, and onAdClose passes ("Reward", 1, false).
            isSkip = false;
            count = 1;
        }
    };

    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdReady() {
            Log.i(TAG, "onAdLoaded : ");
            synchronized (mLock) {
                isLoad = true;
                mIsRewardedVideoLoading = false;
            }
            if (listener != null) {
                listener.onLoadedSuccess(VivoRewaredAds.this);
                // Auto-show happens here only when a listener is set.
                if (isAutoShow)
                    show();
            }
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.e(TAG, "onAdFailed : " + vivoAdError.getMsg());
            // Dropping the failed object makes the next preload() build a fresh one.
            mVivoVideoAd = null;
            isLoad = false;
            synchronized (mLock) {
                mIsRewardedVideoLoading = false;
            }
            if (listener != null) {
                listener.onLoadedFail(VivoRewaredAds.this);
            }
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
        }

        @Override
        public void onAdShow() {
            Log.e(TAG, "onAdshow : ");
            isCallOnAdClose = false;
            FullScreenAds.setFullScreenAdsShowing(true);
            if (listener != null) {
                listener.onAdsOpened(VivoRewaredAds.this);
            }
        }

        @Override
        public void onAdClose() {
            // Ignores any further close callback for the same playback.
            if (isCallOnAdClose) return;
            Log.e(TAG, "onVideoClose : ");
            isCallOnAdClose = true;
            isLoad = false;
            FullScreenAds.setFullScreenAdsShowing(false);
            // The next load runs 300 ms later on the main thread instead of inside the close
            // callback.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    preload();
                }
            }, 300);
            if (listener != null) {
                // A reward listener gets onRewarded in place of onAdsClosed; any other listener
                // gets only onAdsClosed, with no reward outcome.
                if (listener instanceof RewaredAdsAdapter.RewaredAdsListener) {
                    ((RewaredAdsAdapter.RewaredAdsListener) listener).onRewarded("Reward", count, isSkip);
                } else {
                    listener.onAdsClosed(VivoRewaredAds.this);
                }
            }
        }
    };

    @Override
    public void preload() {
        if (contextActivity == null) return;
        contextActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An ad that is already loaded is reported again without loading another.
                if (isLoaded()) {
                    if (listener != null) {
                        listener.onLoadedSuccess(VivoRewaredAds.this);
                    }
                    if (isAutoShow) {
                        show();
                    }
                } else {
                    initConfig();
                    synchronized (mLock) {
                        // A load starts only if none is in flight and initConfig() produced an
                        // object; onAdReady or onAdFailed clears the flag again.
                        if (!mIsRewardedVideoLoading && mVivoVideoAd != null) {
                            mIsRewardedVideoLoading = true;
                            mVivoVideoAd.loadAd();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean show() {

        // When nothing is loaded, a load is started and false reports that nothing was shown.
        if (contextActivity == null || !isLoaded()) {
            preload();
            return false;
        }
        // mVivoVideoAd can be null while isLoaded() still passes, for example between a show() and
        // its onAdClose, because the UI-thread runnable below sets it to null.
        if (mVivoVideoAd == null)
            return false;

        // Reset for this show; onVideoCompletion overwrites both if the video plays through.
        isSkip = true;
        count = -1;

        contextActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVivoVideoAd != null) {
                    mVivoVideoAd.showAd(contextActivity);
                }
                // The reference is dropped after showing so that the next preload() creates a new
                // SDK object; a shown reward ad is never loaded again.
                mVivoVideoAd = null;
            }
        });


        return true;
    }

    @Override
    public void destroy() {
        if (contextActivity != null) {
            contextActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        // After this, preload() and show() do nothing.
        contextActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == contextActivity && mActivityBridge != null) {
            mActivityBridge.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == contextActivity && mActivityBridge != null) {
            mActivityBridge.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // destroy() runs first and sets contextActivity to null, but unregistering still works
        // because it uses the activity parameter.
        if (activity == contextActivity) {
            destroy();
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public AdsType getAdsType() {
        return AdsType.REWARD;
    }

}
