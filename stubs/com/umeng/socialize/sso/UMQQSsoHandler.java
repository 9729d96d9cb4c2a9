// Stand-in for the Umeng social SDK's UMQQSsoHandler, a sign-in handler that is not rebuilt: it does nothing.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
