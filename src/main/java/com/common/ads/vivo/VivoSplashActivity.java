/*
 * Shows a vivo splash ad in a full-screen activity and finishes once the ad is dismissed, missing,
 * failed or timed out. onCreate reads the placement id from the intent and either starts
 * fetchSplashAD or, with no id, schedules a 5-second fallback finish. SDK callbacks set isLoaded
 * and route through next() or toNextActivity(). onPause and onResume toggle canJump so that a
 * dismissal finishes the activity only while it is in the foreground. onStart and onDestroy report
 * the showing state to FullScreenAds.
 */
package com.common.ads.vivo;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.common.ads.FullScreenAds;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VADLog;

public class VivoSplashActivity extends Activity implements SplashAdListener {

    private static final String TAG = "VivoSplashActivity";

    protected VivoSplashAd vivoSplashAd;
    protected SplashAdParams.Builder builder;

    public boolean canJump = false;
    private String splashId;
    private boolean isLoaded = false;
    private boolean isLoading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        splashId = getIntent().getStringExtra("SPLASH_ID");

        if (splashId == null) {
            // With no id nothing is loaded, so after 5 s the activity finishes unless a load has
            // started or a callback has arrived.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isLoading && !isLoaded) {
                        toNextActivity();

                    }
                }
            }, 5000);
        } else {
            fetchSplashAD(splashId);
        }
    }

    protected void fetchSplashAD(String posId) {
        // A second call returns here, so only one load and one 15-second watchdog are started.
        if (isLoading) return;

        isLoading = true;

        // If no SDK callback has set isLoaded within 15 s, this watchdog finishes the activity
        // even if the SDK never answers.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoaded) {
                    toNextActivity();
                }
            }
        }, 15000);
        try {
            builder = new SplashAdParams.Builder(posId);
            builder.setFetchTimeout(4000);
            builder.setAppTitle("儿童游戏");
            // The fixed title stays as the fallback when the app label cannot be read.
            try {
                PackageManager pm = getPackageManager();
                int labelRes = pm.getPackageInfo(getPackageName(), 0).applicationInfo.labelRes;
                builder.setAppTitle(getResources().getString(labelRes));
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.setAppDesc("娱乐休闲首选游戏");
            int i = getResources().getConfiguration().orientation;
            // Landscape is passed as 2 and portrait as 1; any other orientation leaves the
            // builder's default.
            if (i == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                builder.setSplashOrientation(2);
            } else if (i == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                builder.setSplashOrientation(1);
            }

            vivoSplashAd = new VivoSplashAd(VivoSplashActivity.this, VivoSplashActivity.this, builder.build());
            vivoSplashAd.loadAd();

        } catch (Exception e) {
            // 如果初始化失败，继续执行进入主页面的逻辑
            VADLog.e("----------", "error", e);
            e.printStackTrace();

            toNextActivity();
        }
    }

    @Override
    public void onADDismissed() {
        isLoaded = true;
        VADLog.d(TAG, "onADDismissed");
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        isLoaded = true;
        VADLog.d(TAG, "onNoAD:" + adError.getErrorMsg());
        if (vivoSplashAd != null) {
            vivoSplashAd.close();
        }
        toNextActivity();
    }

    @Override
    public void onADPresent() {
        isLoaded = true;
        VADLog.d(TAG, "onADPresent");
    }

    @Override
    public void onADClicked() {
        VADLog.d(TAG, "onADClicked");
    }

    private void next() {
        // If the dismissal arrives while paused, canJump is false, so it is only set to true and
        // the next onResume finishes the activity.
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    private void toNextActivity() {
        // Watchdogs, callbacks and onResume can all reach this method, so isFinish makes finish()
        // run once.
        if (isFinish) return;

        isFinish = true;
        finish();
    }

    boolean isFinish = false;

    @Override
    protected void onStart() {
        super.onStart();
        FullScreenAds.setFullScreenAdsShowing(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FullScreenAds.setFullScreenAdsShowing(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A dismissal that arrives while paused must wait for onResume.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // canJump is true here only if a dismissal arrived while paused, since onPause clears it;
        // otherwise the flag is just set for later dismissals.
        if (canJump) {
            next();
        }
        canJump = true;
    }


    /**
     * Returns true for back and home, consuming them; every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 开屏页面禁止使用返回键和主页键
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
    }
}
