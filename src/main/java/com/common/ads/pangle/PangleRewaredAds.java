/*
 * Loads and shows a rewarded video through the ad SDK, with a PangleRewardFailed full-screen ad as
 * a fallback, and reports both to one listener as a single rewarded ad. preload() runs on the UI
 * thread and uses the loader and fallback that initConfig() creates together. It issues one
 * request at a time, guarded by mIsRewardedVideoLoading under mLock. If the rewarded request fails
 * with code 40019, the fallback is preloaded, and its success marks this object as loaded. show()
 * then plays the rewarded ad if one is held, and the fallback otherwise. On close, either path
 * reports through onRewarded (or onAdsClosed for other listeners) and schedules preload() 300 ms
 * later.
 */
package com.common.ads.pangle;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.common.ads.AILINAds;
import com.common.ads.AdsListener;
import com.common.ads.AdsType;
import com.common.ads.FullScreenAds;
import com.common.ads.RewaredAdsAdapter;
import com.common.ads.util.AdsInfoBean;

public class PangleRewaredAds extends AILINAds implements Application.ActivityLifecycleCallbacks {

    public final static String TAG = "PANGLEPangleRewaredAds";

    /**
     * Guards mIsRewardedVideoLoading, and isLoad in the success paths, so preload() cannot start a
     * second request while one is in flight.
     */
    private final Object mLock = new Object();

    /**
     * The loaded rewarded ad, cleared once shown. If it is null while isLoad is true, the load
     * came from the fallback.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Fallback full-screen ad; its events arrive through rewardFailedListener.
     */
    private PangleRewardFailed rewardFailed;

    /**
     * True from the moment a request is issued until either load callback runs; it prevents
     * overlapping requests.
     */
    private boolean mIsRewardedVideoLoading;

    /**
     * Reward state for the current showing. isSkip true with count -1 means no reward;
     * onVideoComplete, or closing the fallback, switches them to false and 1, and both are passed
     * to onRewarded.
     */
    private boolean isSkip = true;
    private int count = -1;

    public PangleRewaredAds(Activity context, AdsInfoBean info) {
        super(context, info);
        // Sets the hardware-accelerated flag on the host activity's window, where the ads are
        // shown.
        contextActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Log.e(TAG, adsInfo.toString());
        contextActivity.getApplication().registerActivityLifecycleCallbacks(this);
        // Builds the loader and the fallback right away, so rewardFailed exists before any load
        // callback can use it.
        initConfig();
    }


    private boolean isCallOnAdClose = false;
    private TTAdNative mTTAdNative = null;

    private TTAdNative.RewardVideoAdListener rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int errorCode, String errorMsg) {
            Log.e(TAG, "onAdFailed : " + errorMsg);
            isLoad = false;
            synchronized (mLock) {
                mIsRewardedVideoLoading = false;
            }
            if (listener != null) {
                listener.onLoadedFail(PangleRewaredAds.this);
            }
            // Only this error code switches to the fallback; other errors just report failure.
            // onLoadedFail has already been sent, so the listener can see a failure followed by a
            // success from the fallback.
            if (errorCode == 40019) {
                rewardFailed.preload();
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd   mTTRewardVideoAd) {
            if (mTTRewardVideoAd == null) {
                Log.e(TAG, "onAdFailed : ");
                isLoad = false;
                synchronized (mLock) {
                    mIsRewardedVideoLoading = false;
                }
                if (listener != null) {
                    listener.onLoadedFail(PangleRewaredAds.this);
                }
                return;
            }
            mttRewardVideoAd = mTTRewardVideoAd;
            Log.i(TAG, "onAdLoaded : ");
            synchronized (mLock) {
                isLoad = true;
                mIsRewardedVideoLoading = false;
            }
            if (listener != null) {
                listener.onLoadedSuccess(PangleRewaredAds.this);
                // Auto-show only happens when a listener is attached, because it sits inside the
                // listener check.
                if (isAutoShow) {
                    show();
                }
            }
        }

        @Override
        public void onRewardVideoCached() {
            Log.e(TAG, "Callback --> onRewardVideoCached");
        }
    };

    private boolean mHasShowDownloadActive = false;


    /**
     * Translates the fallback's events into events of this object, so the outer listener only ever
     * sees PangleRewaredAds.
     */
    AdsListener rewardFailedListener = new AdsListener() {
        @Override
        public void onLoadedSuccess(AILINAds ads) {
            Log.i(TAG, "rewardFailed onAdLoaded : ");
            // A fallback load marks this object as loaded even though mttRewardVideoAd stays null;
            // show() relies on that to pick the fallback.
            synchronized (mLock) {
                isLoad = true;
                mIsRewardedVideoLoading = false;
            }
            if (listener != null) {
                listener.onLoadedSuccess(PangleRewaredAds.this);
                if (isAutoShow) {
                    show();
                }
            }
        }

        // A fallback load failure is not forwarded; the rewarded failure was already reported by
        // onError.
        @Override
        public void onLoadedFail(AILINAds ads) {

        }

        @Override
        public void onAdsOpened(AILINAds ads) {
            Log.e(TAG, "rewardFailed onAdshow : ");
            FullScreenAds.setFullScreenAdsShowing(true);
            if (listener != null) {
                listener.onAdsOpened(PangleRewaredAds.this);
            }
        }

        @Override
        public void onAdsClicked(AILINAds ads) {

        }

        @Override
        public void onAdsClosed(AILINAds ads) {
            Log.e(TAG, "rewardFailed onVideoClose : ");
            // The fallback reports no completion, so closing it always counts as a finished
            // reward: count 1 and isSkip false.
            isSkip = false;
            count = 1;
            isLoad = false;
            FullScreenAds.setFullScreenAdsShowing(false);
            // The reload is delayed 300 ms on the main thread; preload() then posts its work to
            // the UI thread itself.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    preload();
                }
            },300);
            // A RewaredAdsListener receives only onRewarded and never onAdsClosed; any other
            // listener receives only onAdsClosed.
            if (listener != null) {
                if (listener instanceof RewaredAdsAdapter.RewaredAdsListener) {
                    ((RewaredAdsAdapter.RewaredAdsListener) listener).onRewarded("Reward", count, isSkip);
                } else {
                    listener.onAdsClosed(PangleRewaredAds.this);
                }
            }
        }

        @Override
        public void onOtherEvent(AILINAds ads, String TAG, Object... parameters) {

        }
    };

    private void initConfig(){
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(contextActivity);
            // The fallback is built in the same step as the loader and shares its ad info.
            // rewardFailed is non-null whenever mTTAdNative is.
            rewardFailed = new PangleRewardFailed(contextActivity, adsInfo);
            rewardFailed.setListener(rewardFailedListener);
        }
    }

    @Override
    public void preload() {
        // Once destroy() has cleared contextActivity, preload() returns at once.
        if (contextActivity == null) return;
        contextActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If already loaded from either source, success is reported again (and the ad is
                // shown if auto-show is on) without a new request.
                if (isLoaded()) {
                    if (listener != null) {
                        listener.onLoadedSuccess(PangleRewaredAds.this);
                    }
                    if (isAutoShow) {
                        show();
                    }
                    return;
                }

                initConfig();
                synchronized (mLock) {
                    // The check and the set happen under the lock, so only one request is
                    // outstanding; every load callback clears the flag again.
                    if (!mIsRewardedVideoLoading && mTTAdNative != null) {
                        mIsRewardedVideoLoading = true;
                        AdSlot adSlot = null;
                        // The orientation is chosen as in the fallback, but no accepted express
                        // size is set.
                        int orientation = contextActivity.getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            adSlot = new AdSlot.Builder()
                                             .setCodeId(adsInfo.getValue())
                                             .setOrientation(TTAdConstant.HORIZONTAL)
                                             .build();
                        } else {
                            adSlot = new AdSlot.Builder()
                                             .setCodeId(adsInfo.getValue())
                                             .setOrientation(TTAdConstant.VERTICAL)
                                             .build();
                        }
                        mTTAdNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
                    }
                }
            }
        });
    }

    @Override
    public boolean show() {
        // With nothing loaded, this starts a load and returns false; show() has to be called again
        // after onLoadedSuccess.
        if (contextActivity == null || !isLoaded()) {
            preload();
            return false;
        }
        // isLoad true with no rewarded ad means the fallback supplied the load. true is returned
        // whatever the fallback's show() returns, and false if the fallback is not loaded either.
        if (mttRewardVideoAd == null) {
            if (rewardFailed.isLoaded()) {
                rewardFailed.show();
                return true;
            } else {
                return false;
            }
        }
        // Reset to the no-reward state before showing; onVideoComplete upgrades it.
        isSkip = true;
        count = -1;
        contextActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mttRewardVideoAd != null) {
                    bindAdListener(mttRewardVideoAd);
                    mttRewardVideoAd.showRewardVideoAd(contextActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                }
                // Cleared on the UI thread after the show call, so this ad object is shown at most
                // once.
                mttRewardVideoAd = null;
            }
        });
        return true;
    }

    private void bindAdListener(TTRewardVideoAd rewardVideoAd) {
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "Callback --> rewardVideoAd show");
                Log.e(TAG, "onAdshow : ");
                isCallOnAdClose =false;
                // Sets the shared flag that full-screen ads check in show(), such as the
                // fallback's early return.
                FullScreenAds.setFullScreenAdsShowing(true);
                if (listener != null) {
                    listener.onAdsOpened(PangleRewaredAds.this);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "Callback --> rewardVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "Callback --> rewardVideoAd close");
                Log.e(TAG, "onVideoClose : ");
                // Closing resets the load state before the listener is told, so a show() made from
                // inside the callback starts a new load instead of reusing the old ad.
                isLoad = false;
                FullScreenAds.setFullScreenAdsShowing(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        preload();
                    }
                },300);
                if (listener != null) {
                    // A video watched to the end passes ("Reward", 1, false); one closed early
                    // passes ("Reward", -1, true).
                    if (listener instanceof RewaredAdsAdapter.RewaredAdsListener) {
                        ((RewaredAdsAdapter.RewaredAdsListener) listener).onRewarded("Reward", count, isSkip);
                    } else {
                        listener.onAdsClosed(PangleRewaredAds.this);
                    }
                }
            }

            // Only logged; the reward values come from onVideoComplete, not from this
            // verification.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                //奖励校验
                String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                        " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                Log.e(TAG, "Callback --> " + logString);
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "Callback --> rewardVideoAd complete");
                // Completion alone sets the reward values that onAdClose passes on later.
                isSkip = false;
                count = 1;
            }

            @Override
            public void onVideoError() {
                Log.e(TAG, "Callback --> rewardVideoAd error");
            }

            @Override
            public void onSkippedVideo() {
                Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
            }
        });
    }

    @Override
    public void destroy() {
        if (contextActivity != null) {
            contextActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            // The activity reference is dropped; later preload() and show() calls do nothing.
            contextActivity = null;
        }
    }

    @Override
    public AdsType getAdsType() {
        return AdsType.REWARD;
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
        // Only the creating activity triggers cleanup. The fallback registered its own lifecycle
        // callback and handles the same event separately.
        if (activity == contextActivity) {
            destroy();
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
