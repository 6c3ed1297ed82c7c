/*
 * Listener for Account_Staement's range calendar that only shows toasts: one with the first date
 * picked, then one with both ends once the range is complete. It stores nothing;
 * StatementFilterClickListener later reads the range from the calendar view itself.
 */
package app.network.callbacks;

import android.widget.Toast;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.cyromex.client.CreditBi.UserPage.Account_Staement;

import java.util.Calendar;

public class StatementDateRangeListener implements DateRangeCalendarView.CalendarListener {
    public final Account_Staement statement;

    public StatementDateRangeListener(final Account_Staement statement) {
        this.statement = statement;
    }

    @Override
    public void onFirstDateSelected(Calendar startDate) {
        Toast.makeText(statement, "Start Date: " + startDate.getTime().toString()
                , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDateRangeSelected(Calendar startDate, Calendar endDate) {
        Toast.makeText(statement, "Start Date: " + startDate.getTime().toString()
                        + " End date: " + endDate.getTime().toString(), Toast.LENGTH_SHORT).show();
    }
}
