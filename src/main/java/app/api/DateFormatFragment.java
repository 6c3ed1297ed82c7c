/*
 * Holds a static helper that formats a Calendar with the pattern dd MMM yyyy, taking the month
 * name from the default locale.
 */
package app.api;

import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    
    public static String formatDate (Calendar calendar) {
        DateFormat format = new SimpleDateFormat("dd MMM yyyy");
        return format.format(calendar.getTime());
    }
}
