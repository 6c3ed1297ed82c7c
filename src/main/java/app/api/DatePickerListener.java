package app.api;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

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

    /**
     * Opens the picker seeded from the field's dd-MM-yyyy text, or from today when the field is
     * empty.
     */
    @Override
    public void onClick(View v) {
        g.g.a.b.b cdp = new g.g.a.b.b();

        cdp.b = new g.g.a.b.b.d() {
            @Override
            public void a(g.g.a.b.b cdp, int year, int month, int day) {
                // Month arrives 0-based, so month 0 becomes "01" and day 7 becomes "07", giving
                // dd-MM-yyyy.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String mth = String.valueOf(month + 1);
                mth = (((month + 1) < 10) ? "0" : "") + mth;
                String da = ((day >= 10) ? "" : "0") + day;
                String date = da + "-" + mth + "-" + year;
                dateField.setText(g.j.b.d.l.c_2.N1(date));
            }
        };

        cdp.e(1);
        // Here day goes in the second argument. ReverseDatePickerListener passes it first.
        cdp.d(null, day);
        cdp.q = "Yes";
        cdp.r = "No";

        if (dateField.getText().toString().equals("")) {
            cdp.f(
                    Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            );
        } else {
            String date1 = dateField.getText().toString();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            Date date = null;
            try {
                // The parse is lenient, so day 32 rolls into the next month. Text not in
                // dd-MM-yyyy lands in the catch, and f is then not called.
                date = df.parse(date1);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cdp.f(
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // context must be an e.n.a.c_2, or this cast throws ClassCastException.
        cdp.show(((e.n.a.c_2) context).l(), "date");
    }
}
