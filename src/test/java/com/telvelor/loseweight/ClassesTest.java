/*
 * Robolectric tests with native graphics rendering, each covering one helper class on a bare
 * Activity context. They check the string digest, the image fetcher writing a cache file and
 * filling an ImageView, the line chart painting its series and average colours into a bitmap, and
 * the custom dialog builder. The dialog test also checks that the click listener, not the builder,
 * decides when the dialog closes.
 */
package com.telvelor.loseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.loseweight.util.CacheHelper;
import com.telvelor.loseweight.util.ImageFetcher;
import com.telvelor.loseweight.util.ImageUtil;
import com.telvelor.loseweight.util.ToolKit;
import com.telvelor.loseweight.views.CustomDialog;
import com.telvelor.loseweight.views.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassesTest {

	@Test
	public void md5GivesLowerCaseHex() {
		// The expected value is the standard MD5 digest of "abc" in lower-case hex, so any change
		// to letter case or zero padding in the helper fails here.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", ToolKit.md5("abc"));
	}

	@Test
	public void imageFetcherFillsFileAndView() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File source = new File(activity.getFilesDir(), "src.png");
		// A 40x20 solid red PNG is written into the app's files directory, so the fetcher can load
		// it from a file: URI with no network.
		Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(source);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		String url = source.toURI().toString();
		// The fetcher is expected to save the image in the cache image directory, under the name
		// ImageUtil.getNameFromUrl derives from the URL.
		File file = new File(CacheHelper.getImageDir(activity), ImageUtil.getNameFromUrl(url));
		// This is the target file of the second task, whose load fails, so it must not exist
		// afterwards.
		File missing = new File(CacheHelper.getImageDir(activity), "missing");
		ImageView view = new ImageView(activity);
		ImageView failed = new ImageView(activity);
		// The failed view starts with the default background, and the last assertion expects that
		// resource still to be on it after the load fails.
		failed.setImageResource(R.drawable.sport_def_bg);
		ImageFetcher fetcher = new ImageFetcher(activity);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("image", url);
		fetcher.addTask(params, file, view, 20, 20);
		params = new HashMap<String, Object>();
		// Appending "-gone" to the URI points at a file that does not exist.
		params.put("image", source.toURI() + "-gone");
		fetcher.addTask(params, missing, failed, 20, 20);
		// The loop polls up to 500 times at 10 ms, about 5 seconds in all. Each time it drains the
		// main looper so results posted to the UI thread run, and it stops as soon as the first
		// view has a drawable.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(file.length() > 0);
		// The cast assumes the fetcher sets a BitmapDrawable on the view.
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// scaled to fit 20x20, keeping 2:1
		assertEquals(20, shown.getWidth());
		// The width ratio is 40 / 20 = 2, so the height is scaled to 20 / 2 = 10.
		assertEquals(10, shown.getHeight());
		// Pixel (5, 5) lies inside the 20x10 result, so it must still be pure red after scaling.
		assertEquals(Color.RED, shown.getPixel(5, 5));
		assertFalse(missing.exists());
		assertEquals(R.drawable.sport_def_bg, shadowOf(failed.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void lineChartDrawsSeriesAndAvg() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LineChartView chart = new LineChartView(activity);
		// The colour arrays hold red, green and blue parts, and the assertions at the end build
		// their colours from the same numbers, so both places must change together.
		chart.dataColor[0] = 75;
		chart.dataColor[1] = 166;
		chart.dataColor[2] = 51;
		chart.avgColor[0] = 255;
		chart.avgColor[1] = 80;
		chart.avgColor[2] = 102;
		chart.chartDataSet[0] = 80;
		chart.chartDataSet[1] = 4;
		chart.chartDataSet[2] = 60;
		chart.avg = 65.5f;
		LinkedList<Double> series = new LinkedList<Double>();
		series.add(72.0);
		series.add(70.5);
		chart.chartLabelData.add("05-01");
		chart.chartLabelData.add("05-02");
		chart.dataSeries = series;
		// initView runs before chartRender, in the order the chart's setup is used here.
		chart.initView();
		chart.chartRender(chart.chartDataSet);
		// Laying the chart out at 400x300 matches the bitmap size, so the drawing covers the whole
		// bitmap.
		chart.layout(0, 0, 400, 300);
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		// Only pixels that match exactly are counted, so anti-aliased edges are left out and more
		// than 50 matches means a solid stroke was drawn.
		assertTrue(count(bitmap, Color.rgb(75, 166, 51)) > 50);
		assertTrue(count(bitmap, Color.rgb(255, 80, 102)) > 50);
	}

	/**
	 * The method scans every pixel, column by column, and counts exact ARGB matches. An empty
	 * bitmap gives 0.
	 */
	private static int count(Bitmap bitmap, int color) {
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == color) n++;
		return n;
	}

	@Test
	public void dialogTitleAfterCreateAndListenerDecidesDismiss() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		// A one-element array lets the anonymous listener change the click count it captures.
		final int[] clicks = new int[1];
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// like a rejected birthday: the first click keeps the dialog open
				if (++clicks[0] > 1) dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", null);
		// create() runs before setTitle, so this checks that a title set after creation still
		// reaches the dialog's title view.
		CustomDialog dialog = builder.create();
		builder.setTitle("生日");
		// The range is set before the value, so 1990 falls inside 1971 to 2036 when it is applied.
		builder.getNumberPickerY().setMinValue(1971);
		builder.getNumberPickerY().setMaxValue(2036);
		builder.getNumberPickerY().setValue(1990);
		dialog.show();
		assertEquals("生日", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals(1990, builder.getNumberPickerY().getValue());
		// On the first click the count becomes 1 and the listener does not dismiss, so the dialog
		// stays open. The builder itself closes nothing.
		dialog.findViewById(R.id.positiveButton).performClick();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
	}
}
