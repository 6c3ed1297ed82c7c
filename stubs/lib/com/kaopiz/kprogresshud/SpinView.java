package com.kaopiz.kprogresshud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import ui.spin.SpinRotator;

/**
 * Stand-in for KProgressHUD's spinner view (com.kaopiz.kprogresshud), which no registry serves:
 * twelve spokes of rising brightness, turned by ui.spin.SpinRotator while the view is attached.
 * The fields are the ones SpinRotator drives: the angle in degrees, the delay between two frames in
 * ms and whether the rotation runs.
 */
public class SpinView extends View {
    public float rotateDegrees;
    public int frameDelay = 1000 / 12;
    public boolean rotating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpinView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        rotating = true;
        post(new SpinRotator(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        rotating = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setStrokeWidth(radius / 6);
        canvas.save();
        canvas.rotate(rotateDegrees, cx, cy);
        for (int spoke = 0; spoke < 12; spoke++) {
            paint.setAlpha(40 + spoke * 215 / 11);
            canvas.drawLine(cx, cy - radius / 2, cx, cy - radius + paint.getStrokeWidth(), paint);
            canvas.rotate(30, cx, cy);
        }
        canvas.restore();
    }
}
