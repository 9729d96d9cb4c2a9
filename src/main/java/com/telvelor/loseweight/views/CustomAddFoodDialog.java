package com.telvelor.loseweight.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telvelor.loseweight.R;

/**
 * The add-food dialog: the category tiles (foodScrollView), the list of a category
 * (addfoodListView, hidden at first) and two buttons whose listeners get the dialog and decide on
 * dismiss.
 */
public class CustomAddFoodDialog extends Dialog {

	public CustomAddFoodDialog(Context context, int theme) {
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

		public CustomAddFoodDialog create() {
			final CustomAddFoodDialog dialog = new CustomAddFoodDialog(context, R.style.Dialog);
			layout = LayoutInflater.from(context).inflate(R.layout.dialog_addfood_layout, null);
			dialog.setContentView(layout);
			CustomDialog.bindButton(dialog, getPositiveButton(), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			CustomDialog.bindButton(dialog, getnegativeButton(), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		public Button getPositiveButton() {
			return (Button) layout.findViewById(R.id.positiveButton);
		}

		public Button getnegativeButton() {
			return (Button) layout.findViewById(R.id.negativeButton);
		}
	}
}
