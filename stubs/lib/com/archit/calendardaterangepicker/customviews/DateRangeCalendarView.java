package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the calendar date-range picker (com.archit.calendardaterangepicker), which no
 * registry serves: one month as a grid of days, with arrows to the previous and next month.
 * The first tap picks the start date; the next tap on a later or equal day picks the end date,
 * a tap on an earlier day starts over from that day. The range is painted and reported to the
 * CalendarListener.
 */
public class DateRangeCalendarView extends LinearLayout {

    public interface CalendarListener {
        void onFirstDateSelected(Calendar startDate);

        void onDateRangeSelected(Calendar startDate, Calendar endDate);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#3F51B5");
    private static final int RANGE_COLOR = Color.parseColor("#C5CAE9");

    private final Calendar month = day(Calendar.getInstance());
    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private Calendar startDate;
    private Calendar endDate;
    private CalendarListener calendarListener;

    /**
     * The attribute set only goes to the layout. None of the library's XML styling attributes are
     * read, so the colours and cell layout are always the fixed ones set in this class.
     */
    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        TextView previous = cell(header, "\u2039");
        title = cell(header, "");
        title.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        TextView next = cell(header, "\u203A");
        previous.setOnClickListener(v -> moveMonth(-1));
        next.setOnClickListener(v -> moveMonth(1));
        addView(header);

        LinearLayout weekDays = new LinearLayout(context);
        for (String day : new String[]{"S", "M", "T", "W", "T", "F", "S"}) {
            cell(weekDays, day).setTextColor(Color.GRAY);
        }
        addView(weekDays);

        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView day = cell(week, "");
                day.setOnClickListener(this::onDayClick);
                cells[row * 7 + column] = day;
            }
            addView(week);
        }
        refresh();
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /**
     * Selects the range and shows the month of its start.
     */
    public void setSelectedDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = day(startDate);
        this.endDate = endDate == null ? null : day(endDate);
        month.setTimeInMillis(this.startDate.getTimeInMillis());
        month.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private void moveMonth(int amount) {
        month.add(Calendar.MONTH, amount);
        refresh();
    }

    private void onDayClick(View view) {
        Calendar picked = (Calendar) view.getTag();
        if (picked == null) {
            return;
        }
        if (startDate == null || endDate != null || picked.before(startDate)) {
            startDate = picked;
            endDate = null;
            refresh();
            if (calendarListener != null) {
                calendarListener.onFirstDateSelected(startDate);
            }
        } else {
            endDate = picked;
            refresh();
            if (calendarListener != null) {
                calendarListener.onDateRangeSelected(startDate, endDate);
            }
        }
    }

    private void refresh() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int index = 0; index < cells.length; index++) {
            TextView view = cells[index];
            int dayOfMonth = index - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                view.setText("");
                view.setTag(null);
                view.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            Calendar date = (Calendar) month.clone();
            date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            view.setText(String.valueOf(dayOfMonth));
            view.setTag(date);
            boolean selected = (startDate != null && date.compareTo(startDate) == 0) || (endDate != null && date.compareTo(endDate) == 0);
            boolean inRange = startDate != null && endDate != null && date.after(startDate) && date.before(endDate);
            view.setBackgroundColor(selected ? SELECTED_COLOR : inRange ? RANGE_COLOR : Color.TRANSPARENT);
            view.setTextColor(selected ? Color.WHITE : Color.BLACK);
        }
    }

    private static Calendar day(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
