// Stand-in for the Umeng update SDK: no update service is here, so the check does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
