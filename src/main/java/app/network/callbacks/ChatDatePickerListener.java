/*
 * Date-set callback that writes the picked date into ChatActivity's acceptDateEdit field as
 * day-month-year.
 */
package app.network.callbacks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.cyromex.client.CreditBi.UserPage.ChatActivity;

public final class ChatDatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final ChatActivity activity;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, hence month + 1, and %02d pads to two digits;
        // dayOfMonth 5 with month 2 becomes "05-03-" followed by the four-digit year.
        activity.acceptDateEdit.setText(String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (month + 1))
                + "-" + year);
    }

    public ChatDatePickerListener(final ChatActivity activity) {
        this.activity = activity;
    }
}
