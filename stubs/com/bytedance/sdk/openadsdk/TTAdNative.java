// Stand-in for the Pangle ad SDK type TTAdNative (not its code): every load answers on the main
// looper; a slot without a code id gets onError(40006, "code id is empty"), otherwise one ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    private static final int NO_CODE_ID = 40006;
    private static final String NO_CODE_ID_MSG = "code id is empty";
    private final Context context;

    TTAdNative(Context context) { this.context = context; }

    private static boolean noCodeId(AdSlot slot) { return slot.codeId == null || slot.codeId.isEmpty(); }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /**
     * Always one ad in this stub, whatever adCount the slot asks for; the Pangle SDK can return
     * several.
     */
    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener l) {
        post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) { l.onError(NO_CODE_ID, NO_CODE_ID_MSG); return; }
                List<TTNativeExpressAd> ads = new ArrayList<TTNativeExpressAd>();
                ads.add(new TTNativeExpressAd(context, slot));
                l.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener l) {
        post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) { l.onError(NO_CODE_ID, NO_CODE_ID_MSG); return; }
                l.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                l.onFullScreenVideoCached();
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener l) {
        post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) { l.onError(NO_CODE_ID, NO_CODE_ID_MSG); return; }
                l.onRewardVideoAdLoad(new TTRewardVideoAd());
                l.onRewardVideoCached();
            }
        });
    }

    /**
     * timeoutMs is ignored in this stub and onTimeout is never called; the Pangle SDK calls
     * onTimeout when a splash does not load within the timeout.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener l, int timeoutMs) {
        post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) { l.onError(NO_CODE_ID, NO_CODE_ID_MSG); return; }
                l.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }
}
