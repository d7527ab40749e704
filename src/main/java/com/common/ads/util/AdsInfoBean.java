/*
 * Holds one ad slot entry from the configuration list: its type, slot value, platform app id,
 * platform and priority.
 */
package com.common.ads.util;

import android.util.Log;

import com.common.ads.AdsPlatform;
import com.common.ads.AdsType;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsInfoBean {

    private AdsType ads_type;
    private String value;
    private String ads_appid;
    private AdsPlatform ads_platform;
    /**
     * Stays 0 unless set, including for beans built by the four-argument constructor.
     */
    private int priority;

    public AdsInfoBean() {
    }

    public AdsInfoBean(AdsType ads_type, String value, String ads_appid, AdsPlatform ads_platform) {
        this.ads_type = ads_type;
        this.value = value;
        this.ads_appid = ads_appid;
        this.ads_platform = ads_platform;
    }

    public AdsType getAds_type() {
        return ads_type;
    }

    public void setAds_type(AdsType ads_type) {
        this.ads_type = ads_type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAds_appid() {
        return ads_appid;
    }

    public void setAds_appid(String ads_appid) {
        this.ads_appid = ads_appid;
    }

    public AdsPlatform getAds_platform() {
        return ads_platform;
    }

    public void setAds_platform(AdsPlatform ads_platform) {
        this.ads_platform = ads_platform;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "AdsInfoBean{" +
                "ads_type=" + ads_type +
                ", value='" + value + '\'' +
                ", ads_appid='" + ads_appid + '\'' +
                ", ads_platform=" + ads_platform +
                ", priority=" + priority +
                '}';
    }

    /**
     * Reads the keys in order ads_appid, value, ads_type, ads_platform, priority. A missing or
     * mistyped key throws at that point, so the later fields keep their defaults. For example,
     * without ads_type the bean has appid and value set, type and platform null, and priority 0. A
     * bean is returned in every case, never null.
     */
    public static AdsInfoBean parseJson(final JSONObject jsonObject) {
        AdsInfoBean info = new AdsInfoBean();
        try {
            info.setAds_appid(jsonObject.getString("ads_appid"));
            info.setValue(jsonObject.getString("value"));
            info.setAds_type(AdsType.getAdsType(jsonObject.getString("ads_type")));
            info.setAds_platform(AdsPlatform.getAdsPlatform(jsonObject.getString("ads_platform")));
            info.setPriority(jsonObject.getInt("priority"));
        } catch (JSONException e) {
            Log.e("AdsINfoBean", e.toString());
        }
        return info;
    }
}
