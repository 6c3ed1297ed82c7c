/*
 * Writes the date picked in a DatePickerDialog into an EditText as year-month-day, with month and
 * day padded to two digits.
 */
package app.callbacks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

/**
 * Listener for date picker in dialog
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final EditText dateField;

    public DateSetListener(EditText dateField) {
        this.dateField = dateField;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based, so one is added. For example, month 0 and day 5 become
        // "01" and "05".
        dateField.setText(year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", day));
    }
}
