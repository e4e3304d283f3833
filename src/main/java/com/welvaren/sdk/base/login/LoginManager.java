/*
 * Keeps one lazily created LoginManager whose single UserInfo is mutable: callers set suid and
 * isNewUser on it directly, since there are no setters.
 */
package com.welvaren.sdk.base.login;

/**
 * 当前登录的用户，由游戏在登录后设置
 */
public class LoginManager {
	private static LoginManager instance;
	private final UserInfo userInfo = new UserInfo();

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public static class UserInfo {
		public String suid;
		/** "0" for an existing account. */
		public String isNewUser;
	}
}
