/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service; here no Facebook account is
 * reachable): the token of the logged-in user. Nobody can log in here, so there is no current
 * token.
 */
package com.facebook;

import java.util.Set;

public final class AccessToken {
	private final Set<String> permissions;

	private AccessToken(Set<String> permissions) {
		this.permissions = permissions;
	}

	public static AccessToken getCurrentAccessToken() {
		return null;
	}

	public Set<String> getPermissions() {
		return permissions;
	}
}
