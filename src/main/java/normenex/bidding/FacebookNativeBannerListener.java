/*
 * Runs when the container asks for interaction registration. mediaView is not used, and the icon
 * and AdChoices steps each depend only on their own argument.
 */
package normenex.bidding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeBannerAd;
import com.mngads.listener.MNGNativeObjectListener;
import com.mngads.views.MAdvertiseNativeContainer;

/**
 * Wires a NativeBannerAd into Normenex's container: it registers the icon for clicks and adds the
 * AdChoices view.
 */
public class FacebookNativeBannerListener implements MNGNativeObjectListener {

    public final FacebookBidder bidder;
    public final NativeBannerAd ad;
    public final int adChoicePosition;

    public FacebookNativeBannerListener(FacebookBidder bidder, NativeBannerAd ad, int adChoicePosition) {
        this.bidder = bidder;
        this.ad = ad;
        this.adChoicePosition = adChoicePosition;
    }

    @Override
    public void registerViewForInteraction(MAdvertiseNativeContainer cont,ViewGroup mediaView, ImageView iconAd, View viewAd) {

        // Clicks are registered on viewAd with the icon only when an icon is given.
        if (iconAd != null) {
            ad.registerViewForInteraction(viewAd, iconAd);
        }
        // The container is reset before the AdChoices view is placed at adChoicePosition.
        if (cont != null) {
            cont.resetContainer();
            cont.addAdChoice(new AdOptionsView(bidder.context, ad, null), adChoicePosition);
        }
    }

}
