/*
 * Holds one team's row of a group standings table: its name, its counts of wins, draws and losses,
 * its rank and its points. Each value is read and set through a plain getter and setter. Nothing
 * here checks the numbers or works out points or rank from the counts.
 */
package com.ixraren.tvsports.model.schedule;

public class GroupMatchItem {

	// 球队名称
	String team_name;
	// 胜场数
	int win_num;
	// 平场数
	int dram_num;
	// 负场数
	int lose_num;
	// 排名
	int rank;
	// 积分
	int score;

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

	public int getWin_num() {
		return win_num;
	}

	public void setWin_num(int win_num) {
		this.win_num = win_num;
	}

	public int getDram_num() {
		return dram_num;
	}

	public void setDram_num(int dram_num) {
		this.dram_num = dram_num;
	}

	public int getLose_num() {
		return lose_num;
	}

	public void setLose_num(int lose_num) {
		this.lose_num = lose_num;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

}
