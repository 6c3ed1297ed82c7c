/*
 * Builds and owns the view for one sashimi displayable. The constructor sets the displayable's ad
 * type and creates a DefaultNativeAdView whose AdLoadListener later stores an AdTracker in
 * webView. It picks SQUARE format for the Extended style and BANNER otherwise, converts the
 * MNGAdSize to pixels, renders the icon and cover images and attaches a NativeAdEventAdapter.
 * BannerView assigns eventListener after construction, and destroy releases the bitmaps, the view
 * and the tracker.
 */
package app.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.mngads.sdk.appsfire.MNGSashimiAdDisplayable;
import com.mngads.sdk.perf.util.MNGAdSize;

import app.ad.sdk.nativead.model.AdFormat;
import app.ads.sdk.banner.listener.AdInteractionListener;
import app.ad.nativeview.DefaultNativeAdView;
import app.ad.nativeview.NativeAdView;
import app.ads.sdk.core.common.AdTracker;
import app.ads.sdk.core.util.AdUtils;

/**
 * Handles adView, and event listener.
 */
public class NativeAdContainer {

    public NativeAdView adView;
    public Context context;
    public MNGSashimiAdDisplayable adDisplayable;
    public AdInteractionListener eventListener;
    /**
     * False after construction; BannerView reads it once the event listener is attached.
     */
    public boolean pendingLoad;
    /**
     * Null until the first impression, when AdLoadListener sets it.
     */
    public AdTracker webView;
    public int width;
    public int height;

    public NativeAdContainer(Context context, MNGSashimiAdDisplayable adDisplayable, MNGAdSize adSize, NativeAdView.Style style) {
        this.context = context;
        this.adDisplayable = adDisplayable;
        adDisplayable.setNativeAdType(5);

        eventListener = null;

        pendingLoad = false;

        adView = new DefaultNativeAdView(context,new AdLoadListener(this),(adDisplayable.getAdResponse()));
        adView.setViewType(style == NativeAdView.Style.Extended
                ? AdFormat.SQUARE
                : AdFormat.BANNER);

        width = (int) (AdUtils.dpToPx(adSize.getWidth(), context));
        height = (int) (AdUtils.dpToPx(adSize.getHeight(), context));

        // In case of Fullwidth ad
        width = adSize.getWidth() == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : width;

        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(width, height);

        adView.setLayoutParams(layoutParams);
        //render the ad
        try {
            // Render failures are swallowed, so the container is still built and wired even when
            // no image was drawn.
            adView.render(adDisplayable.iconImage, adDisplayable.coverImage, width, height);
        } catch (Exception e) {
            //ignore
        }

        // connect ad view to our own event listener
        adView.setEventListener(new NativeAdEventAdapter(this));
    }


    /**
     * Release resources attached to current ad.
     */
    public void destroy() {
        if (adView != null) {
            Bitmap iconBitmap = adView.iconBitmap;
            // Fallback bitmaps and bitmaps that are already recycled are left alone; only the
            // others are recycled.
            if (iconBitmap != null && !iconBitmap.isRecycled() && !adView.iconFallback) {
                adView.iconBitmap.recycle();
            }
            Bitmap coverBitmap = adView.screenshotBitmap;
            if (coverBitmap != null && !coverBitmap.isRecycled() && !adView.screenshotFallback) {
                adView.screenshotBitmap.recycle();
            }
            adView.destroy();
        }
        // A tracker that throws while being destroyed is still dropped, so later calls do not
        // retry it.
        try {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            webView = null;
        }
    }

}
