/*
 * Puts the ad units of one ad type behind a single facade. Subclasses build units in onAdsInit and
 * point currentAds at the one to use. Preload, show, isLoaded and the listener and auto-show
 * settings all forward to that unit. While no unit is current, these calls do nothing or return
 * false.
 */
package com.common.ads;

import android.app.Activity;

import com.common.ads.util.AdsInfoBean;

import java.util.ArrayList;

public abstract class AdsAdapter {
    ArrayList<AILINAds> adsList = new ArrayList<>();
    AILINAds currentAds;
    boolean isAutoShow;
    AdsListener listener;
    Activity mainActivity;
    public AdsAdapter(Activity activity){
        mainActivity =activity;
    }
    public abstract void  onAdsInit(AdsInfoBean adsInfo);
    public void  initAds(AdsInfoBean adsInfo){
        onAdsInit(adsInfo);
        // Re-pushes the listener and auto-show flag stored earlier, so settings made before
        // initAds reach the unit just created.
        onCurrentAdsChanged();
    }
    public  void  onCurrentAdsChanged(){
        if (currentAds != null){
            setListener(listener);
            setAutoShow(isAutoShow);
        }

    }
    public void preload(){
        if (currentAds != null){
            currentAds.preload();
        }
    }
    public boolean show(){
        boolean isShow = false;
        if (currentAds != null){
            isShow = currentAds.show();
        }
        return isShow;
    }
    public boolean isLoaded(){
        boolean isLoaded = false;
        if (currentAds != null){
          isLoaded = currentAds.isLoaded();
        }
        return isLoaded;
    }
    /**
     * Destroys every unit ever added, not just the current one, then empties the list.
     */
    public void destroy(){
        for (AILINAds ads : adsList){    ads.destroy();          }
        adsList.clear();
    }

    public void setListener(AdsListener adsListener) {
        listener = adsListener;
        if (currentAds != null){
            currentAds.setListener(adsListener);
        }

    }
    public void setAutoShow(boolean isAutoShow) {
        this.isAutoShow = isAutoShow;
        if (currentAds != null){
            currentAds.setAutoShow(isAutoShow);
        }
    }

    /**
     * Reads the flag back from the current unit, so it returns false when there is no unit, even
     * after setAutoShow(true).
     */
    public  boolean  getIsAutoShow()
    {
        boolean isAutoshow = false;
        if (currentAds != null){
            isAutoshow = currentAds.getIsAutoShow();
        }
        return isAutoshow;
    }
     public abstract AdsType getAdsType() ;
}
