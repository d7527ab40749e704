/*
 * Shows one Pangle banner express ad inside the inherited adViewPanel for a single host activity.
 * preload() asks the SDK for one ad on the UI thread. expressAdListener keeps that ad in mTTAd and
 * sets isLoad, then calls show() if auto-show is on or an earlier show() is still pending. show()
 * binds the interaction, dislike and download listeners and renders the ad, and onRenderSuccess
 * swaps the rendered view into the panel. isActive, isLoad and mTTAd are shared by these paths,
 * and destroy(), triggered by the host's onActivityDestroyed, hides the panel and releases the ad.
 */
package com.common.ads.pangle;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.common.ads.BannerAds;
import com.common.ads.util.AdsInfoBean;

import java.util.List;

/**
 * Implements the lifecycle callbacks only to react when the host activity is destroyed; every
 * other hook is empty.
 */
public class PangleBannerAds extends BannerAds implements Application.ActivityLifecycleCallbacks {
    /**
     * The most recently loaded ad, replaced on each successful load and set to null by destroy().
     */
    private TTNativeExpressAd mTTAd;
    private static String TAG = "PANGLEBanner";
    /**
     * Becomes true on the first onDownloadActive progress callback and is never reset in this
     * class.
     */
    private boolean mHasShowDownloadActive = false;
    private TTAdNative mTTAdNative;


    public PangleBannerAds(Activity activity, AdsInfoBean adsInfo) {
        super(activity, adsInfo);
        // Registered on the application so onActivityDestroyed fires for the host activity, which
        // also undoes this registration.
        contextActivity.getApplication().registerActivityLifecycleCallbacks(this);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(contextActivity);
        initBanner();
    }


    @Override
    public void preload() {
        // The lock covers only posting the runnable; the load itself runs later on the UI thread.
        synchronized (this) {
            contextActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loader is made in the constructor and never cleared, so this only lays
                    // the panel again if the loader were missing.
                    if (mTTAdNative == null) {
                        initBanner();
                    }
                    AdSlot adSlot;
                    // Both orientations request one ad with an accepted express size of 600 by 45.
                    if (contextActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        adSlot = new AdSlot.Builder().setCodeId(adsInfo.getValue()).setExpressViewAcceptedSize(600f, 45f).setAdCount(1).build();
                    } else {
                        adSlot = new AdSlot.Builder().setCodeId(adsInfo.getValue()).setExpressViewAcceptedSize(600f, 45f).setAdCount(1).build();
                    }
                    // Result arrives in expressAdListener, which stores the ad and may call show().
                    mTTAdNative.loadBannerExpressAd(adSlot, expressAdListener);
                }
            });
        }
    }


    @Override
    public boolean show() {
        // Set before the loaded check so that a show() made before the ad arrives is remembered;
        // expressAdListener calls show() again once loading succeeds.
        isActive = true;
        // With no ad yet there is nothing to render, so the call reports false and waits for the
        // deferred show.
        if (!isLoaded()) {
            return false;
        }
        synchronized (this) {
            if (contextActivity != null) {
                contextActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTTAdNative == null) {
                            initBanner();
                        }
                        // Without the panel there is nowhere to place the ad, so the runnable does
                        // nothing.
                        if (adViewPanel != null) {
                            try {
                                if (isLoaded()) {
                                    adViewPanel.setVisibility(View.VISIBLE);
                                }
                                // Listeners are bound before render() so that onRenderSuccess is
                                // in place to move the rendered view into the panel.
                                if (mTTAd != null) {
                                    bindAdListener(mTTAd);
                                    mTTAd.render();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
                // Reported right after posting, before rendering finishes; onAdShow reports
                // onAdsOpened again when the ad appears, so listeners can receive it twice.
                if (listener != null) {
                    listener.onAdsOpened(this);
                }
            }
            return true;
        }
    }


    @Override
    public void destroy() {
        // Cleared first so that a load finishing later does not call show() through isActive;
        // isAutoShow can still trigger it.
        isActive = false;
        remove();
        if (contextActivity != null) {
            contextActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The panel is hidden first, then the ad is destroyed before its view is
                    // removed.
                    adViewPanel.setVisibility(View.INVISIBLE);
                    if (mTTAd != null) {
                        mTTAd.destroy();
                        mTTAd = null;
                    }
                    adViewPanel.removeAllViews();
                }
            });
        }
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        // The callbacks are application-wide, so the destruction of any other activity is ignored.
        if (activity == contextActivity) {
            destroy();
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    private void bindAdListener(TTNativeExpressAd ttNativeExpressAd) {
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
            }

            @Override
            public void onAdShow(View mView, int type) {
                Log.i(TAG, "onAdShow");
                if (listener != null) {
                    listener.onAdsOpened(PangleBannerAds.this);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Replaces whatever the panel held, so only the latest rendered ad is visible.
                if (adViewPanel != null) {
                    adViewPanel.removeAllViews();
                    adViewPanel.addView(view);
                }
            }
        });
        //dislike设置
        bindDislike(ttNativeExpressAd, false);
        // Download progress is tracked only for ads whose interaction type is download.
        if (ttNativeExpressAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }


    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // The custom path uses DislikeDialog only when the ad supplies filter words; otherwise no
        // dislike UI is attached at all.
        if (customStyle) {
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(contextActivity, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    // Choosing a reason empties the panel but keeps the ad object.
                    adViewPanel.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        // In the SDK dialog, choosing a reason empties the panel, while cancelling the dialog is
        // reported to the listener as an ad close.
        ad.setDislikeCallback(contextActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                adViewPanel.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onAdClose");
                if (listener != null) {
                    listener.onAdsClosed(PangleBannerAds.this);
                }
            }
        });
    }

    /**
     * Handles the load results from preload(); both an error and an empty or null list report
     * onLoadedFail with isLoad false.
     */
    private TTAdNative.NativeExpressAdListener expressAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int i, String s) {
            Log.i(TAG, "onAdFaid" + s);
                isLoad = false;
                if (listener != null) {
                    listener.onLoadedFail(PangleBannerAds.this);
                }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            if (list == null || list.size() == 0) {
                Log.i(TAG, "onAdFaid");
                isLoad = false;
                if (listener != null) {
                    listener.onLoadedFail(PangleBannerAds.this);
                }
                return;
            }
            Log.i(TAG, "onAdReady");
            // Only the first ad is used, which matches the count of one requested in preload().
            mTTAd = list.get(0);
            // 30 * 1000 gives 30000 milliseconds between slides.
            mTTAd.setSlideIntervalTime(30 * 1000);
            // isLoad is set before show() is called, and the success callback is reported only
            // after show() has posted its work.
            isLoad = true;
            if (isAutoShow || isActive) {
                show();
            }
            if (listener != null) {
                listener.onLoadedSuccess(PangleBannerAds.this);
            }
        }
    };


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
