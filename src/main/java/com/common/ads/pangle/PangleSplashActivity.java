/*
 * Shows a Pangle splash ad full screen and closes itself when the ad ends, fails to load, or a
 * fallback timer fires. onCreate reads the ad slot id from the launching intent and hands it to
 * fetchSplashAD, which asks the SDK for the ad and arms a 15-second fallback. The SDK then calls
 * back into this class as its SplashAdListener and ad interaction listener. Every exit path goes
 * through toNextActivity. The flags isLoading, isLoaded, canJump and isFinish are shared between
 * the SDK callbacks, the delayed runnables and the lifecycle methods.
 */
package com.common.ads.pangle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.common.ads.FullScreenAds;
import com.common.ads.R;

public class PangleSplashActivity extends Activity implements TTAdNative.SplashAdListener {

    private static final String TAG = "PangleSplashActivity";
    /**
     * True while the activity is resumed and free to close; onPause clears it, onResume sets it,
     * and next() either closes the activity or sets it so the next onResume closes it.
     */
    public boolean canJump = false;
    /**
     * Set once the ad has shown, ended, failed or timed out, so the delayed fallback runnables no
     * longer close the activity.
     */
    private boolean isLoaded = false;
    private boolean isLoading = false;
    protected TTAdNative mTTAdNative;
    private FrameLayout mSplashContainer;
    private String splashId;
    private boolean mIsSplashClickEye = false;
    /**
     * Guards toNextActivity so finish() runs at most once, even though several timers and
     * callbacks may reach it.
     */
    boolean isFinish = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

        Intent intent = getIntent();
        splashId = intent.getStringExtra("SPLASH_ID");

        //挂载空splash统一处理
        if (splashId == null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isLoading && !isLoaded) {
                        toNextActivity();
                    }
                }
            }, 5000);
            return;
        }

        fetchSplashAD(splashId);
    }

    /**
     * 拉取开屏广告
     */
    protected void fetchSplashAD(String codeId) {
        // Repeat calls are ignored while isLoading is set; nothing in this class ever clears it.
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }
        //15秒兜底
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoaded) {
                    toNextActivity();
                }
            }
        }, 15000);
        try {
            SplashClickEyeManager.getInstance().setSupportSplashClickEye(false);//禁用
            AdSlot adSlot = null;
            // The accepted size follows the current orientation, for example 1080 by 1920 with
            // VERTICAL when the device is in portrait.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setExpressViewAcceptedSize(1920, 1080)
                        .setOrientation(TTAdConstant.HORIZONTAL)
                        .build();

            } else {
                // 竖屏
                adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setExpressViewAcceptedSize(1080, 1920)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build();
            }
            // The third argument is the SDK's load timeout in milliseconds; if it expires,
            // onTimeout is called.
            mTTAdNative.loadSplashAd(adSlot, this, 3000);
        } catch (Exception e) {
            toNextActivity();
        }

    }

    @MainThread
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        Log.d(TAG, "开屏广告请求成功");
        if (ad == null) {
            return;
        }
        //获取SplashView
        View view = ad.getSplashView();
        // Adding the view is skipped if the activity is already finishing, which the fallback
        // timers may have caused; the activity then closes instead.
        if (view != null && mSplashContainer != null && !isFinishing()) {
            mSplashContainer.setVisibility(View.VISIBLE);
            //把SplashView 添加到ViewGroup中
            mSplashContainer.removeAllViews();
            mSplashContainer.addView(view);
        } else {
            toNextActivity();
        }
        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "onAdShow");
                // Marking the ad as loaded here stops the 15-second fallback from cutting a
                // visible ad short.
                isLoaded = true;
            }

            @Override
            public void onAdSkip() {
                Log.d(TAG, "onAdSkip");
                isLoaded = true;
                next();
            }

            @Override
            public void onAdTimeOver() {
                Log.d(TAG, "onAdTimeOver");
                isLoaded = true;
                next();
            }
        });
    }

    @Override
    public void onError(int i, String s) {
        isLoaded = true;

        Log.d(TAG, "onNoAD:" + s);
        toNextActivity();
    }

    @Override
    public void onTimeout() {
        Log.d(TAG, "timeCout");
        isLoaded = true;
        toNextActivity();
    }

    /**
     * If the ad ends while resumed (canJump true), the activity closes now; if it ends while
     * paused, canJump is set so the next onResume calls next() again and closes it then.
     */
    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    /**
     * Only calls finish(); it does not start another activity.
     */
    private void toNextActivity() {
        if (isFinish) {
            return;
        }
        isFinish = true;

        finish();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag stays true from onStart until onDestroy clears it, so it covers the whole time
        // the splash is on screen.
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
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume canJump is still false and the activity stays open; after a pause in
        // which the ad ended, canJump is true and next() closes the activity.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 开屏期间屏蔽返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
