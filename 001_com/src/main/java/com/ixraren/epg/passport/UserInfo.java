/*
 * Serializable holder of the user's fields. equals and hashCode depend on username alone, so two
 * objects for one username count as equal and collide in sets, even with different tokens or VIP
 * state.
 */
package com.ixraren.epg.passport;

import java.io.Serializable;

/**
 * The signed-in user: account, profile and VIP state.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String username;
	public String nickname;
	public String userid;
	public String token;
	public String userLevel;
	public String userPic;
	public int vipType;
	public boolean isYearVip;
	public String vipValidDate;
	public boolean isVipValid;
	public int vipgrade;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof UserInfo)) {
			return false;
		}
		UserInfo other = (UserInfo) o;
		// A null username equals only another null username.
		return username == null ? other.username == null : username.equals(other.username);
	}

	@Override
	public int hashCode() {
		return username == null ? 0 : username.hashCode();
	}
}
