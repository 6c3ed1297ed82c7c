package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services SDK's slot size (an ad service, not rebuilt): width
 * and height in dp and the slot's UUID; the interstitial size has no width or height.
 */
public class DTBAdSize {
    /**
     * The real slot size exposes these through getters; here they are plain public fields.
     */
    public final int width;
    public final int height;
    public final String slotUuid;

    public DTBAdSize(int width, int height, String slotUuid) {
        this.width = width;
        this.height = height;
        this.slotUuid = slotUuid;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUuid) {
            super(0, 0, slotUuid);
        }
    }
}
