/*
 * Draws a rounded copy of the view's bitmap, scaled into a centred square inside the padding; the
 * copy is cached with the bitmap it came from and rebuilt only when another bitmap is set.
 */
package com.telvelor.loseweight.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap as a circle filling the view's shorter side. Drawables that
 * are no bitmap are drawn as usual.
 */
public class RoundImageView extends ImageView {

	private Bitmap mSource;
	private Bitmap mRound;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (!(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// A bitmap drawable holding no bitmap draws nothing here.
		if (bitmap == null) {
			return;
		}
		// An identity check, so rounding runs once per new bitmap, not on every draw.
		if (bitmap != mSource) {
			mSource = bitmap;
			mRound = ToolKit.toRoundCorner(bitmap);
		}
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Example: 200x120 with 10 padding on each side gives w 180, h 100, d 100, left 50, top
		// 10.
		int d = Math.min(w, h);
		int left = getPaddingLeft() + (w - d) / 2;
		int top = getPaddingTop() + (h - d) / 2;
		canvas.drawBitmap(mRound, null, new Rect(left, top, left + d, top + d), mPaint);
	}
}
