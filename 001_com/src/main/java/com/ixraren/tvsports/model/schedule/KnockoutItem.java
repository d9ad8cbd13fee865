/*
 * Carries one knockout match: each team's ID, name, logo, score and penalty-shootout score, plus
 * the match ID, time and status. Every field goes through a plain accessor pair with no checks, so
 * the object holds exactly what the caller stores.
 */
package com.ixraren.tvsports.model.schedule;

public class KnockoutItem {

	// 本场主队ID
	String home_team_id;
	// 本场主队名称
	String home_team_name;
	// 本场主队logo
	String home_team_logo;
	// 本场主队得分
	String home_team_score;
	// 本场主队点球赛得分
	String home_penalty_score;
	// 本场客队ID
	String guest_team_id;
	// 本场客队名称
	String guest_team_name;
	// 本场客队logo
	String guest_team_logo;
	// 本场客队得分
	String guest_team_score;
	// 本场客队点球赛得分
	String guest_penalty_score;
	//比赛id
	String match_id;
	//比赛时间
	String match_datetime;
	//比赛状态
	int match_status;
	
	public String getHome_team_id() {
		return home_team_id;
	}
	public void setHome_team_id(String home_team_id) {
		this.home_team_id = home_team_id;
	}
	public String getHome_team_name() {
		return home_team_name;
	}
	public void setHome_team_name(String home_team_name) {
		this.home_team_name = home_team_name;
	}
	public String getHome_team_logo() {
		return home_team_logo;
	}
	public void setHome_team_logo(String home_team_logo) {
		this.home_team_logo = home_team_logo;
	}
	public String getHome_team_score() {
		return home_team_score;
	}
	/**
	 * Scores are kept as strings, so comparing or adding them needs parsing first. A score that
	 * was never set stays null, not 0.
	 */
	public void setHome_team_score(String home_team_score) {
		this.home_team_score = home_team_score;
	}
	public String getHome_penalty_score() {
		return home_penalty_score;
	}
	/**
	 * The penalty score is held apart from the regular score. Nothing here combines the two or
	 * requires one to be set when the other is.
	 */
	public void setHome_penalty_score(String home_penalty_score) {
		this.home_penalty_score = home_penalty_score;
	}
	public String getGuest_team_id() {
		return guest_team_id;
	}
	public void setGuest_team_id(String guest_team_id) {
		this.guest_team_id = guest_team_id;
	}
	public String getGuest_team_name() {
		return guest_team_name;
	}
	public void setGuest_team_name(String guest_team_name) {
		this.guest_team_name = guest_team_name;
	}
	public String getGuest_team_logo() {
		return guest_team_logo;
	}
	public void setGuest_team_logo(String guest_team_logo) {
		this.guest_team_logo = guest_team_logo;
	}
	public String getGuest_team_score() {
		return guest_team_score;
	}
	public void setGuest_team_score(String guest_team_score) {
		this.guest_team_score = guest_team_score;
	}
	public String getGuest_penalty_score() {
		return guest_penalty_score;
	}
	public void setGuest_penalty_score(String guest_penalty_score) {
		this.guest_penalty_score = guest_penalty_score;
	}
	public String getMatch_id() {
		return match_id;
	}
	/**
	 * The match ID is a free string. Nothing checks that it is unique or that it relates to either
	 * team ID.
	 */
	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}
	public String getMatch_datetime() {
		return match_datetime;
	}
	public void setMatch_datetime(String match_datetime) {
		this.match_datetime = match_datetime;
	}
	/**
	 * Unlike the string fields, the status is a primitive int, so an object whose status was never
	 * set reports 0 rather than null.
	 */
	public int getMatch_status() {
		return match_status;
	}
	public void setMatch_status(int match_status) {
		this.match_status = match_status;
	}

	
}
