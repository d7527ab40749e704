/*
 * Starts the Pangle SDK once per process from an AdsInfoBean for the PANGLE platform. When
 * initialization succeeds, it preloads the banner, interstitial and reward adapters that
 * AdsManager already holds for the main activity. The static isInit flag guards against repeated
 * calls.
 */
package com.common.ads.pangle;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.common.ads.AdsAdapter;
import com.common.ads.AdsManager;
import com.common.ads.AdsPlatform;
import com.common.ads.AdsType;
import com.common.ads.util.AdsInfoBean;
import com.common.ads.util.AdsSetUp;

public class PangleInit {
    /**
     * Set before TTAdSdk.init runs, so a second call returns early even if the first
     * initialization failed; fail() does nothing, so nothing retries.
     */
    private static boolean isInit = false;


    public static void init(AdsInfoBean bean) {
        if (isInit) {
            return;
        }
        // Beans for other platforms leave isInit false, so a later PANGLE bean can still start the
        // SDK.
        if (bean.getAds_platform() != AdsPlatform.PANGLE) {
            return;
        }
        isInit = true;
        TTAdSdk.init(AdsSetUp.getInstance().getApplication(), new TTAdConfig.Builder().appId(bean.getAds_appid()).useTextureView(true) //使用TextureView控件播放视频
                .allowShowNotify(false) //是否允许sdk展示通知栏提示
                .debug(false) //是否输出调试日志
                .directDownloadNetworkType()//允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .appName("儿童游戏")//接入方应用程序名字
                .build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // Adapters may have been created before the SDK was ready, so each one that exists
                // and is not yet loaded is preloaded now. If mainActivity is null, nothing is
                // preloaded.
                Activity mainActivity = AdsSetUp.getInstance().mainActivity;
                if (mainActivity != null) {
                    AdsAdapter bannerAdapter = AdsManager.getInstance(mainActivity).getAds(AdsType.BANNER);
                    if (bannerAdapter != null && !bannerAdapter.isLoaded()) {
                        bannerAdapter.preload();
                    }
                    AdsAdapter interstitialAdapter = AdsManager.getInstance(mainActivity).getAds(AdsType.INTERSTITIAL);
                    if (interstitialAdapter != null && !interstitialAdapter.isLoaded()) {
                        interstitialAdapter.preload();
                    }
                    AdsAdapter rewardAdapter = AdsManager.getInstance(mainActivity).getAds(AdsType.REWARD);
                    if (rewardAdapter != null && !rewardAdapter.isLoaded()) {
                        rewardAdapter.preload();
                    }
                }
            }

            @Override
            public void fail(int i, String s) {

            }
        });
    }
}
