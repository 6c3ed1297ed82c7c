package com.smartadserver.android.library.headerbidding;

import com.smartadserver.android.library.model.SASAdPlacement;

/**
 * Stand-in for the Smart AdServer SDK's bid (an ad service, not rebuilt): a plain bid for a
 * placement and format, with its price; the ad it wins is loaded from it.
 */
public class SASBiddingAdResponse {
    public final SASAdPlacement placement;
    public final SASBiddingFormatType formatType;
    public final Price price;

    public SASBiddingAdResponse(SASAdPlacement placement, SASBiddingFormatType formatType, Price price) {
        this.placement = placement;
        this.formatType = formatType;
        this.price = price;
    }

    public Price getBiddingAdPrice() {
        return price;
    }

    public static class Price {
        public final double cpm;
        public final String currency;

        public Price(double cpm, String currency) {
            this.cpm = cpm;
            this.currency = currency;
        }

        public double getCpm() {
            return cpm;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
