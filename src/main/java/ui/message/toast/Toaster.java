/*
 * Static wrappers that pass each call straight to Toasty's error, warning or normal style and
 * return the Toast that Toasty gives back.
 */
package ui.message.toast;

import android.content.Context;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

/**
 * The app's toasts, drawn by Toasty: alerts (errors), warnings and plain messages.
 */
public class Toaster {

    /**
     * duration takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG, and withIcon chooses whether Toasty
     * draws its style's icon.
     */
    public static Toast makeAlert(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toasty.error(context, message, duration, withIcon);
    }

    public static Toast makeWarning(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toasty.warning(context, message, duration, withIcon);
    }

    public static Toast makeToast(Context context, CharSequence message) {
        return Toasty.normal(context, message);
    }
}
