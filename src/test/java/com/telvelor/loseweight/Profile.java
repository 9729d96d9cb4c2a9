package com.telvelor.loseweight;

import android.content.Context;

import com.telvelor.loseweight.activity.GuideFourActivity;
import com.telvelor.loseweight.activity.GuideThreeActivity;
import com.telvelor.loseweight.util.ToolKit;

import org.robolectric.Robolectric;

/** Makes the profile as the guide makes it: what guide one and two save, then guide three and four run. */
public class Profile {
	/** A woman born 1990-3-7, 175 cm, 72.5 kg; guide four confirms its default target (70 kg). */
	public static void make(Context context) {
		ToolKit.saveString(context, "Age", String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990));
		ToolKit.saveString(context, "AgeYear", "1990-3-7");
		ToolKit.saveString(context, "Sex", "1");
		ToolKit.saveString(context, "Height", "175");
		ToolKit.saveString(context, "Weight", "72.5");
		Robolectric.buildActivity(GuideThreeActivity.class).setup();
		GuideFourActivity four = Robolectric.buildActivity(GuideFourActivity.class).setup().get();
		four.findViewById(R.id.guide_btn).performClick();
	}
}
