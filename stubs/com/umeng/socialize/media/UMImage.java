// Stand-in for the Umeng social SDK's share image (a drawable of the app): the Android share chooser
// takes no app image, so nothing is kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, int resId) {
	}
}
