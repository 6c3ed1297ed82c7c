package com.smartadserver.android.library.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the Smart AdServer SDK stand-in (an ad service, not rebuilt): a shown interstitial or
 * rewarded video is a full-screen dialog with a label and a Close button; onClose runs when it is
 * dismissed. Without an Activity nothing can be shown and false is returned.
 */
public final class SASFullScreenPlaceholder {
    private SASFullScreenPlaceholder() {
    }

    public static boolean show(Context context, String label, Runnable onClose) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.DKGRAY);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        frame.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        frame.addView(close, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(frame);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return true;
    }
}
