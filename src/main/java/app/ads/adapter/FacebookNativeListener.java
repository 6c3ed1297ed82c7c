/*
 * Receives Facebook native load events for a FacebookAdapter and converts the loaded ad into an
 * MNGNativeObject. On load it reads the adapter's nativeBanner flag to pick nativeBannerAd or
 * nativeAd. It then copies the text fields and a generated badge bitmap, stores the result on the
 * adapter and reports it. Errors and clicks are forwarded to the adapter as well.
 */
package app.ads.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.mngads.MNGNativeObject;
import com.mngads.util.MNGPriceType;
import com.mngads.util.MNGUtils;

public class FacebookNativeListener implements NativeAdListener {

    public final FacebookAdapter adapter;

    public FacebookNativeListener(FacebookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only the SDK error message is kept, wrapped in a plain Exception.
        adapter.nativeObjectDidFail(new Exception(adError.getErrorMessage()));
    }

    @Override
    public void onAdLoaded(Ad ad) {

        MNGNativeObject mNativeObject = null;

        // The banner branch copies only the text fields that are non-null, so a missing field is
        // never set on the object.
        if(adapter.nativeBanner) {
            NativeBannerAd nativeAd = adapter.nativeBannerAd;
            mNativeObject = new MNGNativeObject(adapter.mContext, adapter);
            if (nativeAd != null) {
                if(nativeAd.getAdvertiserName() != null)
                    mNativeObject.setTitle(nativeAd.getAdvertiserName());

                if(nativeAd.getAdSocialContext() != null)
                    mNativeObject.setSocialContext(nativeAd.getAdSocialContext());

                if(nativeAd.getAdBodyText() != null)
                    mNativeObject.setBody(nativeAd.getAdBodyText());

                if(nativeAd.getAdCallToAction() != null)
                    mNativeObject.setCallToAction(nativeAd.getAdCallToAction());

            // The badge is rendered from a view into a bitmap and attached only when the ad is
            // present.
            View badgeView = MNGNativeObject.getBadge(adapter.mContext);
            Bitmap bmp = MNGUtils.getBitmapFromView(badgeView);
            mNativeObject.setBadge(bmp);
            }
        }else {

            NativeAd nativeAd = adapter.nativeAd;
            mNativeObject = new MNGNativeObject(adapter.mContext, adapter);
            if (nativeAd != null) {

                // The full native branch sets every text field without null checks and marks the
                // price type as unknown.
                mNativeObject.setTitle(nativeAd.getAdvertiserName());
                mNativeObject.setSocialContext(nativeAd.getAdSocialContext());
                mNativeObject.setBody(nativeAd.getAdBodyText());
                mNativeObject.setCallToAction(nativeAd.getAdCallToAction());
                mNativeObject.setPriceType(MNGPriceType.MNGPriceTypeUnknown);

                View badgeView = MNGNativeObject.getBadge(adapter.mContext);
                Bitmap bmp = MNGUtils.getBitmapFromView(badgeView);
                mNativeObject.setBadge(bmp);
            }
        }


        // The object is stored and reported even when the adapter's ad was null; in that case it
        // carries no copied fields.
        adapter.nativeObject = mNativeObject;
        adapter.nativeObjectDidLoad(adapter.nativeObject);
    }

    @Override
    public void onAdClicked(Ad ad) {
        adapter.onAdClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
