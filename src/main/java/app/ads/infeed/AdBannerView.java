/*
 * Requests an infeed ad and hosts the view that shows it. loadAd cancels any running request and
 * starts an AdRequestThread with the builder from getInfeedRequest. RequestCallback then stores
 * the response in adResponse and posts LoadAdTask, which replaces infeedView with a new
 * InfeedAdView. Events from that view come back through InfeedListenerForwarder and the notifier
 * runnables, which read the public fields here on the handler and report this banner to
 * infeedListener. destroy tears down the child view, the request and the tracker, then clears the
 * listener and the response.
 */
package app.ads.infeed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.mngads.sdk.perf.listener.MNGAd;
import com.mngads.sdk.perf.listener.MNGInfeedListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.sdk.perf.request.MNGRequestBuilder;

import app.ads.sdk.core.base.BaseBannerView;
import app.ads.sdk.core.common.AdTracker;
import app.ads.sdk.core.util.AdUtils;
import ads.response.AdRequestThread;

public class AdBannerView extends BaseBannerView implements MNGAd {

    public Context context;
    /**
     * Created by AdViewListener when an impression is reported, and destroyed in destroy.
     */
    public AdTracker webView;

    public InfeedAdView infeedView;
    public MNGRequestAdResponse adResponse;
    public MNGInfeedListener infeedListener;

    public AdBannerView(Context context, String adUnitId, int width, int height) {
        super(context, adUnitId, width, height);
        this.context = context;
    }

    private MNGRequestBuilder getInfeedRequest() {
        SharedPreferences pref = getContext().getSharedPreferences("mng_adseerver_sdk_file", Context.MODE_PRIVATE);
        // Empty string when no id has been stored under banner_ad_id.
        String prevAdId = pref.getString("banner_ad_id", "");
        //new request
        MNGRequestBuilder requestBuilder = new MNGRequestBuilder(getContext(), adUnitId, prevAdId);
        //add user params.
        if(location != null) {
            // Location, gender, age and the extra parameter are copied only when set, but width
            // and height are always copied.
            requestBuilder.e = location.getLatitude();
            requestBuilder.d = location.getLongitude();
        }
        if(gender != null) {
            requestBuilder.f = gender;
        }
        if(age != null) {
            requestBuilder.b = age;
        }
        if(extraParam != null) {
            requestBuilder.c = extraParam;
        }
        requestBuilder.o = width;
        requestBuilder.p = height;
        requestBuilder.a();
        requestBuilder.u = "1";
        requestBuilder.v = "1";

        // Both tests are strict. If the two thresholds convert to 534 and 300 px, a 600x320 slot
        // gets t "2" and s true, but a 600x300 slot does not.
        if(
         (width > AdUtils.dpToPx(267.0F, getContext()))
            &&
         (height > AdUtils.dpToPx(150.0F, getContext()))
        ){
            requestBuilder.t = "2";
            requestBuilder.s = Boolean.TRUE;
        }

        return requestBuilder;
    }

    public int getPreferredHeight() {

        if(adResponse != null) {
            // Field M of the response. 0 is returned before any response arrives and after destroy
            // has cleared it.
            return adResponse.M;
        } else {
            return 0;
        }
    }

    @Override
    public void destroy() {

         if (infeedView != null) {
             infeedView.destroy();
             infeedView = null;
        }
        if (requestTask != null) {
            requestTask.cancel();
        }
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if(webView != null) {
            webView.destroy();
            webView = null;
        }
        // Cleared so that notifiers already posted to the handler find null and skip their calls.
        infeedListener = null;
        adResponse = null;
    }

    @Override
    public void loadAd() {
        //stop if any ongoing ad thread.
        if (requestTask != null) {
            requestTask.cancel();
        }
        requestTask = new AdRequestThread(
            getInfeedRequest(), new RequestCallback(AdBannerView.this));
        requestTask.start();
    }

    public MNGRequestAdResponse getAdResponse() {
        return adResponse;
    }

    public MNGInfeedListener getInfeedListener() {
        return infeedListener;
    }

    public void setInfeedListener(MNGInfeedListener infeedListener) {
        this.infeedListener = infeedListener;
    }
}
