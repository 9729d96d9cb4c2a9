package com.telvelor.loseweight.views;

import android.app.Dialog;
import android.content.Context;

import com.telvelor.loseweight.R;

import net.simonvt.numberpicker.NumberPicker;

/**
 * The duration dialog: an hour and a minute NumberPicker and two buttons whose listeners get the
 * dialog and decide on dismiss.
 */
public class CustomDialogTime extends Dialog {

	public CustomDialogTime(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends DialogBuilder {

		public Builder(Context context) {
			super(context);
		}

		public CustomDialogTime create() {
			return setUp(new CustomDialogTime(context, R.style.Dialog),
					R.layout.dialog_normal_layout_time);
		}

		/** The hours. */
		public NumberPicker getNumberPickerY() {
			return (NumberPicker) layout.findViewById(R.id.numberPicker_year);
		}

		/** The minutes. */
		public NumberPicker getNumberPickerM() {
			return (NumberPicker) layout.findViewById(R.id.numberPicker_month);
		}
	}
}
