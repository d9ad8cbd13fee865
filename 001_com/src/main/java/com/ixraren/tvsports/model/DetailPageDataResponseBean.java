/*
 * Detail payload for a match: MVP player comparisons, score rows and rank info, each split into
 * guest and home values. Counts and ranks such as winNum, goalsNum and ranking are held as
 * strings, so callers must parse them before any arithmetic.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * "responseData": {
 "data": {
 "mvpPlayers": [],
 "scoreData": [],
 "rankData": {
 "guest": null,
 "home": null
 }
 },
 "retCode": "0000",
 "retMsg": "请求成功，无其他内容"
 }

 */

public class DetailPageDataResponseBean {
     public Data data;
     public String retCode;
     public String retMsg;

     public class Data {
         public List<MvpPlayer> mvpPlayers;
         public List<ScoreDataEntity> scoreData;
         public RankData rankData;
     }

     /**
      * One comparison between a guest player and a home player, with each side's name, id and
      * picture URL and a list of per-stat values.
      */
     public class MvpPlayer {
         public List<StatEntity> stat;
         public String type;
         public String guestPlayerId;
         public String homePlayerId;
         public String guestPlayerUrl;
         public String homePlayerUrl;
         public String guestPlayerName;
         public String homePlayerName;

         public class StatEntity {
             public String label;
             public String guestValue;
             public String homeValue;
             /**
              * Each stat carries a value and a display text for each side.
              */
             public String guestText;
             public String homeText;
         }
     }

     public class ScoreDataEntity {
         public String label;
         public String guestValue;
         public String guestText;
         public String homeValue;
         public String homeText;
     }

     public class RankData {
         public RankInfo guest;
         public RankInfo home;
     }

     /**
      * Only RankInfo is static; the other nested classes are inner classes tied to an outer
      * instance.
      */
     public static class RankInfo {
         public String winNum;
         public String loseNum;
         public String goalsNum;
         public String score;
         public String ranking;
         public String drawNum;
         public String loseGoalsNum;
         public String rankDesc;
     }
}
