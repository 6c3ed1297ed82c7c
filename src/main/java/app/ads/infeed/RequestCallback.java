/*
 * Receives the AdRequestThread result and hands the follow-up work to the banner's handler.
 */
package app.ads.infeed;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import ads.response.AdRequestThread;

public class RequestCallback  implements AdRequestThread.Listener {

    public final AdBannerView adView;

    public RequestCallback(AdBannerView adView) {
        this.adView = adView;
    }

    @Override
    public void onTaskFailed(Exception e) {
        adView.handler.post(new FailedNotifier(adView, e));
    }

    @Override
    public void onTaskSucceed(MNGRequestAdResponse ad) {
        // The response is stored before LoadAdTask is posted, because that task reads it from the
        // banner when it runs.
        adView.adResponse = ad;
        adView.handler.post(new LoadAdTask(adView));
    }
}
