/*
 * Stand-in piece shared by the Pangle and vivo ad SDK stand-ins (stubs/): the plain views that take
 * the place of a real ad. It is not the SDKs' code and draws nothing of theirs.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder {
    /** How long a stand-in video "plays", on the main looper's clock. */
    public static final long VIDEO_MS = 5000;
    /** Tag of the close mark or button, so a user (or a test) can find and press it. */
    public static final String CLOSE = "close";

    private AdPlaceholder() {
    }

    /** A solid dark-blue block with the word 广告 and a close mark that runs onClose. */
    public static FrameLayout block(Context context, View.OnClickListener onClose) {
        FrameLayout block = new FrameLayout(context);
        block.setBackgroundColor(Color.rgb(0x1f, 0x3a, 0x6e));
        TextView word = new TextView(context);
        word.setText("广告");
        word.setTextColor(Color.WHITE);
        block.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTag(CLOSE);
        close.setOnClickListener(onClose);
        block.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return block;
    }

    /** A full-screen video that plays for VIDEO_MS and can be closed at any time. */
    public abstract static class Video {
        private boolean ended;
        private boolean closed;

        /** The video played to its end. */
        protected abstract void onEnd();

        /** The user pressed close; ended tells whether the video had played to its end. */
        protected abstract void onClose(boolean ended);

        /** Puts the block over the whole activity and starts the video's clock. */
        public void open(Activity activity) {
            final FrameLayout block = block(activity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (closed) {
                        return;
                    }
                    closed = true;
                    ((ViewGroup) view.getParent().getParent()).removeView((View) view.getParent());
                    onClose(ended);
                }
            });
            block.setClickable(true);
            activity.addContentView(block, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        ended = true;
                        onEnd();
                    }
                }
            }, VIDEO_MS);
        }
    }
}
