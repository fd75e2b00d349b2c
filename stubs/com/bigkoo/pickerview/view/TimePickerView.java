// Stand-in for Android-PickerView's TimePickerView: show() opens the platform DatePickerDialog (limited to the
// range) when a date is asked for, then a TimePickerDialog when hours/minutes are, and hands the result to
// onTimeSelect (with no view).
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Two platform dialogs in turn take the place of the library's single wheel picker, and type[5]
 * (seconds) is never read, so the picked time keeps the current clock's seconds where the library
 * offers a seconds wheel.
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar startDate, endDate;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void show() {
        final Calendar cal = Calendar.getInstance();
        if (endDate != null && cal.after(endDate)) cal.setTimeInMillis(endDate.getTimeInMillis());
        if (startDate != null && cal.before(startDate)) cal.setTimeInMillis(startDate.getTimeInMillis());
        if (!(type[0] || type[1] || type[2])) { pickTime(cal); return; }
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            cal.set(year, month, day);
            pickTime(cal);
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        if (endDate != null) dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        dialog.show();
    }

    private void pickTime(final Calendar cal) {
        if (!(type[3] || type[4])) { done(cal); return; }
        new TimePickerDialog(context, (view, hour, minute) -> {
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            done(cal);
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
    }

    private void done(Calendar cal) {
        if (listener != null) listener.onTimeSelect(cal.getTime(), null);
    }
}
