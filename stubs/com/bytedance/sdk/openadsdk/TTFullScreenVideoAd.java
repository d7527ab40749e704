// Stand-in for the Pangle ad SDK class TTFullScreenVideoAd (not its code): a placeholder video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdPlaceholder;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() { }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { listener = l; }

    /**
     * ritScenes and scene are ignored in this stub, and onAdVideoBarClick is never called.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scene) {
        new AdPlaceholder.Video() {
            @Override
            protected void onEnd() {
                if (listener != null) listener.onVideoComplete();
            }

            @Override
            protected void onClose(boolean ended) {
                if (listener == null) return;
                if (!ended) listener.onSkippedVideo();
                listener.onAdClose();
            }
        }.open(activity);
        if (listener != null) listener.onAdShow();
    }
}
