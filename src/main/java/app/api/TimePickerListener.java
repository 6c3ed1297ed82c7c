/*
 * Click handler that opens a radial 12-hour time picker for an EditText. It starts from the time
 * already in the field, or from the current time when the field is empty. The field text is read
 * as hour:minute followed by AM or PM and turned into 24-hour form for the picker. The picked time
 * is written back in the same 12-hour form.
 */
package app.api;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import java.util.Calendar;

public class TimePickerListener implements View.OnClickListener {
    public final EditText timeField;
    public final Context context;

    public TimePickerListener(EditText timeField, Context c) {
        this.timeField = timeField;
        this.context = c;
    }

    @Override
    public void onClick(View v) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        String ampm = "";
        String timeText = timeField.getText().toString();

        if (!timeText.equals("")) {
            String split[] = timeField.getText().toString().split(":");
            // The text must look like 3:05 PM. Text without the colon or the space, or with parts
            // that are not numbers, throws here, and this method does not catch it.
            hour = Integer.parseInt(split[0]);
            split = split[1].split(" ");
            minute = Integer.parseInt(split[0]);
            ampm = split[1];
        }

        timeField.setFocusable(false);
        String hourText = String.valueOf(hour);

        // Converts to the 24-hour clock: 3 PM gives 15, 12 PM stays 12 and 12 AM gives 0.
        if (ampm.equalsIgnoreCase("PM")) {
            if (hour != 12) {
                hour += 12;
            }
        } else if (hourText.equals("12")) {
            hour = 0;
        }

        RadialTimePickerDialogFragment stpd = new RadialTimePickerDialogFragment();
        stpd.setOnTimeSetListener(new RadialTimePickerDialogFragment.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
                // Written back as "3:05 PM", the form read above.
                int hour12 = (hourOfDay % 12 == 0) ? 12 : hourOfDay % 12;
                timeField.setText(hour12 + ":" + String.format("%02d", minute) + (hourOfDay < 12 ? " AM" : " PM"));
            }
        });

        // Shows a 12-hour dial while the start time is still given as a 24-hour value.
        stpd.setForced12hFormat();
        stpd.setStartTime(hour, minute);
        stpd.setDoneText("Yes");
        stpd.setCancelText("No");
        // Throws ClassCastException if context is not a FragmentActivity.
        stpd.show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(), "time");
    }
}
