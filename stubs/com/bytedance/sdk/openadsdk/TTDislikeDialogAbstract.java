// Stand-in for the Pangle ad SDK class TTDislikeDialogAbstract (not its code): base of a custom
// dislike dialog, which the ad's close mark shows.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) { super(context); }
}
