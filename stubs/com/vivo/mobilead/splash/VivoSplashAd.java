// Stand-in for the vivo ad SDK class VivoSplashAd (not its code).
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

import standin.AdPlaceholder;

/**
 * Shows a placeholder block for SHOW_MS without requesting any ad, so its only failure is an empty
 * position id, where the vivo SDK fetches an ad over the network and honours the fetch timeout.
 */
public class VivoSplashAd {
    /** How long the splash stays before it dismisses itself. */
    static final long SHOW_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private boolean done;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(params.positionId)) {
                    done = true;
                    listener.onNoAD(new AdError(402, "position id is empty"));
                    return;
                }
                activity.addContentView(AdPlaceholder.block(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, SHOW_MS);
            }
        });
    }

    private void dismiss() {
        if (done) {
            return;
        }
        close();
        listener.onADDismissed();
    }

    public void close() {
        done = true;
        handler.removeCallbacksAndMessages(null);
    }
}
