package com.telvelor.loseweight.views;

import android.content.Context;
import android.view.View;

/**
 * The view type the screens keep their charts as.
 */
public abstract class TouchView extends View {

	public TouchView(Context context) {
		super(context);
	}
}
