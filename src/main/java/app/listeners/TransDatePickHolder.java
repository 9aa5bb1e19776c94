package app.listeners;

import com.brarito.draneza.activity.TransActivity;

import picker.DatePickerDialog;

/**
 * Has no method of its own. It only keeps the TransActivity reference.
 */
public final class TransDatePickHolder implements DatePickerDialog.DatePickListener {
    public final TransActivity activity;

    public TransDatePickHolder(TransActivity activity) { this.activity = activity; }
}
