/*
 * Base for banner ads shown in a half-transparent panel attached to the activity's root content
 * view. The constructor finds that content view, and initBanner creates the hidden panel and
 * attaches it. Later, setVisible, setLayout and remove change the panel, posting their view work
 * to the UI thread.
 */
package com.common.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.ads.util.AdsInfoBean;

public abstract class BannerAds extends AILINAds {
    private static  String TAG = "Banner";
    protected ViewGroup adViewContainer;
    protected boolean isActive;
    protected RelativeLayout adViewPanel;
    /**
     * Current panel placement; it starts full-width at the bottom and is replaced by setLayout.
     */
    protected FrameLayout.LayoutParams adViewLayoutParams;

    /**
     * Relies on adViewContainer found by the constructor. An existing panel is reused rather than
     * recreated, and the panel is added to the container at the end of the call.
     */
    protected  void initBanner(){
        adViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        if (adViewPanel == null) {
            adViewPanel = new RelativeLayout(contextActivity);
        }
        adViewPanel.setBackgroundColor(Color.WHITE);
        // Alpha 128 of 255 makes the white background about half transparent; the panel stays
        // hidden until setVisible(true).
        adViewPanel.getBackground().setAlpha(128);
        adViewPanel.setVisibility(View.INVISIBLE);
        adViewContainer.addView(adViewPanel);
        adViewPanel.setLayoutParams(adViewLayoutParams);
    }


   public BannerAds(Activity activity, AdsInfoBean adsInfo) {
        super(activity, adsInfo);
        adViewContainer = contextActivity.findViewById(android.R.id.content);
    }
    public void setVisible(boolean visible) {
        // isActive changes at once, while the panel's visibility changes later on the UI thread;
        // the null check there covers calls made before initBanner.
        isActive = visible;
        synchronized (this) {
                final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
                if (contextActivity != null) {
                    contextActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (adViewPanel != null) {
                                adViewPanel.setVisibility(visibility);
                            }
                        }
                    });
                }

        }
    }


    public void setLayout(final FrameLayout.LayoutParams frameLayoutParams) {
        if (frameLayoutParams != null) {
            adViewLayoutParams = frameLayoutParams;
            // Width is forced to full width whatever the caller passed, and this changes the
            // caller's own params object.
            adViewLayoutParams.width =FrameLayout.LayoutParams.MATCH_PARENT;
            contextActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (adViewPanel != null) {
                        adViewPanel.setLayoutParams(adViewLayoutParams);
                        adViewPanel.requestLayout();
                    }
                }
            });

        }
    }
    /**
     * Builds params from a placement code: 160 gives top-left, 161 top, 167 bottom, and any other
     * value keeps the default bottom gravity. For example, 161 yields a full-width, top-aligned
     * banner.
     */
    public void setLayout(int showAt){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        switch (showAt)
        {
            case  160:
                params.gravity = Gravity.TOP| Gravity.LEFT;
                break;
            case  161:
                params.gravity = Gravity.TOP;
                break;
            case  167:
                params.gravity = Gravity.BOTTOM;
                break;
        }
        setLayout(params);
    }

    public View getAdView() {
        return adViewPanel;
    }
    public void remove() {
        synchronized (this) {
            if (contextActivity != null) {
                contextActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (adViewPanel != null) {
                            adViewPanel.removeAllViews();
                            if ( adViewPanel.getParent() != null) {
                                adViewContainer.removeView(adViewPanel);

                            }
                        }

                    }
                });
                 // The listener is called right after posting, so when remove runs off the UI
                 // thread it can fire before the panel has been detached.
                 if(listener !=null) listener.onAdsClosed(this);
            }

        }
    }
    @Override
    public AdsType getAdsType() {
        return AdsType.BANNER;
    }
}
