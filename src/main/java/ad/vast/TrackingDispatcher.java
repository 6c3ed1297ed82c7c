/*
 * Expands macros in tracker URLs and then fires them on a shared thread pool. sendTrackers
 * rewrites each tracker's URL in place, replacing bracketed macros with the media type,
 * advertising ID, user agent, last known location, package name, version list, timestamp, consent
 * string, error code, playhead, asset URI and a random cache buster. It then queues one
 * TrackerPinger per tracker that passes its b/c check. The instance is created lazily on first
 * getInstance, and its constructor sets the static pool.
 */
package ad.vast;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebSettings;

import app.vast.parse.VastError;

import com.mngads.sdk.perf.vast.util.MNGTracker;
import com.mngads.util.MNGUtils;
import com.mngads.util.MNGUtilsCmp;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TrackingDispatcher {
	public static TrackingDispatcher sSharedInstance;
	/**
	 * Assigned by the constructor, so each new instance replaces the pool.
	 */
	public static ThreadPoolExecutor sThreadPool;

	public static TrackingDispatcher getInstance() {
		if (sSharedInstance == null) {
			sSharedInstance = new TrackingDispatcher();
		}
		return sSharedInstance;
	}

	public TrackingDispatcher() {
		final int coreCount = Runtime.getRuntime().availableProcessors();
		// A fixed pool of twice the processor count, for example 8 threads on 4 cores. The
		// unbounded queue makes extra pings wait rather than be rejected, and because core equals
		// max size, the 15-second keep-alive never trims threads.
		sThreadPool = new ThreadPoolExecutor(coreCount * 2, coreCount * 2, 15,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}

	/**
	 * A null error, playhead, assetUri or context skips the macros that need it. URLs are written
	 * back into the trackers, so a later call sees them already expanded, and macros replaced once
	 * are not replaced again.
	 */
	public void sendTrackers(List<MNGTracker> trackers, VastError error,
							 Integer _playhead, String _assetUri, Context context, String foo) {
		for (MNGTracker tracker : trackers) {
			// The media type is fixed to the URL-encoded form of video/mp4, whatever file was
			// selected.
			final String mediaMime = "video%2Fmp4";
			String url = tracker.a_4;
			if (url != null) {
				url = url.replace("[MEDIAMIME]", mediaMime);
				if (context != null) {
					try {
						url = url.replace("[IFA]", MNGUtils.getAdvertisingId(context));
					} catch (Exception e) {
						// Without an advertising ID, [IFA] stays as it is and the other macros are
						// still expanded.
					}
				}

				if (context != null) {
					url = url.replace("[DEVICEUA]", WebSettings
							.getDefaultUserAgent(context));
				}

				if (context != null) {
					boolean fineLocationIsAuthorised = false;
					boolean coarseLocationIsAuthorised = false;
					// Fine permission implies coarse, so granting fine enables both the GPS and
					// the network lookups.
					if (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
						fineLocationIsAuthorised = true;
						coarseLocationIsAuthorised = true;
					} else if (context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
						coarseLocationIsAuthorised = true;
					}

					LocationManager locationManager = (LocationManager) context
							.getSystemService(Context.LOCATION_SERVICE);
					Location lastlocation = null;
					// The labelled block lets each branch exit early. GPS is tried first, and its
					// fix must have accuracy under 1000 m and be under 20 minutes old (20 * 1000 *
					// 60 = 1,200,000 ms). A GPS fix that fails these limits falls through to the
					// network provider, which is held to the same limits.
					locationLookup:
					{
						if (locationManager != null
								&& fineLocationIsAuthorised
								&& locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
							Location gpsLocation = locationManager
									.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							// Without a GPS fix the network provider is not consulted either
							if (gpsLocation == null) {
								break locationLookup;
							}
							// The abs means a fix timestamped in the future is judged by its
							// distance from now.
							long timeSinceLastFix = Math.abs(System
									.currentTimeMillis() - gpsLocation.getTime());
							if (gpsLocation.hasAccuracy() && (gpsLocation.getAccuracy() < 1000) && (timeSinceLastFix < 20 * 1000 * 60)) {
								lastlocation = gpsLocation;
								break locationLookup;
							}
						}

						if (locationManager != null
								&& coarseLocationIsAuthorised
								&& locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
							Location networkLocation = locationManager
									.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
							if (networkLocation != null) {
								long timeSinceLastFix = Math.abs(System
										.currentTimeMillis() - networkLocation.getTime());
								if (networkLocation.hasAccuracy() && (networkLocation.getAccuracy() < 1000) && (timeSinceLastFix < 20 * 1000 * 60)) {
									lastlocation = networkLocation;
								}
							}
						}
					}

					if (lastlocation != null) {
						double lon = lastlocation.getLongitude();
						double lat = lastlocation.getLatitude();
						// A zero latitude or longitude counts as no fix and leaves [LATLONG]
						// unexpanded. Values use default double formatting, for example
						// 48.85,2.35.
						if (lat != 0 && lon != 0) {
							String latlong = lat + "," + lon;
							url = url.replace("[LATLONG]", latlong);
						}
					}
				}

				if (context != null) {
					String packageName = context.getPackageName();
					if (packageName != null) {
						url = url.replace("[APPBUNDLE]", packageName);
					}
				}
				if (context != null) {
					// The version list is constant and not derived from the parsed document.
					url = url.replace("[VASTVERSIONS]", "1,2,3,4,5,6,7,8,11,12");
				}
				// The timestamp is fetched once for the check and again for the value. An encoding
				// failure continues to the next tracker before the write-back, so this tracker
				// keeps its old URL, and the sending loop below may still fire it.
				if (MNGUtils.getCurrentTimeStamp() != null) {
					try {
						url = url.replace(
								"[TIMESTAMP]",
								URLEncoder.encode(
										MNGUtils.getCurrentTimeStamp(),
										"UTF-8"));
					} catch (Exception e1) {
						continue;
					}
				}
				if (context != null) {
					if (MNGUtilsCmp
							.getConsentString(context) != null) {
						url = url.replace("[GDPRCONSENT]", MNGUtilsCmp.getConsentString(context));
					}
				}
				if (error != null) {
					url = url.replace("[ERRORCODE]", error.code);
				}

				// Example: playhead 3723456 ms is 1 h, 62-60 = 2 min, 3723-3720 = 3 s and
				// 3723456-3723000 = 456 ms, giving 01:02:03:456. The same string fills all three
				// playhead macros, and hours above 99 simply widen the field.
				if (_playhead != null) {
					url = url.replace("[CONTENTPLAYHEAD]", String.format(Locale.FRANCE,
							"%02d:%02d:%02d:%03d", TimeUnit.MILLISECONDS.toHours(_playhead),
							(TimeUnit.MILLISECONDS.toMinutes(_playhead) -
									TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
											.toHours(_playhead))),
							(TimeUnit.MILLISECONDS.toSeconds(_playhead) -
									TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes(_playhead))),
							(_playhead - TimeUnit.SECONDS
									.toMillis(TimeUnit.MILLISECONDS
											.toSeconds(_playhead)))));
					url = url.replace("[ADPLAYHEAD]", String.format(Locale.FRANCE,
							"%02d:%02d:%02d:%03d", TimeUnit.MILLISECONDS.toHours(_playhead),
							(TimeUnit.MILLISECONDS.toMinutes(_playhead) -
									TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
											.toHours(_playhead))),
							(TimeUnit.MILLISECONDS.toSeconds(_playhead) -
									TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes(_playhead))),
							(_playhead - TimeUnit.SECONDS
									.toMillis(TimeUnit.MILLISECONDS
											.toSeconds(_playhead)))));
					url = url.replace("[MEDIAPLAYHEAD]", String.format(Locale.FRANCE,
							"%02d:%02d:%02d:%03d", TimeUnit.MILLISECONDS.toHours(_playhead),
							(TimeUnit.MILLISECONDS.toMinutes(_playhead) -
									TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
											.toHours(_playhead))),
							(TimeUnit.MILLISECONDS.toSeconds(_playhead) -
									TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes(_playhead))),
							(_playhead - TimeUnit.SECONDS
									.toMillis(TimeUnit.MILLISECONDS
											.toSeconds(_playhead)))));
				}

				if (_assetUri != null) {
					url = url.replace("[ASSETURI]", _assetUri);
				}
				// Unlike the context-dependent macros, this one always runs for non-null URLs. It
				// takes a random value from 0 to 100000000 inclusive, zero-padded to eight digits,
				// so 4217 becomes 00004217 and the top value gives nine digits.
				url = url.replace(
						"[CACHEBUSTING]",
						String.format(Locale.US, "%08d", Math.round(Math.random() * 100000000)));
				tracker.a_4 = url;
			}
		}

		// Sending starts only after every URL is expanded. A tracker is queued when b is false or
		// c is set, and b is then set, so later calls skip it unless c is set.
		for (MNGTracker track : trackers) {
			if (!track.b || track.c) {
				track.b = true;
				sThreadPool.execute(new TrackerPinger(track.a_4));
			}
		}
	}
}
