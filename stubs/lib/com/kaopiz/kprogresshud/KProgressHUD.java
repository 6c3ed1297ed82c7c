/*
 * The stub offers only create, show and dismiss with one fixed look, while the library's
 * KProgressHUD also lets callers set its style, label, cancellability and dim amount.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Stand-in for KProgressHUD (com.kaopiz.kprogresshud), which no registry serves: a modal progress
 * dialog, a dark rounded box holding a spinning SpinView, that the user cannot cancel.
 */
public class KProgressHUD {
    private final Dialog dialog;

    private KProgressHUD(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.parseColor("#B0000000"));
        box.setCornerRadius(10 * density);
        FrameLayout container = new FrameLayout(context);
        container.setBackground(box);
        int padding = (int) (20 * density);
        container.setPadding(padding, padding, padding, padding);
        container.addView(new SpinView(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
