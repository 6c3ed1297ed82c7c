package com.smartadserver.android.library.headerbidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.util.SASConfiguration;

/**
 * Stand-in for the Smart AdServer SDK's bid request (an ad service, not rebuilt): load() answers
 * on the main looper with a plain bid of CPM 1.0 in the requested currency, or with
 * onBiddingManagerAdFailedToLoad when {@link SASConfiguration#nextLoadError} is set.
 */
public class SASBiddingManager {
    public final SASAdPlacement placement;
    public final SASBiddingFormatType formatType;
    public final String currency;
    public final SASBiddingManagerListener listener;

    public SASBiddingManager(Context context, SASAdPlacement placement, SASBiddingFormatType formatType,
                             String currency, SASBiddingManagerListener listener) {
        this.placement = placement;
        this.formatType = formatType;
        this.currency = currency;
        this.listener = listener;
    }

    /**
     * Every bid here is priced at CPM 1.0 and answers at once, with no network request. The SDK's
     * bid carries the price its server returned.
     */
    public void load() {
        final Exception error = SASConfiguration.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onBiddingManagerAdFailedToLoad(error);
            } else {
                listener.onBiddingManagerAdLoaded(new SASBiddingAdResponse(placement, formatType,
                        new SASBiddingAdResponse.Price(1.0, currency)));
            }
        });
    }

    public interface SASBiddingManagerListener {
        void onBiddingManagerAdLoaded(SASBiddingAdResponse response);

        void onBiddingManagerAdFailedToLoad(Exception e);
    }
}
