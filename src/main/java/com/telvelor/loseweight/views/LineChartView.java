package com.telvelor.loseweight.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A line chart: the y axis from chartDataSet[2] (bottom) to chartDataSet[0] (top) in steps of
 * chartDataSet[1] with their values, chartLabelData along x, dataSeries as a line with points in
 * dataColor, and avg as a level line in avgColor. Fill the fields, then call initView() and
 * chartRender(chartDataSet).
 */
public class LineChartView extends TouchView {

	/** RGB of the series. */
	public int[] dataColor = new int[] { 0, 0, 0 };
	/** RGB of the avg line. */
	public int[] avgColor = new int[] { 0, 0, 0 };
	/** Axis top, step and bottom. */
	public int[] chartDataSet = new int[3];
	/** The level of the avg line; not drawn when outside the axis. */
	public double avg;
	/** Labels along x, one per slot. */
	public ArrayList<String> chartLabelData = new ArrayList<String>();
	/** The values, one per slot from the left. */
	public LinkedList<Double> dataSeries = new LinkedList<Double>();

	private Paint axisPaint, textPaint, dataPaint, avgPaint;

	public LineChartView(Context context) {
		super(context);
	}

	/**
	 * Makes the paints from the colours set.
	 */
	public void initView() {
		float density = getResources().getDisplayMetrics().density;
		axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		axisPaint.setColor(Color.GRAY);
		axisPaint.setStrokeWidth(density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(11 * density);
		dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dataPaint.setColor(Color.rgb(dataColor[0], dataColor[1], dataColor[2]));
		dataPaint.setStrokeWidth(3 * density);
		avgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		avgPaint.setColor(Color.rgb(avgColor[0], avgColor[1], avgColor[2]));
		avgPaint.setStrokeWidth(2 * density);
	}

	/**
	 * Takes the axis (top, step, bottom) and redraws.
	 */
	public void chartRender(int[] dataSet) {
		chartDataSet = dataSet;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int top = chartDataSet[0], step = chartDataSet[1], bottom = chartDataSet[2];
		float density = getResources().getDisplayMetrics().density;
		float left = 40 * density;
		float right = getWidth() - 10 * density;
		float upper = 10 * density;
		float lower = getHeight() - 25 * density;
		if (right <= left || lower <= upper) {
			return;
		}
		float unit = (lower - upper) / (top - bottom);

		// y axis with its steps and values
		canvas.drawLine(left, upper, left, lower, axisPaint);
		canvas.drawLine(left, lower, right, lower, axisPaint);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		for (int v = bottom; v <= top; v += step) {
			float y = lower - (v - bottom) * unit;
			canvas.drawLine(left - 3 * density, y, left, y, axisPaint);
			canvas.drawText(String.valueOf(v), left - 5 * density, y + 4 * density, textPaint);
		}

		// labels along x, one per slot
		int slots = Math.max(Math.max(chartLabelData.size(), dataSeries.size()), 1);
		float slot = (right - left) / slots;
		textPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < chartLabelData.size(); i++) {
			canvas.drawText(chartLabelData.get(i), left + slot * (i + 0.5f), lower + 15 * density,
					textPaint);
		}

		// avg as a level line
		if (avg >= bottom && avg <= top) {
			float y = (float) (lower - (avg - bottom) * unit);
			canvas.drawLine(left, y, right, y, avgPaint);
		}

		// the series as a line with points
		Path path = new Path();
		int i = 0;
		for (Double value : dataSeries) {
			float x = left + slot * (i + 0.5f);
			float y = (float) (lower - (value - bottom) * unit);
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
			canvas.drawCircle(x, y, 4 * density, dataPaint);
			i++;
		}
		dataPaint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, dataPaint);
		dataPaint.setStyle(Paint.Style.FILL);
	}
}
