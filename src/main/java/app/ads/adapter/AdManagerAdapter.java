/*
 * Loads Google Ad Manager ads for the MNGAdsAdapter base class, which it extends. Each create
 * method checks the unit id, starts the base-class timer and loads a banner, in-feed,
 * interstitial, rewarded or native ad with a request from buildRequest. SDK callbacks, either
 * inline or in listener objects that hold this adapter, report results to the base-class load and
 * fail methods and read the views and ads kept in the public fields. Native ads take two calls:
 * createNative turns the loaded ad into an MNGNativeObject, and registerViewForInteraction later
 * binds the caller's views to it.
 */
package app.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mngads.MNGAdsAdapter;
import com.mngads.MNGNativeObject;
import com.mngads.listener.MNGNativeObjectListener;
import com.mngads.util.MAdvertiseInfeedFrame;
import com.mngads.util.MNGAdSize;
import com.mngads.util.MNGDisplayType;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;
import com.mngads.util.MNGUtils;
import com.mngads.util.MNGUtilsCmp;
import com.mngads.views.MAdvertiseNativeContainer;

import java.util.HashMap;

import app.util.AppUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManagerAdapter extends MNGAdsAdapter implements MNGNativeObjectListener {
	/**
	 * Read by buildRequest. It can only become true in the constructor, and only when no TCF
	 * consent string is stored and the "Google Mobile Ads" vendor is not enabled.
	 */
	public boolean nonPersonalized = false;

	public final String adUnitId;
	public final String contentUrl;
	/**
	 * Parsed from the "forceSize" parameter. A zero width or height makes createBanner and
	 * createInfeed ignore it and use their own size.
	 */
	public MNGFrame forcedSize;
	/**
	 * Set by the interstitial and rewarded load callbacks: true on success and false on failure.
	 */
	public boolean interstitialReady, rewardedReady;

	public AdManagerAdView bannerView;
	public AdManagerAdView infeedView;

	public NativeAdView nativeAdView;
	public NativeAd nativeAd;
	public MNGNativeObject nativeObject;

	public AdManagerInterstitialAd interstitialAd;

	public AdLoader nativeLoader;

	public AdManagerAdapter(HashMap<String, String> parameters, Context mContext, Handler trackingHandler, int timeOutMS) {
		super(parameters, mContext, trackingHandler, timeOutMS);
		// Without a TCF consent string, vendor consent decides whether requests are
		// non-personalized. With one, the flag stays false.
		if (MNGUtilsCmp.getConsentStringTCF(mContext) == null) {
			nonPersonalized = !MNGUtils.vendorEnabled(mContext, "Google Mobile Ads");
		}
		this.mContext = mContext;
		adUnitId = mParameters.get("unitId");
		contentUrl = mParameters.get("contentUrl");
		String forceSizeString = mParameters.get("forceSize");
		if (forceSizeString != null) {
			try {
				JSONObject jo = new JSONObject(forceSizeString);
				// For example, {"w":320,"h":50} gives a 320x50 frame. optInt yields 0 for a
				// missing key, so such a frame counts as unset. Malformed JSON leaves forcedSize
				// null.
				forcedSize = new MNGFrame(jo.optInt("w"), jo.optInt("h"));
			} catch (JSONException ignored) {}
		}
	}

	@Override
	public boolean isRewardedVideoReady() {
		return false;
	}

	@Override
	public boolean isInterstitialReady() {
		// Both are needed because the load callback sets the flag before it stores the ad.
		return interstitialAd != null && interstitialReady;
	}

	@Override
	public boolean createNative(MNGPreference preference, boolean multiple) {
		if (!hasValidIds()) return false;
		if (preference != null) {
			setAdChoicePosition(preference.getAdChoicePosition());
		}

		// A preference position of 1 maps to top-left, 2 to bottom-right and 3 to bottom-left.
		// Every other value, 0 included, maps to top-right. Image assets come back as URLs, so the
		// icon and cover are copied by URI below.
		NativeAdOptions options = new NativeAdOptions.Builder()
				.setAdChoicesPlacement(getAdChoicePosition() == 1 ? NativeAdOptions.ADCHOICES_TOP_LEFT : getAdChoicePosition() == 2 ? NativeAdOptions.ADCHOICES_BOTTOM_RIGHT : getAdChoicePosition() == 3 ? NativeAdOptions.ADCHOICES_BOTTOM_LEFT : NativeAdOptions.ADCHOICES_TOP_RIGHT)
				.setReturnUrlsForImageAssets(true)
				.setVideoOptions(new VideoOptions.Builder()
						.setStartMuted(false)
						.build())
				.build();
		nativeLoader = new AdLoader.Builder(mContext, adUnitId)
				.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
					@Override
					public void onNativeAdLoaded(NativeAd newNativeAd) {
						// Each loaded ad gets a fresh view that fills its parent, and that view
						// replaces any earlier one. The ad's assets are copied only where
						// non-null, and only the first image becomes the cover.
						nativeAdView = new NativeAdView(mContext);
						nativeAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
						nativeAd = newNativeAd;
						nativeAdView.setNativeAd(newNativeAd);
						NativeAd ad = nativeAd;
						MNGNativeObject object = new MNGNativeObject(mContext, AdManagerAdapter.this);
						if (ad != null) {
							if (ad.getHeadline() != null) {
								object.setTitle(ad.getHeadline());
							}
							if (ad.getAdvertiser() != null) {
								object.setSocialContext(ad.getAdvertiser());
							}
							if (ad.getBody() != null) {
								object.setBody(ad.getBody());
							}
							if (ad.getCallToAction() != null) {
								object.setCallToAction(ad.getCallToAction());
							}
							if (ad.getImages() != null && ad.getImages().size() > 0) {
								object.setAdCoverImageUrl(ad.getImages().get(0).getUri().toString());
							}
							if (ad.getIcon() != null) {
								object.setAdIconUrl(ad.getIcon().getUri().toString());
							}
							if (ad.getPrice() != null) {
								object.setPriceText(ad.getPrice());
							}
							object.setDisplayType(MNGDisplayType.MNGDisplayTypeContent);
							object.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(mContext)));
						}
						nativeObject = object;
						// Hands the object to the base class. The caller then passes its views to
						// registerViewForInteraction, which needs nativeAd and nativeObject set
						// here.
						nativeObjectDidLoad(nativeObject);
					}
				})
				.withNativeAdOptions(options)
				.withAdListener(new AdListener() {
					@Override
					public void onAdClicked() {
						super.onAdClicked();
						AdManagerAdapter.this.onAdClicked();
					}

					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						nativeObjectDidFail(new Exception(adError.toString()));
					}
				})
				.build();
		// The timer starts before the load is issued, as in every create method.
		scheduleTimer(mTimeOut);
		nativeLoader.loadAd(buildRequest(preference).build());
		return true;
	}

	public final boolean hasValidIds() {
		// An empty or missing "unitId" parameter stops every create method, which then returns
		// false without loading.
		if (adUnitId == null || adUnitId.equals("")) {
			AppUtils.log(0, TAG, "Verify your ids");
			return false;
		}
		return true;
	}

	@Override
	public void registerViewForInteraction(final MAdvertiseNativeContainer nativeContainer, ViewGroup coverImage, final ImageView adIcon, View callToAction) {
		if (adIcon != null) {
			if (nativeAd.getIcon() != null) {
				// With URL-only image assets the drawable may be null. In that case nativeObject
				// loads the icon from its URI. An ad with no icon leaves the view transparent.
				if (nativeAd.getIcon().getDrawable() != null)
					adIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
				else if (nativeObject != null && nativeAd.getIcon().getUri() != null)
					nativeObject.displayIcon(adIcon, nativeAd.getIcon().getUri().toString());
			} else {
				adIcon.setImageResource(android.R.color.transparent);
			}
		}

		if (coverImage != null) {
			// Only video content gets a MediaView, added inside the caller's cover container and
			// registered with the ad view. Other ads get their cover drawn by nativeObject.
			if (nativeAd != null && nativeAdView != null && nativeAd.getMediaContent() != null && nativeAd.getMediaContent().getVideoController() != null && nativeAd.getMediaContent().getVideoController().hasVideoContent()) {
				MediaView mediaView = new MediaView(mContext);
				mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				coverImage.addView(mediaView);
				nativeAdView.setMediaView(mediaView);
			} else
				nativeObject.displayCover(coverImage);
		}

		if (nativeAdView != null) {
			nativeAdView.setCallToActionView(callToAction);
			// Bound again, so that the SDK registers the media and call-to-action views set above.
			nativeAdView.setNativeAd(nativeAd);
		}

		if (nativeContainer != null) {
			// The container is cleared first, so that views from an earlier ad are not stacked
			// under the new ad view.
			nativeContainer.resetContainer();
			if (nativeAdView != null)
				nativeContainer.addSubParent(nativeAdView);
		}
	}

	public final AdManagerAdRequest.Builder buildRequest(MNGPreference preference) {
		AdManagerAdRequest.Builder adBuilder = new AdManagerAdRequest.Builder();
		// The content URL from the parameters is the default. A valid one from the preference is
		// set later and replaces it.
		if (isValidUrl(contentUrl)) {
			adBuilder.setContentUrl(contentUrl);
		}
		if (preference != null) {
			if (preference.getKeyword() != null && !preference.getKeyword().isEmpty()) {
				// Keywords are separated by ";", and each one is also added whole. For example,
				// "sport;team=blue" adds keywords "sport" and "team=blue" plus targeting
				// team→blue. In "a=b=c" only "a"→"b" is used, and "=x" is skipped because its key
				// is empty.
				String[] keys = preference.getKeyword().split(";");
				for (int i = 0; i < keys.length; i++) {
					adBuilder.addKeyword(keys[i]);
					if (keys[i].contains("=")) {
						String[] keysSplit = keys[i].split("=");
						String key = keysSplit.length > 0 ? keysSplit[0] : null;
						String value = keysSplit.length > 1 ? keysSplit[1] : null;
						if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
							adBuilder.addCustomTargeting(key, value);
						}
					}
				}
			}
			if (preference.getLocation() != null)
				adBuilder.setLocation(preference.getLocation());
			if (isValidUrl(preference.getContentUrl())) {
				adBuilder.setContentUrl(preference.getContentUrl());
			}
		}
		// Consent is checked again at request time. The "npa" extra marks the request as
		// non-personalized.
		if (MNGUtilsCmp.getConsentStringTCF(mContext) == null && nonPersonalized) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		return adBuilder;
	}

	@Override
	public boolean createInterstitial(MNGPreference preference, boolean autoShow) {
		if (!hasValidIds()) return false;
		scheduleTimer(mTimeOut);
		AdManagerInterstitialAd.load(mContext, adUnitId, buildRequest(preference).build(), new AdManagerInterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				interstitialReady = false;
				interstitialDidFail(new Exception(adError.toString()));
			}


			@Override
			public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
				interstitialReady = true;
				interstitialDidLoad();
				// The full-screen callback turns clicks and dismissals into the base-class click
				// and disappear events.
				AdManagerAdapter.this.interstitialAd = interstitialAd;
				interstitialAd.setFullScreenContentCallback(
						new FullScreenContentCallback() {
							@Override
							public void onAdClicked() {
								// Called when a click is recorded for an ad.
								AdManagerAdapter.this.onAdClicked();
							}

							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when ad is dismissed.
								interstitialDisappear();
							}
						});
			}
		});
		return true;
	}

	@Override
	public boolean showRewardedVideo() {
		return false;
	}

	@Override
	public boolean createRewardedVideo(MNGPreference preferences) {
		if (!hasValidIds()) return false;

		// The loaded RewardedAd is not stored. Only the rewardedReady flag and the base-class
		// events record the result.
		RewardedAd.load(mContext, adUnitId,
				buildRequest(preferences).build(), new RewardedAdLoadCallback() {
					@Override
					public void onAdLoaded(RewardedAd ad) {
						rewardedReady = true;
						rewardedVideoLoaded();
					}

					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						rewardedReady = false;
						rewardedVideoError(new Exception(adError.toString()));
					}
				});


		scheduleTimer(mTimeOut);
		return true;
	}

	@Override
	public boolean createBanner(MNGFrame size, MNGPreference preferences) {
		if (!hasValidIds()) return false;
		bannerView = new AdManagerAdView(mContext);
		AdSize adSize;
		// A forced size with width and height both non-zero wins. Otherwise the banner uses the
		// largest standard size that fits the request, and its height is later reported as the
		// preferred height.
		if (forcedSize == null || forcedSize.getWidth() == 0 || forcedSize.getHeight() == 0) {
			mPreferredHeightDP = closestFrame(size).getHeight();
			adSize = new AdSize(closestFrame(size).getWidth(), closestFrame(size).getHeight());
		} else {
			mPreferredHeightDP = forcedSize.getHeight();
			adSize = new AdSize(forcedSize.getWidth(), forcedSize.getHeight());
		}
		bannerView.setAdSizes(adSize);
		bannerView.setAdUnitId(adUnitId);
		bannerView.setAdListener(new BannerListener(this));
		scheduleTimer(mTimeOut);
		AdManagerAdRequest request = buildRequest(preferences).build();
		bannerView.loadAd(request);
		return true;
	}

	/**
	 * Scans the standard sizes from biggest to smallest and returns the first whose width and
	 * height both fit within size. If none fits, size itself is returned unchanged, so the
	 * caller's own dimensions are requested.
	 */
	public final MNGFrame closestFrame(MNGFrame size) {
		MNGFrame closestSize = size;
		MNGFrame[] allSizesFromBiggestToSmallest = new MNGFrame[]{MNGAdSize.MNG_MEDIUM_RECTANGLE, MNGAdSize.MNG_LEADERBOARD, MNGAdSize.MNG_FULL_BANNER, MNGAdSize.MNG_LARGE_BANNER, MNGAdSize.MNG_BANNER};
		for (int i = 0; i < 5; i++) {
			if (allSizesFromBiggestToSmallest[i].getWidth() <= size.getWidth() && allSizesFromBiggestToSmallest[i].getHeight() <= size.getHeight()) {
				closestSize = allSizesFromBiggestToSmallest[i];
				break;
			}
		}
		return closestSize;
	}

	@Override
	public boolean createInfeed(MAdvertiseInfeedFrame size, MNGPreference preferences) {
		if (!hasValidIds()) return false;
		MNGFrame frame = size;
		if (forcedSize != null && forcedSize.getWidth() != 0 && forcedSize.getHeight() != 0) {
			frame = forcedSize;
		}
		// InfeedListener reports this height together with infeedView when the load succeeds.
		mPreferredHeightDP = frame.getHeight();
		infeedView = new AdManagerAdView(mContext);
		infeedView.setAdListener(new InfeedListener(this));
		infeedView.setAdUnitId(adUnitId);
		// Layout params are in pixels, converted from the frame's dp, while AdSize takes the dp
		// values directly.
		infeedView.setLayoutParams(new ViewGroup.LayoutParams((int) MNGUtils.convertDpToPixel(frame.getWidth(), mContext), (int) MNGUtils.convertDpToPixel(frame.getHeight(), mContext)));
		infeedView.setAdSizes(new AdSize(frame.getWidth(), frame.getHeight()));
		scheduleTimer(mTimeOut);
		infeedView.loadAd(buildRequest(preferences).build());
		return true;
	}

	@Override
	public boolean displayInterstitial() {
		if (isInterstitialReady()) {
			// mContext must be an Activity here, or the cast throws ClassCastException.
			interstitialAd.show((Activity) mContext);
			return true;
		}
		return false;
	}

	public final boolean isValidUrl(String url) {
		// Rejects null, blank, and any URL longer than 512 characters after trimming, so such
		// values never reach setContentUrl.
		return !(url == null || url.trim().isEmpty() || url.trim().length() > 512);
	}

	@Override
	public void releaseMemory() {
		// The ad views are destroyed before their references are dropped. super.releaseMemory runs
		// last, after this adapter's own objects are cleared.
		if (bannerView != null) {
			bannerView.destroy();
			bannerView = null;
		}
		if (infeedView != null) {
			infeedView.destroy();
			infeedView = null;
		}
		if (interstitialAd != null) {
			interstitialAd = null;
		}
		if (nativeLoader != null) {
			nativeLoader = null;
		}
		if (nativeAd != null) {
			nativeAd = null;
		}
		if (nativeAdView != null) {
			nativeAdView.destroy();
			nativeAdView = null;
		}
		if (nativeObject != null) {
			nativeObject.destroy();
			nativeObject = null;
		}

		super.releaseMemory();
	}

}
