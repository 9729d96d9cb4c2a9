package com.telvelor.loseweight.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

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

	public static class Builder {
		private Context context;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private View layout;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialogTime create() {
			final CustomDialogTime dialog = new CustomDialogTime(context, R.style.Dialog);
			layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout_time, null);
			dialog.setContentView(layout);
			CustomDialog.bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener,
					DialogInterface.BUTTON_POSITIVE);
			CustomDialog.bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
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
