/*
 * Provides the base class for ad adapters: it holds a context, a log tag, a timeout and one slot
 * for each kind of ad event listener. Every create, show and ready method defaults to returning
 * false, and the two sync-audio hooks only log. A subclass overrides just the formats it supports.
 * Callers set listeners through the setters before starting a request. releaseMemory drops every
 * listener reference.
 */
package ads;

import android.content.Context;
import android.util.Log;

import com.mngads.listener.NormenexSyncListener;
import com.mngads.listener.NormenexThumbnailListener;
import com.mngads.listener.MAdvertiseRewardedVideoListener;
import com.mngads.listener.MNGBannerListener;
import com.mngads.listener.MNGClickListener;
import com.mngads.listener.MNGInfeedListener;
import com.mngads.listener.MNGInterstitialListener;
import com.mngads.listener.MNGNativeCollectionListener;
import com.mngads.listener.MNGNativeListener;
import com.mngads.listener.MNGRefreshListener;
import com.mngads.util.MAdvertiseInfeedFrame;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;

import app.util.AppUtils;

import tv.sync.syncdisplay.display.DisplayPermissionDelegate;

/*
 Use this class to implement ad classes
 Default behaviours for the adaptar
 The adapter must be overriden if wants to provide some functionalities
 */
public abstract class AdAdapter
{
    public Context mContext = null;
    /**
     * Set from the runtime class, so log lines name the concrete subclass, not this base class.
     */
    public String TAG;
    /**
     * Left at 0 unless a subclass assigns it; NativeAdCollectionLoader sets it in its constructor
     * and passes it to each factory it creates.
     */
    public int mTimeOut;

    public MNGBannerListener mBannerListener = null;
    public MNGInterstitialListener mInterstitialListener = null;
    public MNGNativeListener mNativeListener = null;
    public MAdvertiseRewardedVideoListener mRewardedVideoListener = null;
    public MNGNativeCollectionListener mNativeCollectionListener = null;
    public NormenexThumbnailListener mThumbnailListener = null;
    public NormenexSyncListener mSyncListener = null;

    public MNGInfeedListener mInfeedListener = null;
    public MNGClickListener mClickListener = null;
    public MNGRefreshListener mRefreshListener = null;

    public AdAdapter(Context context)
    {
        mContext = context;
        TAG = getClass().getSimpleName();
    }

    /**
     * Nulls all ten listener fields so that a finished adapter no longer holds its callers.
     * mContext is kept. Subclasses that override this should still call super, as
     * NativeAdCollectionLoader does after releasing its factories.
     */
    public void releaseMemory()
    {
        mBannerListener = null;
        mInterstitialListener = null;
        mNativeListener = null;
        mNativeCollectionListener = null;
        mClickListener = null;
        mInfeedListener = null;
        mRefreshListener = null;
        mThumbnailListener = null;
        mRewardedVideoListener = null;
        mSyncListener = null;
    }

    public void setBannerListener(MNGBannerListener listener)
    {
        mBannerListener = listener;
    }

    public void setInterstitialListener(MNGInterstitialListener listener)
    {
        mInterstitialListener = listener;
    }

    public void setNativeListener(MNGNativeListener listener)
    {
        mNativeListener = listener;
    }

    public void setNativeCollectionListener(MNGNativeCollectionListener listener)
    {
        mNativeCollectionListener = listener;
    }

    public void setInfeedListener(MNGInfeedListener listener)
    {
        mInfeedListener = listener;
    }

    public void setRewardedVideoListener(MAdvertiseRewardedVideoListener listener)
    {
        mRewardedVideoListener = listener;
    }

    public void setClickListener(MNGClickListener listener)
    {
        mClickListener = listener;
    }

    public void setRefreshListener(MNGRefreshListener listener)
    {
        mRefreshListener = listener;
    }

    public void setThumbnailListener(NormenexThumbnailListener listener)
    {
        mThumbnailListener = listener;
    }

    public void setSyncListener(NormenexSyncListener listener)
    {
        mSyncListener = listener;
    }

    /*
     Default implementation for the event methods
     */

    public boolean createBanner(MNGFrame frame, MNGPreference preference)
    {
        // Returning false tells the caller that no request was started, so this format is
        // unsupported unless a subclass overrides the method.
        return false;
    }

    public boolean createInfeed(MAdvertiseInfeedFrame frame, MNGPreference preference)
    {
        return false;
    }

    public boolean createInterstitial(MNGPreference preference, boolean isTest)
    {
        return false;
    }

    public boolean createNative(MNGPreference preference, boolean isTest)
    {
        return false;
    }

    public boolean createNativeCollection(int adsNumber, MNGPreference preference, boolean isTest)
    {
        return false;
    }

    public boolean createThumbnail(MNGPreference preference, int postX, int postY)
    {
        return false;
    }

    public boolean createRewardedVideo(MNGPreference preference)
    {
        return false;
    }

    /**
     * The display and show defaults also return false, meaning nothing was shown.
     */
    public boolean displayInterstitial()
    {
        return false;
    }

    public boolean showThumbnail()
    {
        return false;
    }

    public boolean showThumbnail(int position, int thumbOffsetXDp, int thumbOffsetYDp)
    {
        return false;
    }

    public boolean showRewardedVideo()
    {
        return false;
    }

    /**
     * Readiness defaults to false, so a caller that checks it before showing never tries to show
     * from an adapter that does not support the format.
     */
    public boolean isInterstitialReady()
    {
        return false;
    }

    public boolean isThumbnailReady()
    {
        return false;
    }

    public boolean isRewardedVideoReady() {

        return false;
    }

    /**
     * Delegates with a null preference and discards the boolean result, so overriding only the
     * one-argument form covers both entry points.
     */
    public void loadSync()
    {
        loadSync(null);
    }

    public boolean loadSync(MNGPreference preference)
    {
        return false;
    }

    /**
     * The default ignores the samples and only logs at debug level that this adapter does not
     * support the call.
     */
    public void processSyncAudioBuffer(final byte[] samples)
    {
        AppUtils.log(Log.DEBUG, this.getClass().getSimpleName(), "This adapter cannot handle this method");
    }

    public void setSyncDisplayDelegate(DisplayPermissionDelegate displayPermissionListener)
    {
        AppUtils.log(Log.DEBUG, this.getClass().getSimpleName(), "This adapter cannot handle this method");
    }

}
