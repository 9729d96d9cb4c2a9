// Stand-in for the Umeng social SDK's WeChat handler, a sign-in handler that is not rebuilt: it
// does nothing.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
	}
}
