package com.telvelor.loseweight.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telvelor.loseweight.R;

/**
 * What the dialogs' builders share: a layout with the buttons positiveButton and negativeButton,
 * whose listeners get the dialog and decide on dismiss.
 */
abstract class DialogBuilder {
	protected Context context;
	protected View layout;
	private String positiveButtonText;
	private String negativeButtonText;
	private DialogInterface.OnClickListener positiveButtonClickListener;
	private DialogInterface.OnClickListener negativeButtonClickListener;

	DialogBuilder(Context context) {
		this.context = context;
	}

	public DialogBuilder setPositiveButton(String positiveButtonText,
			DialogInterface.OnClickListener listener) {
		this.positiveButtonText = positiveButtonText;
		this.positiveButtonClickListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(String negativeButtonText,
			DialogInterface.OnClickListener listener) {
		this.negativeButtonText = negativeButtonText;
		this.negativeButtonClickListener = listener;
		return this;
	}

	/** Inflates the layout into the dialog and binds its two buttons. */
	protected <T extends Dialog> T setUp(T dialog, int layoutId) {
		layout = LayoutInflater.from(context).inflate(layoutId, null);
		dialog.setContentView(layout);
		bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
				positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
		bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
				negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
		return dialog;
	}

	/** Shows the button with its text and hands clicks to the listener. */
	private static void bindButton(final Dialog dialog, Button button, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(dialog, which);
			}
		});
	}
}
