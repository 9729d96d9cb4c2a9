// Stand-in for the Umeng social SDK's QZoneSsoHandler, a sign-in handler that is not rebuilt: it does nothing.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
