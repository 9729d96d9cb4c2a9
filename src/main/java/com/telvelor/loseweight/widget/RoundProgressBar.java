/*
 * Paints a grey full ring, then a green arc over it sized by the stored percent; setProgress
 * stores the value and asks for a redraw, and each draw reads it afresh.
 */
package com.telvelor.loseweight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top to the progress (0 to 100 percent).
 */
public class RoundProgressBar extends View {

	private static final int MAX = 100;
	private static final int ROUND_COLOR = Color.rgb(221, 221, 221);
	private static final int ROUND_PROGRESS_COLOR = Color.rgb(75, 166, 51);
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Sets the percent and redraws; the ring shows at most a full circle.
	 */
	public void setProgress(int progress) {
		// Stored as given, unclamped, so getProgress returns even 150 or -5; only the drawing
		// clamps.
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		if (size <= 0) {
			return;
		}
		float roundWidth = size / 10;
		// Size 200 gives a 20 stroke and radius 90, so the stroke's outer edge reaches the shorter
		// side.
		float radius = size / 2 - roundWidth / 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(ROUND_COLOR);
		canvas.drawCircle(cx, cy, radius, paint);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setColor(ROUND_PROGRESS_COLOR);
		// Starts at -90 degrees, the top; 25 sweeps 90 degrees, 150 a full 360, -5 nothing.
		canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(MAX, progress)) / MAX, false, paint);
	}
}
