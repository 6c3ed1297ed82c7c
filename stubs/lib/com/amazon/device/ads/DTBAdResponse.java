package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services SDK's bid (an ad service, not rebuilt): a plain bid
 * for the requested slot, with its price point ("WxHp1" for a banner, "interstitialp1" for an
 * interstitial).
 */
public class DTBAdResponse {
    public final DTBAdSize size;

    public DTBAdResponse(DTBAdSize size) {
        this.size = size;
    }

    public String getPricePoints() {
        // Always tier p1 in this stub; the SDK reports the price point of the server's bid.
        return (size instanceof DTBAdSize.DTBInterstitialAdSize ? "interstitial" : size.width + "x" + size.height) + "p1";
    }
}
