package com.telvelor.loseweight.views;

import android.app.Dialog;
import android.content.Context;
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

	public static class Builder extends DialogBuilder {

		public Builder(Context context) {
			super(context);
		}

		public CustomAddFoodDialog create() {
			return setUp(new CustomAddFoodDialog(context, R.style.Dialog),
					R.layout.dialog_addfood_layout);
		}

		public Button getPositiveButton() {
			return (Button) layout.findViewById(R.id.positiveButton);
		}

		public Button getNegativeButton() {
			return (Button) layout.findViewById(R.id.negativeButton);
		}
	}
}
