/*
 * Click handler that opens a calendar date picker for an EditText, with the given day as the
 * earliest date that can be chosen and no upper bound, and writes the chosen date back into the
 * field. It preselects the date already in the field, read as dd-MM-yyyy, or today when the field
 * is empty. The chosen date is sent as a zero-padded dd-MM-yyyy string through AppUtils.formatDate
 * before it is set on the field.
 */
package app.api;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReverseDatePickerListener implements View.OnClickListener {
    public final EditText dateField;
    public final MonthAdapter.CalendarDay day;
    public final Context context;

    public ReverseDatePickerListener(EditText dateField, MonthAdapter.CalendarDay day, Context c) {
        this.dateField = dateField;
        this.day = day;
        this.context = c;
    }

    /**
     * Same flow as DatePickerListener except for the argument order passed to setDateRange.
     */
    @Override
    public void onClick(View v) {
        CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment();

        cdp.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
            @Override
            public void onDateSet(CalendarDatePickerDialogFragment cdp, int year, int month, int day) {
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                // The month is zero-based, so month index 11 with day 5 becomes 05-12- followed by
                // the year.
                String mth = String.valueOf(month + 1);
                mth = (((month + 1) < 10) ? "0" : "") + mth;
                String da = ((day >= 10) ? "" : "0") + day;
                String date = da + "-" + mth + "-" + year;
                dateField.setText(app.util.AppUtils.formatDate(date));
            }
        });

        // 1 is Calendar.SUNDAY, so weeks start on Sunday.
        cdp.setFirstDayOfWeek(1);
        // Dates before day cannot be chosen; the null end leaves later dates open.
        cdp.setDateRange(day, null);
        cdp.setDoneText("Yes");
        cdp.setCancelText("No");

        // When the field is empty, the picker opens on today's date.
        if (dateField.getText().toString().equals("")) {
            cdp.setPreselectedDate(
                    Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            );
        } else {
            String dateText = dateField.getText().toString();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            Date date = null;
            try {
                // A parse failure only prints the stack trace, and setPreselectedDate is never called.
                date = df.parse(dateText);
                // Parsing is lenient by default, so an out-of-range day such as 32 rolls over into
                // the following month.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cdp.setPreselectedDate(
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Throws ClassCastException if context is not a FragmentActivity.
        cdp.show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(), "date");
    }
}
