/*
 * ImageView subclass for ad card images; it adds only the context constructor.
 */
package app.ad.sdk.core.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image of a native ad card (icon, screenshot, badge).
 */
public class AdImageView extends ImageView {
    public AdImageView(Context context) {
        super(context);
    }
}
