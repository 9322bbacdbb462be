/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): an app invite. The stand-in dialogs show nothing, so the content is not kept.
 */
package com.facebook.share.model;

public final class AppInviteContent {
	private AppInviteContent() {
	}

	public static final class Builder {
		public Builder setApplinkUrl(String applinkUrl) {
			return this;
		}

		public Builder setPreviewImageUrl(String previewImageUrl) {
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent();
		}
	}
}
