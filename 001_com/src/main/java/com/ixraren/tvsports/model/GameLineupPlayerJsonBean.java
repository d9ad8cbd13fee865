/*
 * Gson-bound lineup player with its match events, plus converters into GameLineupBean's player and
 * event beans. getGameLineupPlayerBean copies the scalar fields across and checks position against
 * a grid-code pattern. It then converts each event through that event's own
 * getGameLineupEventBean.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class GameLineupPlayerJsonBean {
	
	@SerializedName("playerIcon")
	public String playerIcon;
	@SerializedName("playerId")
	public String playerId;
	@SerializedName("playerName")
	public String playerName;
	@SerializedName("teamId")
	public String teamId;
	@SerializedName("playerType")
	public String playerType;
	@SerializedName("playerNum")
	public String playerNum;
	@SerializedName("position")
	public String position;
	@SerializedName("eventList")
	public List<GameLineupEventJsonBean> eventList;
	@SerializedName("flag")
	public String flag;
	
	@Override
	public String toString() {
		return "GameLineupPlayerJsonBean{" +
				"playerIcon='" + playerIcon + '\'' +
				", playerId='" + playerId + '\'' +
				", playerName='" + playerName + '\'' +
				", teamId='" + teamId + '\'' +
				", playerType='" + playerType + '\'' +
				", playerNum='" + playerNum + '\'' +
				", position='" + position + '\'' +
				", eventList=" + eventList +
				'}';
	}
	
	public GameLineupBean.GameLineupPlayerBean getGameLineupPlayerBean() {
		// Copies every scalar field except teamId, which is not passed to the target bean.
		GameLineupBean.GameLineupPlayerBean playerBean = new GameLineupBean.GameLineupPlayerBean();
		playerBean.setPlayerIcon(playerIcon);
		playerBean.setPlayerId(playerId);
		playerBean.setPlayerName(playerName);
		playerBean.setPlayerType(playerType);
		playerBean.setPlayerNum(playerNum);
		playerBean.setFlag(flag);
		// Accepts one letter A to K followed by 1 to 11. "C7" and "K11" pass, while "L3", "A0",
		// "A12" or "c7" are stored as an empty string. A null position is matched as "" and so
		// also yields "".
		String reg = "^[A-K]([1-9]|10|11)$";
		if (Pattern.compile(reg).matcher(position != null ? position : "").matches()) {
			playerBean.setPosition(position);
		} else {
			playerBean.setPosition("");
		}
		// The target list is always non-null: a null or empty eventList gives an empty list.
		List<GameLineupBean.GameLineupEventBean> list = new ArrayList<>();
		if (eventList != null && !eventList.isEmpty()) {
			for (GameLineupEventJsonBean bean : eventList) {
				list.add(bean.getGameLineupEventBean());
			}
		}
		playerBean.setEventList(list);
		return playerBean;
	}

	/**
	 * Declared as a non-static inner class, so every instance belongs to an enclosing player
	 * object.
	 */
	public class GameLineupEventJsonBean {

		@SerializedName("event")
		public String event;
		@SerializedName("eventName")
		public String eventName;
		@SerializedName("eventTime")
		public String eventTime;

		@Override
		public String toString() {
			return "GameLineupEventJsonBean{" +
					"event='" + event + '\'' +
					", eventName='" + eventName + '\'' +
					", eventTime='" + eventTime + '\'' +
					'}';
		}

		/**
		 * Straight field-for-field copy with no checks; null values pass through as null.
		 */
		public GameLineupBean.GameLineupEventBean getGameLineupEventBean() {
			GameLineupBean.GameLineupEventBean eventBean = new GameLineupBean.GameLineupEventBean();
			eventBean.setEvent(event);
			eventBean.setEventName(eventName);
			eventBean.setEventTime(eventTime);
			return eventBean;
		}
	}
}
