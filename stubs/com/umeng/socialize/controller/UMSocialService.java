// Stand-in for the Umeng social share service, a sign-in and share service that is not rebuilt:
// it hands the last share content set (its text and target URL) to Android's own share chooser.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private BaseShareContent shareContent;

	public void setShareMedia(BaseShareContent content) {
		shareContent = content;
	}

	public void openShare(Activity activity, boolean forceStatic) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, shareContent.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, shareContent.getShareContent() + " " + shareContent.getTargetUrl());
		activity.startActivity(Intent.createChooser(send, shareContent.getTitle()));
	}
}
