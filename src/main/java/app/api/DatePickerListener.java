/*
 * Click handler that opens a calendar date picker for an EditText, with the given day as the
 * latest date that can be chosen, and writes the chosen date back into the field. On click it
 * preselects the date already in the field, read as dd-MM-yyyy, or today when the field is empty.
 * The chosen date is built as a zero-padded dd-MM-yyyy string and passed through
 * AppUtils.formatDate before it is set on the field.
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

public class DatePickerListener implements View.OnClickListener {
    public final EditText dateField;
    public final MonthAdapter.CalendarDay day;
    public final Context context;

    public DatePickerListener(EditText dateField, MonthAdapter.CalendarDay day, Context c) {
        this.dateField = dateField;
        this.day = day;
        this.context = c;
    }

    @Override
    public void onClick(View v) {
        CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment();

        cdp.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
            @Override
            public void onDateSet(CalendarDatePickerDialogFragment cdp, int year, int month, int day) {
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                // The picker's month is zero-based, so it is incremented first. Month index 2
                // becomes "03" and day 7 becomes "07", which gives 07-03- followed by the year.
                String mth = String.valueOf(month + 1);
                mth = (((month + 1) < 10) ? "0" : "") + mth;
                String da = ((day >= 10) ? "" : "0") + day;
                String date = da + "-" + mth + "-" + year;
                dateField.setText(app.util.AppUtils.formatDate(date));
            }
        });

        // 1 is Calendar.SUNDAY, so weeks start on Sunday.
        cdp.setFirstDayOfWeek(1);
        // The start is null, so there is no lower bound; day is the end of the range.
        cdp.setDateRange(null, day);
        // Labels for the confirm and dismiss buttons.
        cdp.setDoneText("Yes");
        cdp.setCancelText("No");

        // When the field is empty, the picker opens on today's date from the device clock.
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
                // The parse is lenient, so day 32 rolls into the next month. Text not in
                // dd-MM-yyyy lands in the catch, and setPreselectedDate is then not called.
                date = df.parse(dateText);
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

        // context must be a FragmentActivity, or this cast throws ClassCastException.
        cdp.show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(), "date");
    }
}
