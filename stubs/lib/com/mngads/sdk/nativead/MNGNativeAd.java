package com.mngads.sdk.nativead;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mngads.sdk.listener.MNGNativeAdListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.sdk.perf.request.MNGRequestBuilder;

import ads.response.AdRequestThread;
import app.ads.sdk.core.util.AdGender;

/**
 * Stand-in for the mediation SDK's native house ad (the SDK is served by no registry). loadAd
 * requests the placement's ad through the library's house-ad request (AdRequestThread); the
 * assets are read from the answer, and the listener hears the result on the main thread.
 */
public class MNGNativeAd implements AdRequestThread.Listener {
    public Context context;
    public final String placementId;
    public MNGRequestAdResponse response;
    public MNGNativeAdListener listener;
    public AdRequestThread requestThread;
    public final Handler handler = new Handler(Looper.getMainLooper());

    private String keyword;
    private String age;
    private Location location;
    private AdGender gender;

    public MNGNativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setNativeAdListener(MNGNativeAdListener listener) {
        this.listener = listener;
    }

    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setGender(AdGender gender) {
        this.gender = gender;
    }

    public void loadAd() {
        if (requestThread != null) {
            requestThread.cancel();
        }
        response = null;
        MNGRequestBuilder builder = new MNGRequestBuilder(context, placementId, "");
        if (location != null) {
            builder.e = location.getLatitude();
            builder.d = location.getLongitude();
        }
        builder.b = age;
        builder.f = gender;
        builder.r = keyword;
        builder.a();
        requestThread = new AdRequestThread(builder, this);
        requestThread.start();
    }

    /**
     * Runs on the request thread once the answer is read, before the listener hears of it.
     */
    public void onResponse(MNGRequestAdResponse response) {
    }

    @Override
    public void onTaskSucceed(final MNGRequestAdResponse response) {
        onResponse(response);
        handler.post(new Runnable() {
            @Override
            public void run() {
                MNGNativeAd.this.response = response;
                if (listener != null) {
                    listener.onAdLoaded(MNGNativeAd.this);
                }
            }
        });
    }

    @Override
    public void onTaskFailed(final Exception exception) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(MNGNativeAd.this, exception);
                }
            }
        });
    }

    public MNGRequestAdResponse getAdResponse() {
        return response;
    }

    public Handler getHandler() {
        return handler;
    }

    public String getTitle() {
        return response.f;
    }

    public String getDescription() {
        return response.g_3;
    }

    public String getCategory() {
        return response.h;
    }

    public String getPrice() {
        return response.i;
    }

    /**
     * An app without a price, or at a price of zero, is free.
     */
    public boolean isFree() {
        String price = response.i;
        return price == null || price.isEmpty() || price.replaceAll("[^1-9]", "").isEmpty();
    }

    public String getCallToActionButtonText() {
        return response.j;
    }

    public String getIconURL() {
        return response.k;
    }

    public String[] getScreenshotURLs() {
        return response.y;
    }

    public double getAverageUserRating() {
        return response.x;
    }

    /**
     * Sends the click trackers and opens the click URL. The flag is not used by this stand-in.
     */
    public void doClickAction(boolean flag) {
        if (response == null) {
            return;
        }
        response.c();
        if (response.e != null && !response.e.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.e));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The AdChoices badge of the answer, or null when it has none.
     */
    public MNGAdChoiceView getAdChoiceView(Context context) {
        if (response == null || response.v == null || response.v.isEmpty()) {
            return null;
        }
        return new MNGAdChoiceView(context, response.v, response.w);
    }

    /**
     * A tap on the view is a click on the ad.
     */
    public void registerViewForInteraction(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                doClickAction(false);
                if (listener != null) {
                    listener.onAdClicked(MNGNativeAd.this);
                }
            }
        });
    }

    /**
     * Shows the first screenshot in the container.
     */
    public void setMediaContainer(ViewGroup container) {
        if (response == null || response.y.length == 0) {
            return;
        }
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(response.y[0]).into(cover);
    }

    public void destroy() {
        if (requestThread != null) {
            requestThread.cancel();
            requestThread = null;
        }
        listener = null;
        response = null;
    }
}
