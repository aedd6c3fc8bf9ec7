/*
 * Framework dialog fragment that shows a DatePickerDialog preset from its arguments, optionally
 * bounded by min and max dates, and reports the pick to a listener set beforehand.
 */
package com.dalnelix.jfs.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Class which extends {@link DialogFragment} to display the date picker dialog
 */


public class DatePickerFragment extends DialogFragment{

	private int year;
	private int month;
	private int dayOfMonth;

	DatePickerDialog.OnDateSetListener dateSetListener;
	private long minDateMillis;
	private long maxDateMillis;





	public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
		this.dateSetListener = dateSetListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {


		DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, dayOfMonth);

		// A zero millis value, which is also what a missing key yields, means no limit on that
		// side.
		if (minDateMillis != 0)
			dialog.getDatePicker().setMinDate(minDateMillis);

		if (maxDateMillis != 0)
			dialog.getDatePicker().setMaxDate(maxDateMillis);

		return dialog;

	}


	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);

		// Arguments are read as soon as they are set, so setArguments needs a non-null bundle
		// before the dialog is created.
		year = args.getInt("year");
		month = args.getInt("month");
		dayOfMonth = args.getInt("day");
		minDateMillis = args.getLong("minDate");
		maxDateMillis = args.getLong("maxDate");
	}
}
