/*
 * Models a match lineup for two teams, each with a list of players whose events hang off each
 * player; the beans have plain getters and setters and no serialization annotations. Two derived
 * reads sort players by their string playerType and position. isAllPlayerNotHavePosition checks
 * both teams for any type-"1" player with a position. getSubstitutePlayers collects one team's
 * players that are not type-"1" players with a non-blank position. getSubstitutePlayers calls trim
 * on every playerType, so each one there must be non-null.
 */
package com.ixraren.tvsports.model;

import java.util.ArrayList;
import java.util.List;

public class GameLineupBean {


    private GameLineupTeamBean teamOne;

    private GameLineupTeamBean teamTwo;

    public GameLineupTeamBean getTeamOne() {
        return teamOne;
    }

    public void setTeamOne(GameLineupTeamBean teamOne) {
        this.teamOne = teamOne;
    }

    public GameLineupTeamBean getTeamTwo() {
        return teamTwo;
    }

    public void setTeamTwo(GameLineupTeamBean teamTwo) {
        this.teamTwo = teamTwo;
    }

    //教练
    public static final String COACH = "3";
    //替补
    public static final String SUBSTITUTE = "2";


    /**
     * Merges both teams' players and returns false at the first one whose position is non-empty
     * and whose playerType is "1" both raw and trimmed; otherwise it returns true, including when
     * both teams or their lists are null. E.g. a type-"1" player at GK gives false, while lists
     * holding only type "2" or "3" players, or type-"1" players with empty positions, give true.
     */
    public boolean isAllPlayerNotHavePosition() {
        List<GameLineupPlayerBean> playerList = new ArrayList<>();
        if (teamOne != null && teamOne.getPlayerBeans() != null) {
            playerList.addAll(teamOne.getPlayerBeans());
        }
        if (teamTwo != null && teamTwo.getPlayerBeans() != null) {
            playerList.addAll(teamTwo.getPlayerBeans());
        }
        if (playerList != null && !playerList.isEmpty()) {
            for (GameLineupPlayerBean p : playerList) {
                // isHavePosition compares playerType untrimmed, so a type of " 1" fails there
                // before the trimmed check runs.
                if (p.isHavePosition() && p.getPlayerType().trim().equals("1")) {
                    return false;
                }
            }
        } else {
           return true;
        }
        return true;
    }

    public static class GameLineupTeamBean {

        /**
         * teamIcon : 球队图标地址
         * teamName : 球队名称
         * teamId : 球队ID
         * teamLineup : 队型
         */

        private String teamIcon;
        private String teamName;
        private String teamId;
        private String teamLineup;

        /**
         * playerIcon : 球员图标地址，全路径
         * playerId : 球员ID
         * playerName : 球员名称
         * playerNum : 球员号码
         * position :  球员位置 GK门将,CB中后卫,FB边后卫,MF中场,SF前锋,RB右后卫,LB左后卫,LM左中场,DM后腰,AM前腰,RM右中场,SS影锋,RW右边锋,RF右前锋,ST中锋,LW左边锋,RWSS右边锋/影锋,RFST右前锋/击锋,CF中前锋,LF左前锋,CH教练
         */

        private List<GameLineupPlayerBean> playerBeans;
        public String getTeamIcon() {
            return teamIcon;
        }

        public void setTeamIcon(String teamIcon) {
            this.teamIcon = teamIcon;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public String getTeamLineup() {
            return teamLineup;
        }

        public void setTeamLineup(String teamLineup) {
            this.teamLineup = teamLineup;
        }

        public List<GameLineupPlayerBean> getPlayerBeans() {
            return playerBeans;
        }

        public void setPlayerBeans(List<GameLineupPlayerBean> playerBeans) {
            this.playerBeans = playerBeans;
        }

        /**
         * Adds a player whose trimmed type is not "1", which also takes coaches ("3"), or a
         * type-"1" player whose trimmed position is blank; for a type-"1" player the COACH test is
         * always true. E.g. types 2 and 3, and type 1 with position "", are added, while type 1 at
         * GK is not. A null or empty playerBeans gives an empty list, and a type-"1" player needs
         * a non-null position.
         */
        public List<GameLineupPlayerBean> getSubstitutePlayers() {
            List<GameLineupPlayerBean> lists = new ArrayList<>();
            if (playerBeans != null && !playerBeans.isEmpty()) {
                for (GameLineupPlayerBean bean : playerBeans) {
                    if (!bean.getPlayerType().trim().equals("1") || (bean.getPosition().trim().isEmpty() && !bean.getPlayerType().trim().equals(COACH))) {
                        lists.add(bean);
                    }
                }
            }
            return lists;
        }
    }

    public static class GameLineupPlayerBean {
        private String flag;
        private String playerIcon;
        private String playerId;
        private String playerName;
        private String playerType;
        private String playerNum;
        private String position;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getPlayerIcon() {
            return playerIcon;
        }

        public void setPlayerIcon(String playerIcon) {
            this.playerIcon = playerIcon;
        }

        public String getPlayerId() {
            return playerId;
        }

        public void setPlayerId(String playerId) {
            this.playerId = playerId;
        }

        public String getPlayerName() {
            return playerName;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public String getPlayerType() {
            return playerType;
        }

        public void setPlayerType(String playerType) {
            this.playerType = playerType;
        }

        public String getPlayerNum() {
            return playerNum;
        }

        public void setPlayerNum(String playerNum) {
            this.playerNum = playerNum;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public List<GameLineupEventBean> getEventList() {
            return eventList;
        }

        public void setEventList(List<GameLineupEventBean> eventList) {
            this.eventList = eventList;
        }

        private List<GameLineupEventBean> eventList;

        //用来判断是否有阵容的标记
        public boolean isHavePosition() {
            // Unlike the list methods this does not trim: position " " counts as having one, and
            // playerType " 1" does not. playerType is read only once position is non-empty, so a
            // null type is tolerated when position is null or empty.
            return position != null && !position.isEmpty() && playerType.equals("1");
        }
    }

    public static class GameLineupEventBean {
        private String event;
        private String eventName;
        private String eventTime;

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }
    }


    //首发发布阵容发布
    public static final String FIRST_PUBLISH = "1";


    /**
     * 1:进球
     * 2:点球
     * 3:乌龙
     * 4:换上
     * 5:黄牌
     * 6:红牌
     * 7:黄转红
     * 8:球员上场
     * 9:换下
     * 10:联赛越位
     * 11:欧冠越位
     * 12:点球未进
     */
    //进球
    public static final String EVENT_TYPE_GOAL = "1";
    //换上
    public static final String EVENT_TYPE_CHANGE_UP = "4";
    //换下
    public static final String EVENT_TYPE_CHANGE_DOWN = "9";
    //黄牌
    public static final String EVENT_TYPE_YELLOW_CARD = "5";
    //红牌
    public static final String EVENT_TYPE_RED_CARD = "6";
    //黄转红
    public static final String EVENT_TYPE_YELLOW_TO_RED_CARD = "7";
}
