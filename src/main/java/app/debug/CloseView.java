/*
 * Draws a fixed-size close icon as two crossed lines and makes itself clickable, so callers only
 * attach a listener.
 */
package app.debug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * Close button of the debug overlay and its panels: a dark "X", 24dp square.
 */
public class CloseView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int size;

    public CloseView(Context context) {
        super(context);
        // 24dp in pixels for this screen, e.g. 48 at density 2; the stroke below is an eighth of
        // it.
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(size / 8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
        setContentDescription("Close");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure spec, so the view is always size by size.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines run between points a quarter of the side in from each edge, e.g. 12 to 36 at size
        // 48.
        float inset = size / 4f;
        canvas.drawLine(inset, inset, size - inset, size - inset, paint);
        canvas.drawLine(size - inset, inset, inset, size - inset, paint);
    }
}
