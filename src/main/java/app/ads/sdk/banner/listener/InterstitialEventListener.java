package app.ads.sdk.banner.listener;

/**
 * The owner of a native InterstitialAdController (the adapter that created it), told of clicks and
 * of the interstitial closing.
 */
public interface InterstitialEventListener {
}
