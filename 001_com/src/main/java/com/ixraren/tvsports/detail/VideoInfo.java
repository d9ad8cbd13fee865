/*
 * Parcelable description of one match or video for the detail screen. It can be built from a
 * schedule game item (optionally overridden by a program), from a schedule profile, from a
 * recommended schedule item, or as an empty placeholder. It carries the live cid, replay channel
 * id, section and match ids, pay flags and badges, start and end times, and live status.
 * getDuration derives a code from the start and end times, and the static fields hold values
 * shared by all instances.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.home.model.BlockScheduleProfile;
import com.ixraren.tvsports.model.home.HomeThreeGameScheduleBean;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.Program;
import com.sn.ott.support.utils.It;

import java.text.ParseException;
import java.util.List;

public class VideoInfo implements Parcelable, Cloneable {
  /**
   * Static, so shared by every instance and never written to a parcel.
   */
  public static String sourcePage;
  public static String sourceBlock;
  public String cid;
  public String channelId;
  public String prePlayId;
  public String sectionId;
  public String title;
  public String matchId;
  public String sdspMatchId;
  public String livePayBadge;
  public String vodPayBadge;
  public String startTime;
  public String endTime;
  /**
   * 点播状态
   */
  public int playState;
  /**
   * 直播是否收费
   */
  public boolean livePay;
  /**
   * 回看是否收费
   */
  public boolean vodPay;
  public String matchTime;
  public String commentators;

  public boolean playHighlights;
  /** Live state of the match on the page: 11 before, 12 during, 13 after. */
  public int liveStatus;
  public String subTitle;
  public String playParam;
  /** Phase and match of the detail page on screen, for reports. */
  public static String currentPhaseName;
  public static String currentMatchId;
  /** Tag added before and after the page tag of recommendation reports; none when null. */
  public static String tagPrefix;
  public static String tagSuffix;

  public static VideoInfo fromGameItem(GameItem gameItem) {
    return fromGameItem(gameItem, null);
  }

  public static VideoInfo fromGameItem(GameItem gameItem, Program program) {
    // Game item fields are copied first; a non-null program then replaces the times, ids, cid,
    // live badge and commentators.
    VideoInfo info = new VideoInfo();
    info.livePay = gameItem.isLivePay();
    info.vodPay = gameItem.isLookBackPay();
    info.livePayBadge = gameItem.getLivePayBadge();
    info.vodPayBadge = gameItem.getLookBackPayBadge();
    info.cid = gameItem.cid;
    info.channelId = gameItem.channel_id;
    info.prePlayId = gameItem.prePlayId;
    info.sectionId = gameItem.sectionId;
    info.title = gameItem.title;
    info.matchId = gameItem.id;
    info.sdspMatchId = gameItem.sdspMatchId;
    info.matchTime = gameItem.sdpMatchTime;
    info.startTime = gameItem.startTimeStr;
    info.endTime = gameItem.endTimeStr;
    info.commentators = gameItem.commentator;
    if (null != program) {
      info.startTime = program.getStartTime();
      info.endTime = program.getEndTime();
      // Both matchId and sectionId take the program's section id.
      info.matchId = program.getSectionId();
      info.cid = program.getCid();
      info.livePayBadge = program.getIcon();
      info.sectionId = program.getSectionId();
      List<Program.Commentator> commentatorList = program.getCommentatorList();
      // Each non-empty name is followed by a space, skipping null entries; for example "A" and "B"
      // give "A B " before formatting, and a null or empty list passes an empty string.
      StringBuilder sb = new StringBuilder();
      if (commentatorList != null && commentatorList.size() > 0) {
        for (Program.Commentator c: commentatorList) {
          if (c != null && !TextUtils.isEmpty(c.getName())) {
            sb.append(c.getName()).append(" ");
          }
        }
      }
      info.commentators = TvSportsUtils.formatCommentator((Context) null, sb.toString());
    }
    return info;
  }

  public static VideoInfo fromScheduleProfile(BlockScheduleProfile scheduleProfile) {
    VideoInfo info = new VideoInfo();
    // A section id takes priority; only without one, and when a schedule id is present, the match
    // id and match date are copied. With neither, every field stays unset.
    if (It.isNotEmpty(scheduleProfile.getSectionId())) {
      info.sectionId = scheduleProfile.getSectionId();
    } else if (It.isNotEmpty(scheduleProfile.getScheduleId())) {
      info.sdspMatchId = scheduleProfile.getMatchId();
      info.matchTime = scheduleProfile.getMatchDate();
    }
    return info;
  }

  public static VideoInfo fromRecommendItem(HomeThreeGameScheduleBean.RecommendScheduleItem item) {
    VideoInfo info = new VideoInfo();
    // Takes the section id of the first section in the list; otherwise it falls back to the sdsp
    // match id and that match's date and time.
    if (item.getSectionInfo() != null && !item.getSectionInfo().getList().isEmpty()) {
      info.sectionId = item.getSectionInfo().getList().get(0).getSectionId();
    } else if (item.getMatchInfo() != null && item.getMatchInfo().getSdspMatchId() != null) {
      info.sdspMatchId = item.getMatchInfo().getSdspMatchId();
      info.matchTime = item.getMatchInfo().getMatchDatetime();
    }
    return info;
  }

  /**
   * The listed strings are empty rather than null and both badges are "0"; fields not set here,
   * such as sdspMatchId, matchTime and commentators, stay null.
   */
  public static VideoInfo empty() {
    VideoInfo info = new VideoInfo();
    info.livePay = false;
    info.vodPay = false;
    info.livePayBadge = "0";
    info.vodPayBadge = "0";
    info.playState = 0;
    info.cid = "";
    info.channelId = "";
    info.prePlayId = "";
    info.sectionId = "";
    info.title = "";
    info.matchId = "";
    info.startTime = "";
    info.endTime = "";
    return info;
  }

  public int getDuration() {
    // 时间解析失败时返回13
    int s = 13;
    try {
      // Both times are parsed with the pattern yyyy-MM-dd HH:mm:ss, together with the app's cached
      // time pad.
      s = LiveStatusUtil.getTimeSpan(startTime, endTime, "yyyy-MM-dd HH:mm:ss", AppCache.getTimePad());
    } catch (ParseException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    return s;
  }

  /**
   * Returns the stored liveStatus, not the value that getDuration computes.
   */
  public int getStatus() {
    return liveStatus;
  }

  /** The live id (cid). */
  public String getLiveId() {
    return cid;
  }

  /** The video id of the replay (channel id). */
  public String getVideoId() {
    return channelId;
  }

  public String getSectionId() {
    return sectionId;
  }

  public String getTitle() {
    return title;
  }


  public String getCid() {
    return cid;
  }

  public String getChannelId() {
    return channelId;
  }

  public String getSdspMatchId() {
    return sdspMatchId;
  }

  public void setPlayHighlights(boolean playHighlights) {
    this.playHighlights = playHighlights;
  }

  public VideoInfo() {
  }

  /**
   * Object.clone copies each field, so the copy shares the original's String references.
   */
  @Override protected Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Fields are written in a fixed order that the Parcel constructor must read back the same way,
    // with each boolean stored as one byte; matchTime, commentators and the static fields are not
    // written, so a copy rebuilt from a parcel has them unset.
    dest.writeByte(this.livePay ? (byte) 1 : (byte) 0);
    dest.writeByte(this.vodPay ? (byte) 1 : (byte) 0);
    dest.writeInt(this.playState);
    dest.writeString(this.cid);
    dest.writeString(this.channelId);
    dest.writeString(this.prePlayId);
    dest.writeString(this.sectionId);
    dest.writeString(this.title);
    dest.writeString(this.matchId);
    dest.writeString(this.sdspMatchId);
    dest.writeString(this.livePayBadge);
    dest.writeString(this.vodPayBadge);
    dest.writeString(this.startTime);
    dest.writeString(this.endTime);
    dest.writeByte(this.playHighlights ? (byte) 1 : (byte) 0);
    dest.writeInt(this.liveStatus);
    dest.writeString(this.subTitle);
    dest.writeString(this.playParam);
  }

  protected VideoInfo(Parcel in) {
    // Reads in exactly the order writeToParcel wrote; changing one side without the other shifts
    // every later field.
    this.livePay = in.readByte() != 0;
    this.vodPay = in.readByte() != 0;
    this.playState = in.readInt();
    this.cid = in.readString();
    this.channelId = in.readString();
    this.prePlayId = in.readString();
    this.sectionId = in.readString();
    this.title = in.readString();
    this.matchId = in.readString();
    this.sdspMatchId = in.readString();
    this.livePayBadge = in.readString();
    this.vodPayBadge = in.readString();
    this.startTime = in.readString();
    this.endTime = in.readString();
    this.playHighlights = in.readByte() != 0;
    this.liveStatus = in.readInt();
    this.subTitle = in.readString();
    this.playParam = in.readString();
  }

  /**
   * Required by Parcelable so the platform can rebuild instances and arrays from a parcel.
   */
  public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
    @Override public VideoInfo createFromParcel(Parcel source) {
      return new VideoInfo(source);
    }

    @Override public VideoInfo[] newArray(int size) {
      return new VideoInfo[size];
    }
  };

  @Override public String toString() {
    return "VideoInfo{" +
        "isLivePay=" + livePay +
        ", isVodPay=" + vodPay +
        ", playState=" + playState +
        ", cid='" + cid + '\'' +
        ", channel_id='" + channelId + '\'' +
        ", prePlayId='" + prePlayId + '\'' +
        ", sectionId='" + sectionId + '\'' +
        ", title='" + title + '\'' +
        ", id='" + matchId + '\'' +
        ", sdspMatchId='" + sdspMatchId + '\'' +
        ", livePayBadge='" + livePayBadge + '\'' +
        ", vodPayBadge='" + vodPayBadge + '\'' +
        ", startTime='" + startTime + '\'' +
        ", endTime='" + endTime + '\'' +
        ", isPlayHighlights='" + playHighlights + '\'' +
        '}';
  }
}
