// Stand-in for the Pangle ad SDK class TTSplashAd (not its code): a placeholder view; once it is
// attached, onAdShow is posted and onAdTimeOver follows SHOW_MS later, unless the close mark
// (the skip button) was pressed first, which reports onAdSkip.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import standin.AdPlaceholder;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    static final long SHOW_MS = 5000;
    private static final int TYPE = 2; // opens a page, not a download
    private final Context context;
    private AdInteractionListener listener;
    private View view;
    private boolean shown, over;

    TTSplashAd(Context context) { this.context = context; }

    public void setSplashInteractionListener(AdInteractionListener l) { listener = l; }

    public View getSplashView() {
        if (view != null) return view;
        view = AdPlaceholder.block(context, new View.OnClickListener() {
            @Override
            public void onClick(View close) {
                if (over) return;
                over = true;
                if (listener != null) listener.onAdSkip();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, TYPE);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) return;
                shown = true;
                // Posted: the app sets its listener only after adding the view.
                Handler main = new Handler(Looper.getMainLooper());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdShow(view, TYPE);
                    }
                });
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (over) return;
                        over = true;
                        if (listener != null) listener.onAdTimeOver();
                    }
                }, SHOW_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) { }
        });
        return view;
    }
}
