package app.ad.nativeview;

import android.content.Context;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import app.ads.sdk.core.base.BaseAdView.OnImpressionListener;

/**
 * Uses the NativeAdView layout unchanged; its render goes through the parent's once-only guard.
 */
public class DefaultNativeAdView extends NativeAdView {

    public DefaultNativeAdView(Context context, OnImpressionListener impressionListener, MNGRequestAdResponse adResponse) {
        super(context, impressionListener, adResponse);
    }

    @Override
    public void render(String iconUrl, String sshotUrl, int width, int height) {
        super.render(iconUrl, sshotUrl, width, height);
    }

}
