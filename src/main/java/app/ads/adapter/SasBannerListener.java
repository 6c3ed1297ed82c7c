/*
 * Forwards Smart banner view events to a SmartAdapter: a load sizes the view to the adapter's
 * portrait or landscape height and reports it, failures and clicks are passed on, and all other
 * events are ignored.
 */
package app.ads.adapter;

import android.view.ViewGroup;

import com.mngads.util.MNGUtils;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASBannerView;

public class SasBannerListener implements SASBannerView.BannerListener {
    public final SmartAdapter adapter;

    public SasBannerListener(SmartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBannerAdLoaded(SASBannerView asbv, SASAdElement sae) {

        // The dp height is reported unconverted to bannerDidLoad; only the layout params below use
        // the pixel value.
        int heightDp = adapter.portraitOrLandscapeHeight(sae);

        // The width is MATCH_PARENT. Only the height is fixed, converted from dp to pixels with the
        // adapter's context.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) MNGUtils.convertDpToPixel(heightDp, adapter.mContext));
        asbv.setLayoutParams(params);

        adapter.bannerDidLoad(asbv, heightDp);

    }

    @Override
    public void onBannerAdResized(SASBannerView asbv) {
    }

    @Override
    public void onBannerAdFailedToLoad(SASBannerView sasbv, Exception e) {
        adapter.bannerDidFail(e);
    }

    @Override
    public void onBannerAdClicked(SASBannerView asbv) {
        adapter.onAdClicked();
    }

    @Override
    public void onBannerAdClosed(SASBannerView asbv) {
    }

    @Override
    public void onBannerAdExpanded(SASBannerView asbv) {
    }

    @Override
    public void onBannerAdCollapsed(SASBannerView asbv) {
    }

    @Override
    public void onBannerAdVideoEvent(SASBannerView asbv, int i) {
    }
}
