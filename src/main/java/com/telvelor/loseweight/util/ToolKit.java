/*
 * Static helpers for a weight-loss app, grouped by theme: text re-encoding and filtering, one
 * private preferences file behind saveString and getString, dialogs and toasts, lookups across
 * paired string-array resources, great-circle distance, bitmap download and circular cropping,
 * date and clock formatting, and a chain of calorie formulas. The calorie chain starts at
 * BasicCaloricRequirement: SportsCalorie scales its result, AssimilateCalorie adds a share of
 * that, and DaysCalorie and getUserData combine all three. getUserData expects a UserInfo such as
 * getUserInfo reads from the database. GetDays turns a daily energy gap into days to reach a goal
 * weight.
 */
package com.telvelor.loseweight.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.model.UserInfo;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.simonvt.numberpicker.NumberPicker;

public class ToolKit {
	/**
	 * Process-wide static state: nothing in this class writes or reads these two fields or
	 * gameAppIdList, so their values depend entirely on callers.
	 */
	public static int displayWidth;
	public static int displayHeight;
	public static ArrayList<String> gameAppIdList = new ArrayList<String>();

	/**
	 * 字符串处理
	 */
	public static String nullToString(String str) {
		return (str == null) ? "" : str;
	}

	/**
	 * Takes each char as one ISO-8859-1 byte and decodes those bytes as GBK, rebuilding text whose
	 * GBK bytes were read as Latin-1. encodingToGBK does the same conversion because charset names
	 * ignore case. Returns null when a charset is unsupported, and a null param throws
	 * NullPointerException.
	 */
	public static String encodingToUTF8(String param) {
		String xparam = null;
		try {
			xparam = new String(param.getBytes("iso-8859-1"), "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return xparam;
	}

	public static String encodingToGBK(String param) {
		String xparam = null;
		try {
			xparam = new String(param.getBytes("iso-8859-1"), "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return xparam;
	}

	/**
	 * Delegates to MD5Util. If that throws anything, the input comes back unchanged, so a caller
	 * cannot tell a hash from a failure by type.
	 */
	public static String md5(String xpstr) {
		String outstr;

		try {
			MD5Util rn = new MD5Util();

			outstr = rn.string2MD5(xpstr);
		} catch (Exception ex) {
			outstr = xpstr;
		}

		return outstr;
	}

	/**
	 * 配置文件处理
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		// Every save and get goes through this one private file, so all keys share a single
		// namespace across the app.
		SharedPreferences preferences = context.getSharedPreferences(
				"catongforwerservice", Context.MODE_PRIVATE);
		return preferences;
	}

	public static void saveString(Context context, String key, String value) {
		SharedPreferences preferences = getSharedPreferences(context);
		// commit writes before returning, and its boolean result is not checked here.
		preferences.edit().putString(key, value).commit();

	}

	public static String getString(Context context, String key) {
		SharedPreferences preferences = getSharedPreferences(context);
		// A key never saved reads back as the empty string, the same as a saved empty value.
		return preferences.getString(key, "");
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	public static void showAlert(String inTitle, String inMessage,
			Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// setCancelable(false) means back and outside touches do nothing, so only the positive
		// button closes the dialog; its listener adds nothing to the default dismiss.
		builder.setTitle(inTitle).setMessage(inMessage)
				.setCancelable(false)
				.setPositiveButton("\u0237\ufffd\ufffd", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Equatorial radius in metres, so GetDistance returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137;

	/**
	 * Degrees to radians, e.g. 180 gives π.
	 */
	public static double rad(double d) {

		return d * Math.PI / 180.0;
	}

	/**
	 * Haversine distance, with longitude before latitude in each pair. Example: (0,0) to (1,0),
	 * one degree along the equator, gives 2·asin(sin(0.008727)) = 0.017453 rad, times the radius ≈
	 * 111319.49 m.
	 */
	public static double GetDistance(double lng1, double lat1, double lng2,

	double lat2) {

		double radLat1 = rad(lat1);

		double radLat2 = rad(lat2);

		double a = radLat1 - radLat2;

		double b = rad(lng1) - rad(lng2);

		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)

		+ Math.cos(radLat1) * Math.cos(radLat2)

		* Math.pow(Math.sin(b / 2), 2)));

		s = s * EARTH_RADIUS;

		// Keeps four decimal places of a metre, e.g. 111319.490793 becomes 111319.4908.
		s = Math.round(s * 10000) / 10000.0;

		return s;

	}

	/**
	 * The flag is flipped before use, so longTime true shows LENGTH_SHORT and false shows
	 * LENGTH_LONG. msg is set again as parsed HTML, replacing the plain text given to makeText. x
	 * and y offset the centred toast.
	 */
	public static void showWarnInfo(Context context, String msg,
			boolean longTime, int x, int y) {
		if (longTime) {
			longTime = false;
		} else {
			longTime = true;
		}
		Toast t = Toast.makeText(context, msg, (longTime) ? Toast.LENGTH_LONG
				: Toast.LENGTH_SHORT);
		t.setDuration((longTime) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		t.setText(Html.fromHtml(msg));
		t.setGravity(Gravity.CENTER, x, y);
		t.show();
	}

	/**
	 * keys and values are parallel arrays: the index of code in keys picks the entry in values.
	 * Returns "" when code is absent. code must not be null, and values must be at least as long
	 * as keys.
	 */
	public static String getDictNameByDictId(Context context, int dictId,
			int dictName, String code) {
		String name = "";
		String[] keys = context.getResources().getStringArray(dictId);
		String[] values = context.getResources().getStringArray(dictName);
		for (int i = 0; i < keys.length; i++) {
			String temp = keys[i];
			if (code.equals(temp)) {
				name = values[i];
				break;
			}
		}
		return name;
	}

	/**
	 * Direct index into the key array: a position outside it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getDictIdByPosition(Context context, int dictId,
			int position) {
		String[] keys = context.getResources().getStringArray(dictId);
		String value = keys[position];
		return value;
	}

	/**
	 * Reverse of getDictNameByDictId: it searches the display array and returns the key at the
	 * same index, or "" when there is no match.
	 */
	public static String getDictIdByDictName(Context context, int dictId,
			int dictName, String code) {
		String name = "";
		String[] keys = context.getResources().getStringArray(dictId);
		String[] values = context.getResources().getStringArray(dictName);
		for (int i = 0; i < values.length; i++) {
			String temp = values[i];
			if (code.equals(temp)) {
				name = keys[i];
				break;
			}
		}
		return name;
	}

	public static int getPositionByDictId(Context context, int dictId,
			String code) {
		// Starting at 0 means a missing code returns position 0, the same as a match on the first
		// key.
		int position = 0;
		String[] keys = context.getResources().getStringArray(dictId);
		for (int i = 0; i < keys.length; i++) {
			String temp = keys[i];
			if (code.equals(temp)) {
				position = i;
				break;
			}
		}
		return position;
	}

	public static Bitmap getBitmap(String InPutUrl) {
		Bitmap bitmap = null;
		try {
			// Only spaces are escaped before the URL is built. Any exception, or a stream that
			// does not decode, leaves null as the result. The download runs on the calling thread.
			URL url = new URL(InPutUrl.replaceAll(" ", "%20"));
			InputStream is = url.openStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Crops the centre square and masks it to a circle. Example: a 200×100 bitmap takes the else
	 * branch: clip = 50, source rect (50,0,150,100), output 100×100 with radius 50. A portrait
	 * bitmap keeps its top square (0,0,w,w).
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		if (width <= height) {
			// width/2 is integer division, so an odd side of 101 gives radius 50.
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The mask goes onto a fully transparent canvas first. Its colour only needs to be opaque,
		// since it decides where pixels survive.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// Must follow the mask draw: SRC_IN keeps bitmap pixels only where the canvas already has
		// alpha, which yields the round cut-out.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	// 将秒级时间戳转换成日期字符串（格式：yy-MM-dd）
	public static String getStrTime(String cc_time) {
		String re_StrTime = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
		// 例如：cc_time=1291778220
		long lcc_time = Long.valueOf(cc_time);
		// Seconds are multiplied by 1000 into milliseconds and formatted in the device's default
		// time zone, so one input can show different days on different devices. Non-numeric text
		// throws NumberFormatException.
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));

		return re_StrTime;
	}

	// 将秒级时间戳转换成日期字符串（格式：yyyy-MM-dd）
	public static String getStrTimes(String cc_time) {
		String re_StrTime = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 例如：cc_time=1291778220
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));

		return re_StrTime;
	}

	// 过滤中文、特殊字符、空格
	public static String StringFilter(String str) throws PatternSyntaxException {
		// The outer class unions a nested class of '[' and ']' with the range 一-龥, ASCII and
		// full-width punctuation, and the ASCII space. Every matching character is removed, and
		// trim then strips any remaining edge whitespace. Example: "ab c!中" becomes "abc".
		String regEx = "[[\\[\\]]一-龥`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	// 过滤特殊字符、空格
	public static String StringFilterEN(String str)
			throws PatternSyntaxException {
		// Same set minus the 一-龥 range, so Chinese characters survive: "体重 70kg!" becomes
		// "体重70kg".
		String regEx = "[[\\[\\]]`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	// 显示结果
	public static final void showResultDialog(Context context, String msg,
			String title) {
		// A null message shows nothing. Otherwise every comma becomes a line break, so "a,b" shows
		// two lines.
		if (msg != null) {
			String rmsg = msg.replace(",", "\n");
			Log.d("Util", rmsg);
			new AlertDialog.Builder(context).setTitle(title).setMessage(rmsg)
					.setNegativeButton("知道了", null).create().show();
		}
	}

	public static final String[] getDateTimeForSM(String tiemStr) {
		// Splits on every single space, so "yyyy-MM-dd HH:mm" text gives a date part and a time
		// part, and text without a space gives a one-element array.
		String[] dateAndTime = tiemStr.split(" ");
		return dateAndTime;
	}

	public static final void getJQString(String str) {
		String appname = "hahah》";
		// The branch depends only on the local constant appname, not on str, and str is printed
		// only in the first branch.
		if (appname.contains("《")) {
			String name = appname.substring(appname.indexOf("《") + 1);
			String cname = name.substring(0, name.lastIndexOf("》"));
			System.out.println(str);
		} else {
			System.out.println("不存在");
		}
	}

	public static final String getDateTimeZG() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String datetime = formatter.format(curDate);
		return datetime;

	}

	public static final String getDateTimeENS() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String datetime = formatter.format(curDate);
		return datetime;
	}

	public static final String getDateTimeEN() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String datetime = formatter.format(curDate);
		return datetime;
	}

	public static final String getDateTimeDayEN(int day) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// 24L makes the product long, so large day counts do not overflow int. A negative day
		// moves forward in time. Example: day = 1 gives yesterday's date.
		Date curDate = new Date(System.currentTimeMillis() - day * 24L * 60 * 60
				* 1000);
		String datetime = formatter.format(curDate);
		return datetime;
	}

	public static final String getTimeZG() {
		Calendar calendar = Calendar.getInstance();// 此处可换为具体某一时间
		StringBuffer sb = new StringBuffer();
		String hh = "";
		String mb = "";

		// Only midnight gets a two-digit hour, so 9:05 gives "9：05" with a full-width colon.
		// Minutes below 10 get a leading zero.
		if ((calendar.get(Calendar.HOUR_OF_DAY)) == 0) {
			hh = "00";
		} else {
			hh = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		}
		if (calendar.get(Calendar.MINUTE) < 10) {
			mb = "0" + calendar.get(Calendar.MINUTE);
		} else {
			mb = String.valueOf(calendar.get(Calendar.MINUTE));
		}

		mb = sb.append(hh).append("：").append(mb).toString();
		return mb;
	}

	public static final String getTimeEN() {
		Calendar calendar = Calendar.getInstance();// 此处可换为具体某一时间
		StringBuffer sb = new StringBuffer();
		String hh = "";
		String mb = "";

		if ((calendar.get(Calendar.HOUR_OF_DAY)) == 0) {
			hh = "00";
		} else {
			hh = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		}
		if (calendar.get(Calendar.MINUTE) < 10) {
			mb = "0" + calendar.get(Calendar.MINUTE);
		} else {
			mb = String.valueOf(calendar.get(Calendar.MINUTE));
		}

		// Same padding as getTimeZG, joined with '-', so 14:30 gives "14-30".
		mb = sb.append(hh).append("-").append(mb).toString();
		return mb;
	}

	public static String format(String params, String date) {
		String result = "";
		// date must be in yyyyMMdd form, and params is the output pattern. An unparseable date
		// returns "", while an invalid params pattern throws IllegalArgumentException, which is
		// not caught.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		java.util.Date d;
		try {
			d = df.parse(date);
			SimpleDateFormat df1 = new SimpleDateFormat(params);
			result = df1.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static final String getTimeDifferenceS(String dateTime1,
			String dateTime2) {
		long diff = 0;
		long year = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			java.util.Date d1 = df.parse(dateTime2);
			java.util.Date d2 = df.parse(dateTime1);
			diff = d1.getTime() - d2.getTime();
			// Computes dateTime2 minus dateTime1 in 365-day years, truncated toward zero: 730 days
			// apart gives "2" and 729 gives "1". A later dateTime1 gives a negative count, and a
			// parse failure returns "0".
			year = diff / (24L * 60 * 60 * 1000 * 365);
			return String.valueOf(year);
		} catch (Exception e) {
			e.printStackTrace();
			return String.valueOf(year);
		}
	}

	public static final String getTimeDifference(String dateTime1,
			String dateTime2) {
		long diff = 0;
		long minutes = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			java.util.Date d1 = df.parse(dateTime2);
			java.util.Date d2 = df.parse(dateTime1);
			diff = d1.getTime() - d2.getTime();
			// The unit is minutes. Example: "2024-01-01 10:00" to "2024-01-01 11:30" gives "90".
			minutes = diff / (60 * 1000);
			// The argument order sets the sign, and any parse failure returns "0".
			return String.valueOf(minutes);
		} catch (Exception e) {
			e.printStackTrace();
			return String.valueOf(minutes);
		}
	}

	/**
	 * 计算每天的基础代谢所需的能量
	 * 
	 * @param sex
	 *            0男生 1女生
	 * @param weight
	 *            体重（kg）
	 * @param age
	 *            年龄(岁)
	 */
	public static double BasicCaloricRequirement(int sex, double weight,
			int age) {
		// One linear formula per sex and age band, on weight in kg. Example: sex 0, age 25, 70 kg
		// gives 15.3×70+679 = 1750. A sex other than 0 or 1, or a negative age, matches no branch
		// and returns 0.
		double calorie = 0.00;
		if (sex == 0) {
			if (age >= 0 && age <= 3) {
				calorie = ro(60.9 * weight - 54);
			} else if (3 < age && age <= 10) {
				calorie = ro(22.7 * weight + 495);
			} else if (10 < age && age <= 18) {
				calorie = ro(17.5 * weight + 651);
			} else if (18 < age && age <= 30) {
				calorie = ro(15.3 * weight + 679);
			} else if (30 < age && age <= 60) {
				calorie = ro(11.6 * weight + 879);
			} else if (60 < age) {
				calorie = ro(13.5 * weight + 487);
			}

		} else if (sex == 1) {
			if (age >= 0 && age <= 3) {
				calorie = ro(61 * weight - 51);
			} else if (3 < age && age <= 10) {
				calorie = ro(22.5 * weight + 499);
			} else if (10 < age && age <= 18) {
				calorie = ro(12.2 * weight + 746);
			} else if (18 < age && age <= 30) {
				calorie = ro(14.7 * weight + 496);
			} else if (30 < age && age <= 60) {
				calorie = ro(8.7 * weight + 829);
			} else if (60 < age) {
				calorie = ro(10.5 * weight + 596);
			}
		}

		return calorie;
	}

	/**
	 * 计算每天各种运动项目所需消耗的能量。
	 * 
	 * @param level
	 *            0. 随便注意运动 1. 偶尔注意运动 2. 经常注意运动
	 * @param sex
	 *            0男生 1女生
	 * @param weight
	 *            体重（kg）
	 * @param age
	 *            年龄(岁)
	 */
	public static double SportsCalorie(int level, int sex, double weight,
			int age) {
		// Scales the basal value by a factor picked by level. level must be 0, 1 or 2, or the
		// array lookup throws. Example: sex 0, level 1, basal 1750 gives 0.86×1750 = 1505. Other
		// sex values return 0 without touching the arrays.
		double calorie = 0.00;

		double basic_sports_value_man[] = new double[] { 0.65, 0.86, 1.25 }; // 男性基础值
		double basic_sports_value_lady[] = new double[] { 0.65, 0.70, 0.93 }; // 女性基础值

		double basic_calorie = BasicCaloricRequirement(sex, weight, age);
		if (sex == 0) {
			calorie = ro(basic_sports_value_man[level]
					* basic_calorie);
		} else if (sex == 1) {
			calorie = ro(basic_sports_value_lady[level]
					* basic_calorie);
		}
		return calorie;
	}

	/**
	 * 代谢所需能量。
	 * 
	 * @param level
	 *            0. 随便注意运动 1. 偶尔注意运动 2. 经常注意运动
	 * @param sex
	 *            0男生 1女生
	 * @param weight
	 *            体重（kg）
	 * @param age
	 *            年龄(岁)
	 */
	public static double AssimilateCalorie(int level, int sex, double weight,
			int age) {
		// Adds the activity value times a level factor to the basal value; the multiplication
		// binds first. Example: sex 0, level 1, age 25, 70 kg gives 1750 + 1505×0.09 = 1885.45.
		// The basal value is computed twice per call, once here and once inside SportsCalorie.
		double calorie = 0.00;

		double basic_assimilate_value_man[] = new double[] { 0.13, 0.09, 0.05 };// 男性基础参数
		double basic_assimilate_value_lady[] = new double[] { 0.15, 0.11, 0.06 };// 女性基础参数

		double basic_calorie = BasicCaloricRequirement(sex, weight, age);

		if (sex == 0) {
			calorie = ro(basic_calorie
					+ SportsCalorie(level, sex, weight, age)
					* basic_assimilate_value_man[level]);
		} else if (sex == 1) {
			calorie = ro(basic_calorie
					+ SportsCalorie(level, sex, weight, age)
					* basic_assimilate_value_lady[level]);
		}
		return calorie;
	}

	/**
	 * Uses 7700 per kg. Example: 70 to 65 kg at 500 a day gives 5×7700/500 = 77 days. A
	 * non-positive rate becomes 1 so the division stays finite. A weight at or below the plan
	 * returns 0, and the cast truncates.
	 */
	public static int GetDays(double weight, double Plan_weight,
			double days_calorie) {
		double weight_value = Math.abs(weight - Plan_weight) * 7700;
		if (days_calorie <= 0.0) {
			days_calorie = 1.0;
		}
		int days = (int) (weight_value / days_calorie);
		if (weight <= Plan_weight) {
			days = 0;
		}
		return days;
	}

	/**
	 * 每天应摄入能量。
	 * 
	 * @param level
	 *            0. 随便注意运动 1. 偶尔注意运动 2. 经常注意运动
	 * @param sex
	 *            0男生 1女生
	 * @param weight
	 *            体重（kg）
	 * @param age
	 *            年龄(岁)
	 */
	public static double DaysCalorie(int level, int sex, double weight, int age) {
		// Basal plus activity minus assimilated, each computed afresh. Example: sex 0, level 1,
		// age 25, 70 kg gives 1750 + 1505 − 1885.45 = 1369.55.
		double calorie = 0.00;

		double basic_calorie = BasicCaloricRequirement(sex, weight, age);

		double sports_calorie = SportsCalorie(level, sex, weight, age);

		double assimilatecalorie = AssimilateCalorie(level, sex, weight, age);

		calorie = ro(basic_calorie + sports_calorie
				- assimilatecalorie);

		return calorie;
	}

	/**
	 * 体重用千克，身高用厘米
	 * 
	 * 身体质量指数又称体格指数，英文缩写BMI，是目前国际上常用的衡量人体胖瘦程度以及是否健康的一个标准。
	 * 计算方法：体重(公斤) ÷身高^2(米^2) 。
	 * 
	 * BMI数值 体重情况 <18.5 体重过轻 18.5～23.9 正常体重 24～27 超重 >28 肥胖
	 * 例如：一个72千克、1.70米高的人BMI为：72/(1.70×1.70)=24.9
	 */

	public static double BMI(double weight, double height) {
		// Dividing cm² by 10000 gives m², so 170 cm becomes 2.89 m², and ro then keeps two
		// decimals: 72/2.89 = 24.91.
		double bmi = ro(weight
				/ (height * height / 10000));
		return bmi;
	}

	/**
	 * 每日消耗与摄入的能量之差转成公斤。
	 */
	public static float getUserLoseWeight(float DayInPut, float DayConsume) {
		// Uses 7200 per kg and keeps one decimal. Example: consumption 2000 and intake 1280 give
		// 720/7200 = 0.1 kg. Intake above consumption gives a negative value.
		float weightKq = Math.round((DayConsume - DayInPut) / 7200 * 10) / 10f;
		return weightKq;
	}

	// 保留两位小数
	public static double ro(double d) {
		// Math.round rounds the scaled value half up, e.g. 1505.456 gives 1505.46. Very large
		// inputs saturate at Long.MAX_VALUE before the division.
		return Math.round(d * 100) / 100.0;
	}

	/**
	 * Reads only the first row of QueryUserInfo. Returns null when there are no rows or an
	 * exception occurs before the object is created. The userDayConsume column fills the
	 * UserDayOutPut property.
	 */
	public static UserInfo getUserInfo(Context context) {
		UserInfo userInfo = null;
		try {
			DbAdapter mDbAdapter = new DbAdapter(context);
			mDbAdapter.open();
			Cursor mCursor = mDbAdapter.QueryUserInfo();
			if (mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					userInfo = new UserInfo();
					userInfo.setId(Integer.valueOf(mCursor.getString(mCursor
							.getColumnIndexOrThrow("_id"))));
					userInfo.setSystemDate(mCursor.getString(mCursor
							.getColumnIndexOrThrow("systemDate")));
					userInfo.setTypeDate(mCursor.getString(mCursor
							.getColumnIndexOrThrow("typeDate")));
					userInfo.setUserAge(mCursor.getString(mCursor
							.getColumnIndexOrThrow("userAge")));
					userInfo.setUserGoal(mCursor.getString(mCursor
							.getColumnIndexOrThrow("userGoal")));
					userInfo.setUserHeight(mCursor.getString(mCursor
							.getColumnIndexOrThrow("userHeight")));
					userInfo.setUserNewWeight(mCursor.getString(mCursor
							.getColumnIndexOrThrow("userNewWeight")));
					userInfo.setUserOldWeight(mCursor.getString(mCursor
							.getColumnIndexOrThrow("userOldWeight")));
					userInfo.setUserSex(mCursor.getString(mCursor
							.getColumnIndexOrThrow("userSex")));
					userInfo.setUserType(mCursor.getString(mCursor
							.getColumnIndexOrThrow("userType")));
					userInfo.setUserDayInPut(mCursor.getString(mCursor
							.getColumnIndexOrThrow("userDayInPut")));
					userInfo.setUserDayOutPut(mCursor.getString(mCursor
							.getColumnIndexOrThrow("userDayConsume")));
				}
			}
			mDbAdapter.close();
			mCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * 用户初始化 3 项数据
	 */
	public static int[] getUserData(UserInfo userInfo) {
		// userAge holds a birth date as year, month and day separated by '-'. More than three
		// parts overflow s1 and throw; fewer leave a null that fails to parse.
		String[] s1 = new String[3];
		String ageStr = userInfo.getUserAge();
		StringTokenizer st = new StringTokenizer(ageStr, "-");
		int i = 0;
		while (st.hasMoreElements()) {
			s1[i] = st.nextToken();
			i += 1;
		}
		int y = Integer.valueOf(s1[0]);
		int m = Integer.valueOf(s1[1]);
		int d = Integer.valueOf(s1[2]);
		// 定义一个Calendar对象
		Calendar date = Calendar.getInstance();
		int age = date.get(Calendar.YEAR) - y;
		int month = date.get(Calendar.MONTH) + 1;
		int day = date.get(Calendar.DATE);
		// Subtracts a year when this year's birthday has not come yet, e.g. a year difference of
		// 30 with the birth month still ahead gives 29.
		if (month < m || (month == m && day < d)) {
			age--;
		}
		// Weight is rounded to one decimal, e.g. 70.26 becomes 70.3, before all three formulas use
		// it.
		float weight = Math.round(Float.valueOf(userInfo.getUserNewWeight())*10)/10f;
		// 计算每天最小消耗卡路里热量
		double xs = AssimilateCalorie(0,
				Integer.valueOf(userInfo.getUserSex()),
				Double.valueOf(weight), age);
		double yd = SportsCalorie(0, Integer.valueOf(userInfo.getUserSex()),
				Double.valueOf(weight), age);
		double dxh = BasicCaloricRequirement(
				Integer.valueOf(userInfo.getUserSex()),
				Double.valueOf(weight), age);

		// |xs − dxh − yd| equals the magnitude of DaysCalorie at level 0, which is the daily
		// deficit fed to GetDays.
		double dycl = Math.abs(xs - Double.valueOf(dxh) - yd);
		// 需要多少天才能达到目标
		int day1 = GetDays(Double.valueOf(weight),
				Double.valueOf(userInfo.getUserGoal()), dycl);
		// All three formulas use level 0 only. Example: sex 0, age 25, 70 kg, goal 65 gives basal
		// 1750, activity 0.65×1750 = 1137.5, xs = 1750 + 1137.5×0.13 ≈ 1897.88, deficit ≈ 989.62,
		// and days = 38500/989.62 truncated to 38. The result is {1897, 1137, 38}.
		int[] x3 = new int[] { (int) xs, (int) yd, day1 };
		return x3;
	}

	/**
	 * Registers SSO handlers with the social SDK, then hands mController one content object per
	 * platform class. Each object has the same title, text, target URL and fengxiang_icon image.
	 * UMQQSsoHandler and QZoneSsoHandler share one appId/appKey pair, and the two UMWXHandler
	 * instances share app_key/app_secret; setToCircle(true) is the only thing that sets the second
	 * one apart.
	 */
	public static void initialUMShare(UMSocialService mController,Activity context,
			String url, String contents) {
		// 设置SSO应用,QQ
		String appId = "YOUR_QQ_APP_ID"; // QQ开发者中心申请的appID
		String appKey = "YOUR_QQ_APP_KEY"; // QQ开发者中心申请的appKey
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, appId,
				appKey);
		qqSsoHandler.addToSocialSDK();

		// Qzone
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(contents);
		qqShareContent.setTitle("纤纤减肥瘦身");
		qqShareContent.setShareMedia(new UMImage(context,R.drawable.fengxiang_icon));
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(contents);
		qzone.setTargetUrl(url);
		qzone.setTitle("纤纤减肥瘦身");
		qzone.setShareImage(new UMImage(context,R.drawable.fengxiang_icon));
		mController.setShareMedia(qzone);

		TencentWbShareContent tencentContent = new TencentWbShareContent();
		tencentContent.setTitle("纤纤减肥瘦身");
		tencentContent.setShareContent(contents);
		tencentContent.setTargetUrl(url);
		tencentContent.setShareImage(new UMImage(context,R.drawable.fengxiang_icon));
		mController.setShareMedia(tencentContent);

		SinaShareContent SinaContent = new SinaShareContent();
		SinaContent.setTitle("纤纤减肥瘦身");
		SinaContent.setShareContent(contents);
		SinaContent.setTargetUrl(url);
		SinaContent.setShareImage(new UMImage(context,R.drawable.fengxiang_icon));
		mController.setShareMedia(SinaContent);
		// 设置微信好友分享内容
		// 注意：在微信授权的时候，必须传递appSecret
		String app_key = "YOUR_WEIXIN_APP_ID";
		String app_secret = "YOUR_WEIXIN_APP_SECRET";

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, app_key, app_secret);
		wxHandler.addToSocialSDK();

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, app_key,app_secret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(contents);
		weixinContent.setTitle("纤纤减肥瘦身");
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(new UMImage(context,R.drawable.fengxiang_icon));
		mController.setShareMedia(weixinContent);

		// 微信朋友圈

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(contents);
		circleMedia.setTitle("纤纤减肥瘦身");
		circleMedia.setShareImage(new UMImage(context,R.drawable.fengxiang_icon));
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);

	}

	/**
	 * Keeps the day picker's top value at the length of the month that the year and month pickers
	 * show, e.g. 28 for February 1985, on each change of either. The returned listener sets it now
	 * when called.
	 */
	public static NumberPicker.OnValueChangeListener followMonthLength(final NumberPicker year,
			final NumberPicker month, final NumberPicker day) {
		// Ignores its arguments and rereads both pickers, so one listener serves year and month.
		// month is 1-based, hence the −1 for Calendar. The day is pinned to 1 so that a current
		// day such as 31 cannot roll the calendar into the next month before getActualMaximum
		// runs.
		NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar first = Calendar.getInstance();
				first.set(year.getValue(), month.getValue() - 1, 1);
				day.setMaxValue(first.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		// Registering on both pickers covers a change to either; the day picker itself gets no
		// listener.
		year.setOnValueChangedListener(dayRange);
		month.setOnValueChangedListener(dayRange);
		return dayRange;
	}

	public static String getS(){
		return "s";
		
	}
}
