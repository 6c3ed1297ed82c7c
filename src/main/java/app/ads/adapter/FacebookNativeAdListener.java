/*
 * Turns a loaded Facebook native or native-banner ad into an MNGNativeObject and hands it to the
 * NormenexBiddingAdapter. onAdLoaded prefers bannerAd when it is non-null, otherwise uses
 * nativeAd, and both branches require bridge.context to be non-null. Each branch builds the object
 * around a view-binding listener from normenex.bidding and copies the text fields that are
 * present. It then adds the badge, calls response.b() when a response exists, and reports the
 * load. Errors and the case with no usable ad go to nativeObjectDidFail.
 */
package app.ads.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.mngads.MNGNativeObject;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.util.MNGUtils;

import normenex.bidding.FacebookBidder;
import normenex.bidding.FacebookNativeBannerListener;

public class FacebookNativeAdListener implements NativeAdListener {
    public final NormenexBiddingAdapter bridge;
    public final NativeBannerAd bannerAd;
    public final MNGRequestAdResponse response;
    public final NativeAd nativeAd;

    public FacebookNativeAdListener(NormenexBiddingAdapter bridge, NativeBannerAd bannerAd,
                                    MNGRequestAdResponse response, NativeAd nativeAd) {
        this.bridge = bridge;
        this.bannerAd = bannerAd;
        this.response = response;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only the error message is passed on, not the error code.
        bridge.nativeObjectDidFail(new Exception(adError.getErrorMessage()));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Example: if bannerAd is non-null but bridge.context is null, control falls to the
        // nativeAd test, which also needs the context, so the call ends in the failure branch.
        if (bannerAd != null && bridge.context != null) {
            FacebookBidder facebookBidder = bridge.facebookBidder;
            // The object uses the FacebookBidder's context rather than bridge.context. Its
            // FacebookNativeBannerListener is built with the bidder, the banner ad and the
            // bridge's ad-choice position.
            MNGNativeObject nativeObject = new MNGNativeObject(
                    facebookBidder.context, new FacebookNativeBannerListener(
                    facebookBidder, bannerAd, bridge.getAdChoicePosition()));
            if (bannerAd != null) {
                if (bannerAd.getAdvertiserName() != null) {
                    nativeObject.setTitle(bannerAd.getAdvertiserName());
                }
                if (bannerAd.getAdSocialContext() != null) {
                    nativeObject.setSocialContext(bannerAd.getAdSocialContext());
                }
                if (bannerAd.getAdBodyText() != null) {
                    nativeObject.setBody(bannerAd.getAdBodyText());
                }
                if (bannerAd.getAdCallToAction() != null) {
                    nativeObject.setCallToAction(bannerAd.getAdCallToAction());
                }
                // The badge is a bitmap rendered from the MNG badge view, and it is set even when
                // every text field was null.
                nativeObject.setBadge(MNGUtils.getBitmapFromView(
                        MNGNativeObject.getBadge(facebookBidder.context)));
            }
            // response.b() is called before nativeObjectDidLoad and is skipped when no response
            // was supplied.
            if (response != null) {
                response.b();
            }
            bridge.nativeObjectDidLoad(nativeObject);
        } else if (nativeAd != null && bridge.context != null) {
            FacebookBidder facebookBidder = bridge.facebookBidder;
            // The full native ad gets normenex.bidding.FacebookNativeAdListener, a different class
            // from this one despite the shared simple name, which is why the name is qualified.
            MNGNativeObject nativeObject = new MNGNativeObject(
                    facebookBidder.context, new normenex.bidding.FacebookNativeAdListener(
                    facebookBidder, nativeAd, bridge.getAdChoicePosition()));
            if (nativeAd != null) {
                if (nativeAd.getAdvertiserName() != null) {
                    nativeObject.setTitle(nativeAd.getAdvertiserName());
                }
                if (nativeAd.getAdSocialContext() != null) {
                    nativeObject.setSocialContext(nativeAd.getAdSocialContext());
                }
                if (nativeAd.getAdBodyText() != null) {
                    nativeObject.setBody(nativeAd.getAdBodyText());
                }
                if (nativeAd.getAdCallToAction() != null) {
                    nativeObject.setCallToAction(nativeAd.getAdCallToAction());
                }
                nativeObject.setBadge(MNGUtils.getBitmapFromView(
                        MNGNativeObject.getBadge(facebookBidder.context)));
            }
            if (response != null) {
                response.b();
            }
            bridge.nativeObjectDidLoad(nativeObject);
        } else {
            // This branch is reached when neither ad is usable or bridge.context is null. The
            // fixed message does not say which.
            bridge.nativeObjectDidFail(new Exception("Native Did Fail"));
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        bridge.onAdClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
