/*
 * Collects several native ads into one result by chaining single requests: requestNextAd builds a
 * fresh factory that reports back to this object. Each load or fail callback counts one attempt.
 * Until targetCount attempts have finished, the callback starts the next request. After that, it
 * delivers the gathered objects, or a failure if none loaded, to the collection listener. The
 * chain starts with a first requestNextAd call, and all factories stay referenced until
 * releaseMemory.
 */
package ads;

import android.content.Context;

import com.mngads.MNGAdsFactory;
import com.mngads.MNGNativeObject;
import com.mngads.exceptions.MAdvertiseNoAdException;
import com.mngads.listener.MNGClickListener;
import com.mngads.listener.MNGNativeCollectionListener;
import com.mngads.listener.MNGNativeListener;
import com.mngads.util.MNGPreference;

import java.util.ArrayList;

public class NativeAdCollectionLoader extends AdAdapter implements MNGClickListener, MNGNativeListener
{
    /**
     * Counts finished attempts, both successes and failures, not loaded ads.
     */
    public int loadCount;
    /**
     * With adsNumber of 1 or less, the first finished attempt ends the collection.
     */
    public int targetCount;
    public MNGPreference preference;
    public ArrayList<MNGNativeObject> nativeObjects;
    /**
     * Every factory ever created is kept here, not just the latest, so releaseMemory can free all
     * of them.
     */
    public ArrayList<MNGAdsFactory> factories;
    public boolean cacheable;
    public String placementId;

    public NativeAdCollectionLoader(Context context, int adsNumber, String placementId, int timeout, MNGPreference preference, boolean cacheable)
    {
        super(context);
        mTimeOut = timeout;
        loadCount = 0;
        targetCount = adsNumber;
        this.preference = preference;
        this.placementId = placementId;
        this.cacheable = cacheable;
        this.factories = new ArrayList<>();
        this.nativeObjects = new ArrayList<>();
    }

    /**
     * The cacheable flag is passed as createNative's second argument. A false return means no
     * callback will come for this attempt; the callbacks handle that case themselves.
     */
    public boolean requestNextAd()
    {
        MNGAdsFactory factory = new MNGAdsFactory(mContext);
        factory.setPlacementId(placementId);
        factory.setTimeOut(mTimeOut);
        factory.setClickListener(this);
        factory.setNativeListener(this);
        factories.add(factory);
        return factory.createNative(preference, this.cacheable);
    }

    @Override
    public void onAdClicked()
    {
        if (mClickListener != null)
        {
            mClickListener.onAdClicked();
        }

    }

    @Override
    public void releaseMemory()
    {
        for (MNGAdsFactory factory : factories)
        {
            factory.releaseMemory();
        }
        super.releaseMemory();
    }

    @Override
    public void nativeObjectDidFail(Exception exception)
    {
        // Example with targetCount 3: a load, a fail, then a load brings loadCount to 3 with two
        // objects, so the listener receives the two. If all three fail, nativeAdCollectionDidFail
        // gets the last exception.
        loadCount++;
        if (loadCount < targetCount)
        {
            // A request that cannot start counts as a failed result.
            if (!requestNextAd())
            {
                // The recursive call counts another attempt, so a run of requests that never start
                // still ends after at most targetCount steps.
                nativeObjectDidFail(new MAdvertiseNoAdException());
            }
        }
        else if (nativeObjects.size() != 0)
        {
            if (mNativeCollectionListener != null)
            {
                mNativeCollectionListener.nativeAdCollectionDidLoad(nativeObjects);
            }
        }
        else
        {
            if (mNativeCollectionListener != null)
            {
                mNativeCollectionListener.nativeAdCollectionDidFail(exception);
            }
        }
    }

    @Override
    public void nativeObjectDidLoad(MNGNativeObject nativeObject)
    {
        loadCount++;
        nativeObjects.add(nativeObject);
        if (loadCount < targetCount)
        {
            // A request that cannot start counts as a failed result.
            if (!requestNextAd())
            {
                nativeObjectDidFail(new MAdvertiseNoAdException());
            }
        }
        else if (nativeObjects.size() != 0)
        {
            if (mNativeCollectionListener != null)
            {
                mNativeCollectionListener.nativeAdCollectionDidLoad(nativeObjects);
            }
        }
        else
        {
            Exception exception = new MAdvertiseNoAdException();
            if (mNativeCollectionListener != null)
            {
                mNativeCollectionListener.nativeAdCollectionDidFail(exception);
            }
        }
    }

}
