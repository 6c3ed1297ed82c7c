package com.mngads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mngads.models.MAdvertiseVideoReward;
import com.mngads.views.MAdvertiseNativeContainer;

import java.util.HashMap;

import ads.AdAdapter;
import ads.common.AdType;

/**
 * Stand-in for the mediation SDK's adapter base (the SDK is served by no registry). A network
 * adapter gets its server parameters, the handler of its factory and its timeout; the listeners
 * and the default create/show methods come from ads.AdAdapter. The adapter reports through the
 * notifications below, which run on the handler's thread and reach the listener of the
 * notification's kind. scheduleTimer arms the timeout: when it fires before a load or a failure
 * is reported, the listener of the requested kind hears a failure and later loads and failures
 * are dropped.
 */
public class MNGAdsAdapter extends AdAdapter {
    public HashMap<String, String> mParameters;
    public Handler mHandler;
    public int mPreferredHeightDP;
    /**
     * BANNER, INTERSTITIAL or NATIVE, from the request type; null for the other kinds.
     */
    public AdType mAdsType;
    public ads.tracking.AdType mRequestType;

    private int adChoicePosition;
    private Runnable timeoutTask;
    private boolean timedOut;

    public MNGAdsAdapter(HashMap<String, String> parameters, Context context, Handler handler, int timeOut) {
        super(context);
        mParameters = parameters;
        mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        mTimeOut = timeOut;
    }

    public void setRequestType(ads.tracking.AdType requestType) {
        mRequestType = requestType;
        if (requestType == ads.tracking.AdType.MNGAdsTypeBanner) {
            mAdsType = AdType.BANNER;
        } else if (requestType == ads.tracking.AdType.MNGAdsTypeInterstitial) {
            mAdsType = AdType.INTERSTITIAL;
        } else if (requestType == ads.tracking.AdType.MNGAdsTypeNative) {
            mAdsType = AdType.NATIVE;
        } else {
            mAdsType = null;
        }
    }

    public void setDebugMode(boolean debugMode) {
    }

    public int getAdChoicePosition() {
        return adChoicePosition;
    }

    public void setAdChoicePosition(int adChoicePosition) {
        this.adChoicePosition = adChoicePosition;
    }

    /**
     * The adapter binds the host's views to its network's native ad.
     */
    public void registerViewForInteraction(MAdvertiseNativeContainer container, ViewGroup mediaView, ImageView iconView, View callToActionView) {
    }

    /**
     * Arms the timeout (ms), replacing any timeout still pending.
     */
    public void scheduleTimer(final int timeOut) {
        cancelTimer();
        timedOut = false;
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                timeoutTask = null;
                reportTimeout(new Exception("Timeout: no ad after " + timeOut + " ms"));
                timedOut = true;
            }
        };
        mHandler.postDelayed(timeoutTask, timeOut);
    }

    /**
     * Disarms the timeout. False when it has already fired: the request is over and a late result
     * is dropped.
     */
    public boolean cancelTimer() {
        if (timeoutTask != null) {
            mHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
        return !timedOut;
    }

    /**
     * The failure of the requested kind; without a request type, every listener that is set hears
     * its own.
     */
    private void reportTimeout(Exception timeout) {
        ads.tracking.AdType type = mRequestType;
        if (type == null || type == ads.tracking.AdType.MNGAdsTypeBanner) {
            bannerDidFail(timeout);
        }
        if (type == null || type == ads.tracking.AdType.MNGAdsTypeInfeed) {
            infeedDidFail(timeout);
        }
        if (type == null || type == ads.tracking.AdType.MNGAdsTypeInterstitial) {
            interstitialDidFail(timeout);
        }
        if (type == null || type == ads.tracking.AdType.MNGAdsTypeNative) {
            nativeObjectDidFail(timeout);
        }
        if (type == null || type == ads.tracking.AdType.MNGAdsTypeVideo) {
            rewardedVideoError(timeout);
        }
    }

    private void deliver(Runnable notification) {
        if (Looper.myLooper() == mHandler.getLooper()) {
            notification.run();
        } else {
            mHandler.post(notification);
        }
    }

    public void bannerDidLoad(final View bannerView, final int preferredHeightDP) {
        if (!cancelTimer()) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mBannerListener != null) mBannerListener.bannerDidLoad(bannerView, preferredHeightDP);
            }
        });
    }

    public void bannerDidFail(final Exception exception) {
        if (!cancelTimer()) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mBannerListener != null) mBannerListener.bannerDidFail(exception);
            }
        });
    }

    public void infeedDidLoad(final View infeedView, final int preferredHeightDP) {
        if (!cancelTimer()) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mInfeedListener != null) mInfeedListener.infeedDidLoad(infeedView, preferredHeightDP);
            }
        });
    }

    public void infeedDidFail(final Exception exception) {
        if (!cancelTimer()) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mInfeedListener != null) mInfeedListener.infeedDidFail(exception);
            }
        });
    }

    public void interstitialDidLoad() {
        if (!cancelTimer()) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialListener != null) mInterstitialListener.interstitialDidLoad();
            }
        });
    }

    public void interstitialDidFail(final Exception exception) {
        if (!cancelTimer()) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialListener != null) mInterstitialListener.interstitialDidFail(exception);
            }
        });
    }

    public void interstitialDisappear() {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialListener != null) mInterstitialListener.interstitialDisappear();
            }
        });
    }

    public void nativeObjectDidLoad(final MNGNativeObject nativeObject) {
        if (!cancelTimer()) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mNativeListener != null) mNativeListener.nativeObjectDidLoad(nativeObject);
            }
        });
    }

    public void nativeObjectDidFail(final Exception exception) {
        if (!cancelTimer()) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mNativeListener != null) mNativeListener.nativeObjectDidFail(exception);
            }
        });
    }

    public void onAdClicked() {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mClickListener != null) mClickListener.onAdClicked();
            }
        });
    }

    public void rewardedVideoLoaded() {
        if (!cancelTimer()) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mRewardedVideoListener != null) mRewardedVideoListener.onRewardedVideoLoaded();
            }
        });
    }

    public void rewardedVideoError(final Exception exception) {
        if (!cancelTimer()) return;
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mRewardedVideoListener != null) mRewardedVideoListener.onRewardedVideoError(exception);
            }
        });
    }

    public void rewardedVideoAppeared() {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mRewardedVideoListener != null) mRewardedVideoListener.onRewardedVideoAppeared();
            }
        });
    }

    public void rewardedVideoCompleted(final MAdvertiseVideoReward reward) {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mRewardedVideoListener != null) mRewardedVideoListener.onRewardedVideoCompleted(reward);
            }
        });
    }

    public void rewardedVideoClosed() {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mRewardedVideoListener != null) mRewardedVideoListener.onRewardedVideoClosed();
            }
        });
    }

    public void rewardedVideoClicked() {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mRewardedVideoListener != null) mRewardedVideoListener.onRewardedVideoClicked();
            }
        });
    }

    /**
     * The sync display listener has no callbacks: a started session only ends the timeout.
     */
    public void syncDidLoad(FrameLayout syncView) {
        cancelTimer();
    }

    public void syncDidFail(Exception exception) {
        cancelTimer();
    }
}
