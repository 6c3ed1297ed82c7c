/*
 * Unlike the library's CropImageView, which is a FrameLayout, this stub is a plain View. It has
 * only the one-argument constructor, so it can be built in code but not inflated from a layout. It
 * also has no rotation, flipping or fixed aspect ratio.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the image cropper's view (com.theartofdev.edmodo.cropper): shows the image fitted
 * into the view with a crop window over it. Dragging inside the window moves it, dragging near a
 * corner resizes it; the part outside is dimmed. getCroppedImage cuts the window out of the
 * image at its full resolution.
 */
public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The crop window in image pixels. */
    private final RectF window = new RectF();
    private final float touchSlop;
    private final float minSize;
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int dragCorner = -1;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSize = 40 * density;
        dimPaint.setColor(Color.parseColor("#AA000000"));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setColor(Color.parseColor("#AAFFFFFF"));
        guidePaint.setStrokeWidth(density);
    }

    /**
     * Shows the image with a window over its central four fifths.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        window.set(bitmap.getWidth() * 0.1f, bitmap.getHeight() * 0.1f, bitmap.getWidth() * 0.9f, bitmap.getHeight() * 0.9f);
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * With no image set, this throws NullPointerException, whereas the library's getCroppedImage
     * returns null.
     */
    public Bitmap getCroppedImage() {
        Rect crop = new Rect();
        window.round(crop);
        crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, Math.max(1, crop.width()), Math.max(1, crop.height()));
    }

    /** Screen pixels per image pixel. */
    private float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private RectF imageOnScreen() {
        float scale = scale();
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        return new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
    }

    private RectF windowOnScreen() {
        RectF image = imageOnScreen();
        float scale = scale();
        return new RectF(image.left + window.left * scale, image.top + window.top * scale,
                image.left + window.right * scale, image.top + window.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF image = imageOnScreen();
        RectF crop = windowOnScreen();
        canvas.drawBitmap(bitmap, null, image, null);
        canvas.drawRect(image.left, image.top, image.right, crop.top, dimPaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, dimPaint);
        canvas.drawRect(crop, borderPaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragging)) {
            for (int third = 1; third < 3; third++) {
                float x = crop.left + crop.width() * third / 3;
                float y = crop.top + crop.height() * third / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, guidePaint);
                canvas.drawLine(crop.left, y, crop.right, y, guidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF crop = windowOnScreen();
                float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.left, crop.bottom}, {crop.right, crop.bottom}};
                dragCorner = -1;
                for (int corner = 0; corner < 4; corner++) {
                    if (Math.abs(x - corners[corner][0]) < touchSlop && Math.abs(y - corners[corner][1]) < touchSlop) {
                        dragCorner = corner;
                    }
                }
                dragging = dragCorner >= 0 || crop.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    drag((x - lastX) / scale(), (y - lastY) / scale());
                }
                break;
            default:
                dragging = false;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Moves the window, or the dragged corner, by dx, dy image pixels, keeping it on the image. */
    private void drag(float dx, float dy) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float min = minSize / scale();
        if (dragCorner < 0) {
            dx = Math.max(-window.left, Math.min(width - window.right, dx));
            dy = Math.max(-window.top, Math.min(height - window.bottom, dy));
            window.offset(dx, dy);
            return;
        }
        if (dragCorner == 0 || dragCorner == 2) {
            window.left = Math.max(0, Math.min(window.right - min, window.left + dx));
        } else {
            window.right = Math.min(width, Math.max(window.left + min, window.right + dx));
        }
        if (dragCorner < 2) {
            window.top = Math.max(0, Math.min(window.bottom - min, window.top + dy));
        } else {
            window.bottom = Math.min(height, Math.max(window.top + min, window.bottom + dy));
        }
    }
}
