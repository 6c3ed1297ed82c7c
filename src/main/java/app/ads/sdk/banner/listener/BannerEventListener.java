package app.ads.sdk.banner.listener;

/**
 * The owner of a native BannerView (the adapter that created it), told of loads and failures.
 */
public interface BannerEventListener {
}
