package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's load configuration (an ad service, not rebuilt): the
 * listener and the optional bid that buildLoadAdConfig()...build() hands to loadAd.
 */
public class AdLoadConfig<L extends AdListener> {
    public final L listener;
    public final String bid;

    AdLoadConfig(L listener, String bid) {
        this.listener = listener;
        this.bid = bid;
    }

    public static class Builder<L extends AdListener> {
        L listener;
        String bid;

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public Builder<L> withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public AdLoadConfig<L> build() {
            return new AdLoadConfig<>(listener, bid);
        }
    }
}
