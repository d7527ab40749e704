/*
 * Keeps one process-wide manager that holds one adapter per ad type and hands each config entry to
 * the adapter of its type. setUpWithJni makes adapters for the bits set in a mask and feeds them
 * the entries already stored, while setAdsInfos stores entries and feeds them to adapters already
 * made, so the two calls work in either order. getInstance keeps the activity of its first call;
 * later calls ignore their argument, and adapters are built with that first activity.
 */
package com.common.ads;

import android.app.Activity;

import com.common.ads.util.AdsInfoBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's one ad manager: one adapter per set-up type, fed with the config entries of its type
 * whichever of setUpWithJni and setAdsInfos comes first.
 */
public class AdsManager {
    private static AdsManager instance;
    private final Activity mainActivity;
    private final HashMap<AdsType, AdsAdapter> adapters = new HashMap<>();
    private ArrayList<AdsInfoBean> adsInfos = new ArrayList<>();

    private AdsManager(Activity activity) {
        mainActivity = activity;
    }

    public static AdsManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdsManager(activity);
        }
        return instance;
    }

    /**
     * types is a set of AdsType values ORed together; a type already set up is kept.
     */
    public void setUpWithJni(int types) {
        for (AdsType type : AdsType.values()) {
            // Example: types 5 is BANNER(1) | REWARD(4), so only those two adapters are made; a
            // type already present is skipped, so a repeated call does not feed its adapter the
            // same entries twice.
            if ((types & type.value) != 0 && !adapters.containsKey(type)) {
                AdsAdapter adapter = createAdapter(type);
                adapters.put(type, adapter);
                for (AdsInfoBean adsInfo : adsInfos) {
                    if (adsInfo.getAds_type() == type) {
                        adapter.initAds(adsInfo);
                    }
                }
            }
        }
    }

    public void setAdsInfos(ArrayList<AdsInfoBean> infos) {
        // The list is kept as given, and a later setUpWithJni walks this same list to feed
        // adapters made after this call.
        adsInfos = infos;
        for (AdsInfoBean adsInfo : infos) {
            // Entries whose type has no adapter yet are only stored here; setUpWithJni passes them
            // on once that type is set up.
            AdsAdapter adapter = adapters.get(adsInfo.getAds_type());
            if (adapter != null) {
                adapter.initAds(adsInfo);
            }
        }
    }

    public void preLoadAds(AdsType type) {
        AdsAdapter adapter = adapters.get(type);
        if (adapter != null) {
            adapter.preload();
        }
    }

    public AdsAdapter getAds(AdsType type) {
        return adapters.get(type);
    }

    private AdsAdapter createAdapter(AdsType type) {
        switch (type) {
            case BANNER:
                return new BannerAdsAdapter(mainActivity);
            case INTERSTITIAL:
                return new InterstitialAdsAdapter(mainActivity);
            case REWARD:
                return new RewaredAdsAdapter(mainActivity);
            case SPLASH:
                return new SplashAdsAdapter(mainActivity);
            // CROSS is the one AdsType value not listed above, so it lands here.
            default:
                return new CrosspomoAdsAdapter(mainActivity);
        }
    }
}
