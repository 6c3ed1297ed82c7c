/*
 * Declares the controller type that MraidWebView hands its MRAID commands to and casts to
 * MraidView, and groups the helpers that type uses. MainThreadInitializer creates, attaches and
 * loads the first web view once the response and calendar manager are set. ViewCloseListener
 * routes the close button to MraidView.close. CalendarEventManager turns createCalendarEvent
 * properties into an insert intent for the device calendar.
 */
package ad.mraid.picture;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.CalendarContract;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.sdk.display.core.view.CloseableLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The view that owns MRAID web views (MraidView). Its web views hand their commands to it; the
 * parts it is built from are nested here.
 */
public interface MraidController {

    /**
     * Orientation that an expanded ad asks to be locked in.
     */
    enum ForcedOrientation {
        PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
        NONE(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        /**
         * Holds an ActivityInfo screen orientation constant; NONE holds the unspecified value,
         * which leaves orientation to the system.
         */
        public final int orientation;

        ForcedOrientation(int orientation) {
            this.orientation = orientation;
        }
    }

    /**
     * Builds the default web view on the main thread, loads the ad into it and adds it to the
     * view.
     */
    class MainThreadInitializer implements Runnable {
        public final MraidView view;

        public MainThreadInitializer(MraidView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // If either is unset, nothing is created and defaultWebView keeps its previous value.
            if (view.adResponse == null || view.calendarManager == null) {
                return;
            }
            // standalone is false, so this web view's onPageFinished moves the view from LOADING
            // to DEFAULT and reports onReady.
            MraidWebView webView = new MraidWebView(view.getContext(), view.placement, view,
                    view.adResponse, view.viewabilityListener, false);
            view.defaultWebView = webView;
            view.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            webView.loadAd();
        }
    }

    /**
     * Closes the MRAID view when the close button of its closeable layout is tapped.
     */
    class ViewCloseListener implements CloseableLayout.OnCloseListener {
        public final MraidView view;

        public ViewCloseListener(MraidView view) {
            this.view = view;
        }

        @Override
        public void onClose() {
            view.close();
        }
    }

    /**
     * Opens the device calendar's new-event screen for an MRAID createCalendarEvent call. The
     * properties are those of the call: description (or summary), location, start and end as
     * ISO 8601 dates.
     */
    class CalendarEventManager {
        public Context target;

        /**
         * Throws IllegalArgumentException when there is no title or no start, so callers must
         * catch it. With both description and summary, description becomes the title and summary
         * the event description. With only summary, summary is the title and no description is
         * sent.
         */
        public synchronized void createEvent(Context context, Map<String, String> properties) {
            target = context;
            String title = properties.get("description") != null ? properties.get("description") : properties.get("summary");
            Date start = parseDate(properties.get("start"));
            if (title == null || start == null) {
                throw new IllegalArgumentException("A calendar event needs a description and a start date");
            }
            Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
            intent.putExtra(CalendarContract.Events.TITLE, title);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
            Date end = parseDate(properties.get("end"));
            if (end != null) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
            }
            if (properties.get("location") != null) {
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, properties.get("location"));
            }
            if (properties.get("summary") != null && properties.get("description") != null) {
                intent.putExtra(CalendarContract.Events.DESCRIPTION, properties.get("summary"));
            }
            // Needed because the context may not be an Activity, and starting an activity from any
            // other context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target.startActivity(intent);
        }

        public static Date parseDate(String value) {
            if (value == null) {
                return null;
            }
            // Tried longest first, because parse accepts a match at the start of the text. A zoned
            // time matches the first pattern, a time without a zone the third (read in the
            // device's default zone), and a plain date only the last. Text that matches none of
            // them gives null.
            for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
                try {
                    return new SimpleDateFormat(pattern, Locale.US).parse(value);
                } catch (ParseException ignored) {
                }
            }
            return null;
        }
    }
}
