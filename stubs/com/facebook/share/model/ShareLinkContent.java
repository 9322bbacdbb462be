/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): a link to share. The stand-in dialogs show nothing, so the content is not kept.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
	private ShareLinkContent() {
	}

	public static final class Builder {
		public Builder setContentTitle(String contentTitle) {
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent();
		}
	}
}
