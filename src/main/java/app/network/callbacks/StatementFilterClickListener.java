/*
 * Opens the date-range filter dialog for Account_Staement and wires its filter button. Each click
 * increments a shared action counter and steps an offset that turns showAds on every third click.
 * It then builds a fresh calendar dialog, restores any earlier range and shows the dialog. The
 * button validates the range, stores it on the activity and formats it into fromDate, toDate and
 * the edtdaterange text. If the network is up, it clears filteredItems and starts a filtered load
 * from "0".
 */
package app.network.callbacks;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Toast;

import com.cyromex.client.CreditBi.Fragment.Fragment_Home;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Account_Staement;

import app.api.DateFormatFragment;
import app.api.NetworkChecker;

import java.util.Calendar;

public class StatementFilterClickListener implements View.OnClickListener {
    public final Account_Staement statement;

    public StatementFilterClickListener(final Account_Staement statement) {
        this.statement = statement;
    }

    @Override
    public void onClick(View v) {

        Fragment_Home.actionCount++;
        statement.showAds = false;
        // The offset cycles through 0, 1 and 2. From 0, the first two clicks leave showAds false;
        // the third takes offset to 3, which resets it to 0 and sets showAds true.
        statement.offset++;
        if (statement.offset == 3) {
            statement.offset = 0;
            statement.showAds = true;
        }

        // A new Dialog is built on each click and replaces the one the activity held, so
        // filterButton and rangeCalendar are looked up again from the new layout.
        statement.calendarDialog = new Dialog(statement);
        statement.calendarDialog.setContentView(R.layout.calendar_dialog);

        statement.filterButton = statement.calendarDialog.findViewById(R.id.filter_button);
        statement.rangeCalendar = statement.calendarDialog.findViewById(R.id.calendar);
        Calendar.getInstance().add(Calendar.MONTH, -1);
        Calendar.getInstance();
        // Only startDate is checked, since the button handler below always sets endDate together
        // with it.
        if (statement.startDate != null) {

            statement.rangeCalendar.setSelectedDateRange(statement.startDate, statement.endDate);
        }
        statement.filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both strings are cleared before validation, so a rejected or offline selection
                // leaves them empty rather than holding the previous range.
                statement.fromDate = "";
                statement.toDate = "";
                if (statement.rangeCalendar.getStartDate() == null) {
                    es.dmoral.toasty.Toasty.info(statement, "Please Select Start Date.", Toast.LENGTH_LONG).show();
                } else if (statement.rangeCalendar.getEndDate() == null) {
                    es.dmoral.toasty.Toasty.info(statement, "Please Select End Date.", Toast.LENGTH_LONG).show();
                } else {
                    statement.startDate = statement.rangeCalendar.getStartDate();
                    statement.rangeCalendar.getStartDate().toString();
                    statement.endDate = statement.rangeCalendar.getEndDate();
                    statement.rangeCalendar.getEndDate().toString();
                    if (statement.calendarDialog.isShowing()) statement.calendarDialog.dismiss();

                    if (statement.startDate != null && statement.endDate != null) {
                        statement.fromDate = DateFormatFragment.formatDate(statement.startDate);
                        statement.toDate = DateFormatFragment.formatDate(statement.endDate);
                        statement.edtdaterange.setText(DateFormatFragment.formatDate(statement.startDate) + " - " + DateFormatFragment.formatDate(statement.endDate));
                        statement.networkChecker = new NetworkChecker(statement);
                        statement.isConnected = statement.networkChecker.isConnected();
                        // When offline, the chosen dates and the field text are kept, but no load
                        // starts and filteredItems is left unchanged.
                        if (!statement.isConnected) {
                            es.dmoral.toasty.Toasty.warning(statement, "Please check your internet connection and try again!", Toast.LENGTH_LONG, true).show();
                            return;
                        }
                        // Clearing filteredItems before loading from "0" drops the results of any
                        // earlier range, so the list shows only the new one.
                        statement.filteredItems.clear();
                        statement.initialLoad = true;
                        statement.loadFilteredStatement("0");
                    }

                }
            }
        });

        statement.calendarDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        if (!statement.calendarDialog.isShowing()) statement.calendarDialog.show();
    }
}
