package com.telvelor.loseweight.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telvelor.loseweight.R;

import net.simonvt.numberpicker.NumberPicker;

/**
 * The picker dialog: a title, three NumberPickers each followed by a TextView, and two buttons
 * whose listeners get the dialog and decide on dismiss.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends DialogBuilder {

		public Builder(Context context) {
			super(context);
		}

		/**
		 * Sets the shown title; called after create().
		 */
		public Builder setTitle(String title) {
			((TextView) layout.findViewById(R.id.title)).setText(title);
			return this;
		}

		public CustomDialog create() {
			return setUp(new CustomDialog(context, R.style.Dialog), R.layout.dialog_normal_layout);
		}

		public NumberPicker getNumberPickerY() {
			return (NumberPicker) layout.findViewById(R.id.numberPicker_year);
		}

		public NumberPicker getNumberPickerM() {
			return (NumberPicker) layout.findViewById(R.id.numberPicker_month);
		}

		public NumberPicker getNumberPickerD() {
			return (NumberPicker) layout.findViewById(R.id.numberPicker_day);
		}

		public TextView getYView() {
			return (TextView) layout.findViewById(R.id.date_til);
		}

		public TextView getMView() {
			return (TextView) layout.findViewById(R.id.date_til1);
		}

		public TextView getDView() {
			return (TextView) layout.findViewById(R.id.date_til2);
		}
	}
}
