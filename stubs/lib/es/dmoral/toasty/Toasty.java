package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the Toasty library (es.dmoral.toasty), which no registry serves: styled toasts.
 * Each call builds a Toast whose view is the library's toast_layout, a TextView, on a solid rounded
 * background; the colour tells the kind apart (error red, success green, warning orange, info
 * blue, normal dark grey). With withIcon the kind's icon stands left of the text. The caller shows
 * the returned Toast.
 */
public class Toasty {
    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int WARNING_COLOR = Color.parseColor("#FFA900");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int NORMAL_COLOR = Color.parseColor("#353A3E");

    private Toasty() {
    }

    public static Toast normal(Context context, CharSequence message) {
        return custom(context, message, null, NORMAL_COLOR, Color.WHITE, Toast.LENGTH_SHORT, false, true);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, icon(context, android.R.drawable.ic_dialog_info), INFO_COLOR, Color.WHITE, duration, true, true);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, icon(context, android.R.drawable.checkbox_on_background), SUCCESS_COLOR, Color.WHITE, duration, withIcon, true);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, icon(context, android.R.drawable.ic_dialog_alert), WARNING_COLOR, Color.WHITE, duration, withIcon, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, icon(context, android.R.drawable.ic_delete), ERROR_COLOR, Color.WHITE, duration, withIcon, true);
    }

    /**
     * The background takes tintColor when shouldTint is set, else the normal colour; the icon is
     * tinted with textColor so that it reads on that background.
     */
    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor, int textColor,
                               int duration, boolean withIcon, boolean shouldTint) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(shouldTint ? tintColor : NORMAL_COLOR);
        background.setCornerRadius(24 * context.getResources().getDisplayMetrics().density);

        TextView view = (TextView) LayoutInflater.from(context).inflate(R$layout.toast_layout, null);
        view.setText(message);
        view.setTextColor(textColor);
        view.setBackground(background);
        if (withIcon && icon != null) {
            icon = icon.mutate();
            icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }

        Toast toast = Toast.makeText(context, message, duration);
        toast.setView(view);
        return toast;
    }

    private static Drawable icon(Context context, int id) {
        return context.getResources().getDrawable(id, null);
    }
}
