// Stand-in for the Pangle ad SDK class TTRewardVideoAd (not its code): a placeholder video that
// grants 1 reward (name "") once it has played to its end.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdPlaceholder;

/**
 * Shows a placeholder instead of a downloaded ad, ignores the scene arguments, and never reports a
 * click or video error, unlike the Pangle SDK.
 */
public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onVideoComplete();
        void onVideoError();
        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() { }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scene) {
        new AdPlaceholder.Video() {
            @Override
            protected void onEnd() {
                if (listener == null) return;
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "", 0, "");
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
