/*
 * An immutable IM contact whose fields are fixed at construction: it answers the IM library's
 * IYWContact queries for id, display name and avatar, and also carries the community uid.
 */
package com.evnotra.Pregnant1.openim;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * IM联系人：IM帐号的显示名称、头像及对应的社区用户uid
 */
public class YWUserInfo implements IYWContact {

	private final String showName;
	private final String avatarPath;
	private final String userId;
	private final String appKey;
	private final int uid;

	public YWUserInfo(String showName, String avatarPath, String userId, String appKey, int uid) {
		this.showName = showName;
		this.avatarPath = avatarPath;
		this.userId = userId;
		this.appKey = appKey;
		this.uid = uid;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public String getShowName() {
		return showName;
	}

	@Override
	public String getAvatarPath() {
		return avatarPath;
	}

	/**
	 * The community user id is not part of IYWContact, so callers must hold a YWUserInfo to read
	 * it.
	 */
	public int getUid() {
		return uid;
	}
}
