package com.telvelor.loseweight.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private View layout;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Sets the title; after create() it changes the shown title.
		 */
		public Builder setTitle(String title) {
			this.title = title;
			if (layout != null) {
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}
			return this;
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

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
			dialog.setContentView(layout);
			setTitle(title);
			bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener,
					DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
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

	/**
	 * Shows the button with its text and hands clicks to the listener, or hides the button when
	 * it has no text.
	 */
	static void bindButton(final Dialog dialog, Button button, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, which);
				}
			}
		});
	}
}
