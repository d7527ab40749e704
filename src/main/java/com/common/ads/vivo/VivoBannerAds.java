/*
 * Wraps a vivo SDK unified banner in the shared BannerAds lifecycle. The constructor builds ad
 * parameters with a 30-second refresh interval, creates the SDK banner and lays the panel, and
 * preload() asks the SDK to load. The listener stores the view it gets back and sets isLoad, and
 * show() then attaches that view to adViewPanel on the UI thread. destroy() empties the panel and
 * releases the SDK object, which preload() builds again on demand. The instance tears itself down
 * when its own activity is destroyed.
 */
package com.common.ads.vivo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.ads.BannerAds;
import com.common.ads.util.AdsInfoBean;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoBannerAds extends BannerAds implements Application.ActivityLifecycleCallbacks {
    private static String TAG = "UnifiedVivoBanner";

    private UnifiedVivoBannerAd mVivoBanner;
    private View bannerView = null;
    private AdParams adParams = null;

    public VivoBannerAds(Activity activity, AdsInfoBean abean) {
        super(activity, abean);
        // Registration is with the Application, so callbacks arrive for every activity; the
        // application keeps a reference to this object until onActivityDestroyed unregisters it
        // for contextActivity.
        contextActivity.getApplication()
                .registerActivityLifecycleCallbacks(this);

        // The builder is keyed by abean.getValue(), and the resulting adParams is reused each time
        // the SDK banner is recreated.
        AdParams.Builder builder = new AdParams.Builder(abean.getValue());
        builder.setRefreshIntervalSeconds(30);
        builder.setBackUrlInfo(new BackUrlInfo("" ,"我是Banner的 btn_Name"));
        adParams = builder.build();
        // The SDK object is built eagerly here, but destroy() sets it to null, so preload()
        // rebuilds it, with the panel that initBanner() lays again, when needed.
        mVivoBanner = new UnifiedVivoBannerAd(contextActivity, adParams, vivoAdListener);
        initBanner();
    }

    /**
     * Shared by every SDK banner this object creates, so callbacks from a recreated banner update
     * the same isLoad and bannerView state.
     */
    private UnifiedVivoBannerAdListener vivoAdListener = new UnifiedVivoBannerAdListener() {
        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow");
            if (listener != null) {
                listener.onAdsOpened(VivoBannerAds.this);
            }
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.i(TAG, "onAdFaid");
            // Clearing isLoad makes show() return false until a later onAdReady.
            isLoad = false;
            if (listener != null) {
                listener.onLoadedFail(VivoBannerAds.this);
            }
        }

        @Override
        public void onAdReady(@NonNull View view) {
            Log.i(TAG, "onAdReady");
            // Kept so show() can attach it later; each onAdReady replaces the previous view.
            bannerView = view;
            isLoad = true;

            // show() sets isActive even when nothing is loaded yet, so a show() requested before
            // loading finished is carried out here once the view arrives.
            if (isAutoShow || isActive) {
                show();
            }
            if (listener != null) {
                listener.onLoadedSuccess(VivoBannerAds.this);
            }
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");

        }

        @Override
        public void onAdClose() {
            Log.i(TAG, "onAdClose");
            if (VivoBannerAds.this.listener != null) {
                VivoBannerAds.this.listener.onAdsClosed(VivoBannerAds.this);
            }
            // A close by the user empties the panel and releases the SDK object; the next
            // preload() builds a fresh banner.
            destroy();
        }
    };

    @Override
    public void preload() {
        // The lock only covers posting the runnable; the null check, rebuild and load run together
        // later on the UI thread, where destroy() also sets mVivoBanner to null.
        synchronized (this) {
            contextActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mVivoBanner == null) {
                        initBanner();
                        mVivoBanner = new UnifiedVivoBannerAd(contextActivity, adParams, vivoAdListener);
                    }
                    // Runs for both a reused and a freshly built banner; the result arrives
                    // through vivoAdListener.
                    mVivoBanner.loadAd();
                }
            });
        }
    }

    @Override
    public boolean show() {
        // isActive is set before the loaded check so that, if nothing is loaded yet, onAdReady
        // calls show() again when a banner arrives.
        isActive = true;

        if (!isLoaded()) return false;

        synchronized (this) {
            if (contextActivity != null) {
                contextActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // destroy() does not clear bannerView, so after a teardown this path lays
                        // the panel again and re-adds the view from the last onAdReady without a
                        // new SDK object.
                        if (mVivoBanner == null) {
                            initBanner();
                        }
                        if (adViewPanel != null) {
                            try {
                                if (isLoaded())
                                    adViewPanel.setVisibility(View.VISIBLE);

                                if (bannerView != null) {
                                    // The banner fills the panel's width and takes its own height.
                                    RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT
                                            , ViewGroup.LayoutParams.WRAP_CONTENT);
                                    bannerView.setLayoutParams(laParams);
                                    // addView throws IllegalStateException if bannerView already
                                    // has a parent, for example after a second show() without
                                    // destroy(); the empty catch absorbs that and leaves the
                                    // existing attachment in place.
                                    adViewPanel.addView(bannerView);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });

                // Reported right after posting, before the runnable has run on the UI thread.
                if (listener != null) {
                    listener.onAdsOpened(this);
                }
            }
        }
        // true means a show was posted, not that the view is already on screen.
        return true;
    }

    @Override
    public void destroy() {
        // Clearing isActive stops a later onAdReady from showing the banner unless isAutoShow is
        // set.
        isActive = false;
        remove();
        if (contextActivity != null) {
            contextActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Panel cleanup and SDK release run on the UI thread; mVivoBanner is set to
                    // null so preload() knows to rebuild it.
                    adViewPanel.setVisibility(View.INVISIBLE);
                    adViewPanel.removeAllViews();
                    if (mVivoBanner != null) {
                        mVivoBanner.destroy();
                        mVivoBanner = null;
                    }
                }
            });
        }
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
        // Only this ad's own activity triggers teardown; other activities in the application are
        // ignored.
        if (activity == contextActivity) {
            destroy();
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
