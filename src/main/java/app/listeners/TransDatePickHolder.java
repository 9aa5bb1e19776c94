package app.listeners;

import com.brarito.draneza.activity.TransActivity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import app.draneza.ui.AppUtils;

/**
 * Receives the picked date: stores it as yyyy-MM-dd in selectedDate, which the save sends, and shows it.
 */
public final class TransDatePickHolder implements DatePickerDialog.OnDateSetListener {
    public final TransActivity activity;

    public TransDatePickHolder(TransActivity activity) { this.activity = activity; }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        date.set(year, monthOfYear, dayOfMonth);
        activity.selectedDate = AppUtils.dateFormat.format(date.getTime());
        activity.dateField.setText(activity.selectedDate);
    }
}
