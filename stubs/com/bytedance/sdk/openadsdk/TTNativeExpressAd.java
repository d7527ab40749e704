// Stand-in for the Pangle ad SDK class TTNativeExpressAd (not its code): a placeholder banner
// whose close mark opens the dislike choice (the custom dialog, if one was set).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import standin.AdPlaceholder;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    private static final int TYPE = 2; // opens a page, not a download
    private final Context context;
    private final AdSlot slot;
    private final DislikeInfo dislikeInfo = new DislikeInfo(Arrays.asList(
            new FilterWord("1", "不感兴趣"), new FilterWord("2", "内容重复"), new FilterWord("3", "看过了")));
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTDislikeDialogAbstract dislikeDialog;
    private int slideIntervalTime;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) { this.context = context; this.slot = slot; }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }
    /**
     * Only stored in this stub and never called, since its ads never download.
     */
    public void setDownloadListener(TTAppDownloadListener l) { downloadListener = l; }
    /**
     * Fixed at 2 in this stub; the Pangle SDK reports each ad's own interaction type.
     */
    public int getInteractionType() { return TYPE; }
    public DislikeInfo getDislikeInfo() { return dislikeInfo; }
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) { dislikeDialog = dialog; }
    /**
     * Only stored in this stub, so the banner never rotates; the Pangle SDK uses this interval to
     * carousel ads.
     */
    public void setSlideIntervalTime(int ms) { slideIntervalTime = ms; }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    public void render() {
        view = AdPlaceholder.block(context, new View.OnClickListener() {
            @Override
            public void onClick(View close) { dislike(); }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, TYPE);
            }
        });
        if (listener != null) {
            listener.onRenderSuccess(view, slot.width, slot.height);
            listener.onAdShow(view, TYPE);
        }
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
    }

    private void dislike() {
        if (dislikeDialog != null) {
            dislikeDialog.show();
            return;
        }
        final TTAdDislike.DislikeInteractionCallback cb = dislikeCallback;
        if (cb == null || dislikeActivity == null || dislikeActivity.isFinishing()) return;
        List<FilterWord> words = dislikeInfo.getFilterWords();
        final String[] names = new String[words.size()];
        for (int i = 0; i < names.length; i++) names[i] = words.get(i).getName();
        new AlertDialog.Builder(dislikeActivity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) { cb.onSelected(which, names[which], false); }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) { d.cancel(); }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) { cb.onCancel(); }
        }).show();
        cb.onShow();
    }
}
