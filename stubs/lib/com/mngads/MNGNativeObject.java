package com.mngads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mngads.listener.MNGNativeObjectListener;
import com.mngads.util.MNGDisplayType;
import com.mngads.util.MNGPriceType;
import com.mngads.views.MAdvertiseNativeContainer;

/**
 * Stand-in for the mediation SDK's native ad handed to the host (the SDK is served by no
 * registry): the assets that the adapter that loaded it copies in, the icon and cover it shows
 * (through Glide), and the registration of the host's views, which goes back to that adapter.
 */
public class MNGNativeObject {
    private Context context;
    private MNGNativeObjectListener listener;

    private String title;
    private String socialContext;
    private String body;
    private String callToAction;
    private String adIconUrl;
    private String adCoverImageUrl;
    private String priceText;
    private MNGPriceType priceType = MNGPriceType.MNGPriceTypeUnknown;
    private MNGDisplayType displayType = MNGDisplayType.MNGDisplayTypeUnknown;
    private double starRating;
    private Bitmap badge;
    private boolean useDefaultBadge = true;

    public MNGNativeObject(Context context, MNGNativeObjectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The "Ad" badge that marks a native ad.
     */
    public static View getBadge(Context context) {
        ImageView badge = new ImageView(context);
        badge.setImageResource(R.drawable.adbadge);
        return badge;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSocialContext(String socialContext) {
        this.socialContext = socialContext;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getAdIconUrl() {
        return adIconUrl;
    }

    public void setAdIconUrl(String adIconUrl) {
        this.adIconUrl = adIconUrl;
    }

    public void setAdCoverImageUrl(String adCoverImageUrl) {
        this.adCoverImageUrl = adCoverImageUrl;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setPriceType(MNGPriceType priceType) {
        this.priceType = priceType;
    }

    public void setDisplayType(MNGDisplayType displayType) {
        this.displayType = displayType;
    }

    public void setStarRating(double starRating) {
        this.starRating = starRating;
    }

    public void setBadge(Bitmap badge) {
        this.badge = badge;
    }

    /**
     * false: the badge given by the adapter replaces the default one.
     */
    public void setUseDefaultBadge(boolean useDefaultBadge) {
        this.useDefaultBadge = useDefaultBadge;
    }

    public void displayIcon(ImageView iconView, String iconUrl) {
        Glide.with(context).load(iconUrl).into(iconView);
    }

    public void displayIconEmpty(ImageView iconView) {
        iconView.setImageDrawable(null);
    }

    /**
     * Fills the media view with the cover image.
     */
    public void displayCover(ViewGroup mediaView) {
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mediaView.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(adCoverImageUrl).into(cover);
    }

    /**
     * The host hands its views over; the adapter that loaded the ad binds them.
     */
    public void registerViewForInteraction(MAdvertiseNativeContainer container, ViewGroup mediaView, ImageView iconView, View callToActionView) {
        if (listener != null) {
            listener.registerViewForInteraction(container, mediaView, iconView, callToActionView);
        }
    }

    public void destroy() {
        listener = null;
    }
}
