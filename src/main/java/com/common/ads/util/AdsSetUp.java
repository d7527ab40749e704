/*
 * Turns the configuration JSON into AdsInfoBean entries and starts the ad platforms. setUp parses
 * the list and keeps the first entry seen for each platform. It then posts initAdsPlatform to the
 * main thread. The full list goes to AdsManager only once both the main activity and a non-empty
 * list exist. setAdsPlatform is called from both setMainActivity and setUp, so whichever of the
 * two arrives second triggers it.
 */
package com.common.ads.util;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.common.ads.AdsManager;
import com.common.ads.AdsPlatform;
import com.common.ads.pangle.PangleInit;
import com.common.ads.vivo.VivoInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsSetUp {

    private static AdsSetUp instance;

    private Application context;
    public Activity mainActivity;
    /**
     * Every parsed entry in JSON order; each setUp call appends to it.
     */
    private ArrayList<AdsInfoBean> adsBeans = new ArrayList<>();
    /**
     * The first entry per platform only; it supplies the app id used when that platform is
     * initialised.
     */
    private HashMap<AdsPlatform, AdsInfoBean> adsPlatforms = new HashMap<>();

    public static AdsSetUp getInstance() {
        if (instance == null) {
            instance = new AdsSetUp();
        }
        return instance;
    }

    public Application getApplication() {
        return context;
    }

    public void setMainActivity(final Activity mainActivity) {
        this.mainActivity = mainActivity;

        setAdsPlatform();
    }

    boolean isSetAdsPlatforms = false;

    private synchronized void setAdsPlatform() {
        // isSetAdsPlatforms makes the hand-off happen at most once, even if setMainActivity is
        // called again later.
        if (!isSetAdsPlatforms && mainActivity != null && adsBeans.size() > 0) {
            isSetAdsPlatforms = true;
            this.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdsManager.getInstance(mainActivity).setAdsInfos(adsBeans);
                }
            });
        }
    }

    public synchronized void setUp(Application context, String jsonStr, boolean isDownload) {
        this.context = context;
        try {
            // If the string is null or not a JSON array, the catch below swallows the error; any
            // entries added before a failure are kept.
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                Object object = jsonArray.get(i);
                if (object instanceof JSONObject) {
                    AdsInfoBean adsInfoBean = AdsInfoBean.parseJson((JSONObject) object);
                    if (adsInfoBean != null) {
                        adsBeans.add(adsInfoBean);

                        // A later entry for the same platform does not replace the first one.
                        if (adsPlatforms.get(adsInfoBean.getAds_platform()) == null) {
                            adsPlatforms.put(adsInfoBean.getAds_platform(), adsInfoBean);
                        }
                    }

                }
            }
        } catch (JSONException e) {
        }

        // setUp is reached from the download thread, so platform initialisation is moved to the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initAdsPlatform();
            }
        });

        setAdsPlatform();
    }

    public void initAdsPlatform() {
        // HashMap iteration order is not fixed, so the order in which platforms are initialised is
        // not guaranteed.
        for (Map.Entry<AdsPlatform, AdsInfoBean> entry : adsPlatforms.entrySet()) {
            final AdsInfoBean info = entry.getValue();
            switch (info.getAds_platform()) {
                case PANGLE:
                    PangleInit.init(info);
                    break;
                case VIVO:
                    VivoInit.init(info);
                    break;
                default:
                    break;
            }
        }
    }
}
