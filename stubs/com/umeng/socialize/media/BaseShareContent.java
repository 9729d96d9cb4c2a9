// Stand-in for the Umeng social SDK's share contents: the text, title and link to share; the
// Android share chooser takes no app image, so the image is not kept.
package com.umeng.socialize.media;

public class BaseShareContent {
	private String shareContent;
	private String title;
	private String targetUrl;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
	}

	public void setShareMedia(UMImage shareMedia) {
	}
}
