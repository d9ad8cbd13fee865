/*
 * Serializable holder for a user's grade and total points, read from a nested result object; both
 * getters fall back to the string "1" when result is absent.
 */
package com.ixraren.epg.passport;

import java.io.Serializable;

public class UserInfoObj implements Serializable{
	
	private static final long serialVersionUID = -2108892267268874423L;
	private User result;
	
	public static class User implements Serializable{
		private static final long serialVersionUID = -5860543245531159429L;
		public String userGrade;
		public String userTotalPoint;
		
	}
	
	public String getUserLevle(){
		// A missing result yields "1", but a present result with a null userGrade yields null.
		return result!=null?result.userGrade:"1";
	}
	public String getUserPoint(){
		return result!=null?result.userTotalPoint:"1";
	}
	@Override
	public String toString() {
		return result!=null?result.userGrade+" point="+result.userTotalPoint:super.toString();
	}
}
