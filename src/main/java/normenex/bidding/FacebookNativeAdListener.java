/*
 * Runs when the container asks for interaction registration, and does nothing unless the ad, the
 * media view group and the bidder's context all exist.
 */
package normenex.bidding;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.mngads.listener.MNGNativeObjectListener;
import com.mngads.views.MAdvertiseNativeContainer;

/**
 * Wires a NativeAd into Normenex's container: a MediaView fills mediaView, then clicks and
 * AdChoices are attached.
 */
public class FacebookNativeAdListener implements MNGNativeObjectListener {

    public final FacebookBidder bidder;
    public final NativeAd ad;
    public final int adChoicePosition;

    public FacebookNativeAdListener(FacebookBidder bidder, NativeAd ad, int adChoicePosition) {
        this.bidder = bidder;
        this.ad = ad;
        this.adChoicePosition = adChoicePosition;
    }

    @Override
    public void registerViewForInteraction(MAdvertiseNativeContainer cont, ViewGroup mediaView, ImageView iconAd, View viewAd) {

        if (ad != null && mediaView != null && bidder.context != null) {
            // Clearing mediaView first means repeated registrations replace the MediaView instead
            // of stacking new ones.
            mediaView.removeAllViews();
            MediaView video = new MediaView(bidder.context);
            video.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            video.setGravity(Gravity.CENTER);
            mediaView.addView(video);

            mediaView.requestLayout();
            // Click registration needs the icon. Without one, the media view is still shown but
            // the ad is never registered for interaction.
            if (iconAd != null) {
                ad.registerViewForInteraction(viewAd, video, iconAd);
            }
            // The container is reset before the AdChoices view is placed at adChoicePosition,
            // using the bidder's context.
            if (cont != null) {
                cont.resetContainer();
                cont.addAdChoice(new AdOptionsView(bidder.context, ad, null), adChoicePosition);
            }
        }
    }
}
