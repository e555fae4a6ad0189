/*
 * Runs on the date dialog's confirm button: it merges the picked date and time into one Date with
 * seconds zeroed, stores it as the date field's value and shows it as yyyy-MM-dd HH:mm.
 */
package com.welvaren.sdk.base.pay2;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Date;

class DateSetListener implements DialogInterface.OnClickListener {
	final PayInputView owner;
	final DatePicker datePicker;
	final TimePicker timePicker;

	DateSetListener(PayInputView owner, DatePicker datePicker, TimePicker timePicker) {
		this.owner = owner;
		this.datePicker = datePicker;
		this.timePicker = timePicker;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();

		Date date = new Date();
		date.setDate(1); // 先设为1号：今天是31日而所选月份较短时，有的系统上设月份会进到下个月
		// Date counts years from 1900, so a picked year Y is stored as Y − 1900; months are
		// 0-based in both DatePicker and Date.
		date.setYear(datePicker.getYear() - 1900);
		date.setMonth(datePicker.getMonth());
		date.setDate(datePicker.getDayOfMonth());
		date.setHours(timePicker.getCurrentHour());
		date.setMinutes(timePicker.getCurrentMinute());
		// The picker has no seconds; SubmitHandler compares this value with the current time and
		// formats it with seconds.
		date.setSeconds(0);

		owner.dateInput.setValue(date);
		owner.dateInput.setText(owner.buildLabel("", owner.formatShortDateTime(date)));
	}
}
